package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesPreferencesHelperImplFactory implements a_2 {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  public DataModule_ProvidesPreferencesHelperImplFactory(DataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesPreferencesHelperImplFactory create(DataModule module,
      a_2<Context> contextProvider) {
    return new DataModule_ProvidesPreferencesHelperImplFactory(module, contextProvider);
  }

  /**
   * Despite the Impl in the name, the declared type is PreferencesHelper, built by
   * createPreferencesHelper from the supplied Context.
   */
  public static PreferencesHelper providePreferencesHelperImpl(DataModule instance,
      Context context) {
    return b_2.c(instance.createPreferencesHelper(context));
  }

  @Override
  public PreferencesHelper get() {
    // Each get() makes a fresh module call, and this factory keeps no helper of its own.
    return providePreferencesHelperImpl(module, contextProvider.get());
  }
}
