/*
 * Supplies the PreferencesHelper. Each get() resolves a Context from the provider, passes it to
 * DataModule.createPreferencesHelper and checks that the result is not null.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesPreferencesHelperImplFactory implements Factory {
  private final DataModule module;

  /**
   * The only dependency; it is read at each get() rather than captured when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvidesPreferencesHelperImplFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesPreferencesHelperImplFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesPreferencesHelperImplFactory(module, contextProvider);
  }

  public static PreferencesHelper providePreferencesHelperImpl(DataModule instance,
      Context context) {
    // Although the method name ends in Impl, the declared return type is the PreferencesHelper
    // interface, so callers see only that type. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPreferencesHelper(context));
  }

  @Override
  public PreferencesHelper get() {
    return providePreferencesHelperImpl(module, contextProvider.get());
  }
}
