package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * The Context provider field is declared at the bottom of the class. Java lets the constructor
 * assign it regardless of where it is declared.
 */
public final class SharedDataModule_ProvidesPreferencesHelperImplFactory implements a_2<PreferencesHelper> {
  private final SharedDataModule module;

  public SharedDataModule_ProvidesPreferencesHelperImplFactory(SharedDataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    // The Context is resolved on each call, so every PreferencesHelper is built around the
    // Application the module holds.
    return providePreferencesHelper(this.module, this.contextProvider.get());
  }

  public static PreferencesHelper providePreferencesHelper(SharedDataModule instance, Context context) {
    return b_2.c(instance.createPreferencesHelper(context));
  }

  private final a_2<Context> contextProvider;
}
