/*
 * Supplies PreferencesHelper by resolving a Context and passing it to the module's
 * createPreferencesHelper, whose result is null-checked.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesPreferencesHelperImplFactory implements Factory<PreferencesHelper> {
  private final SharedDataModule module;

  /**
   * Assigns the contextProvider field declared at the end of the class. Where a field sits in the
   * source does not matter here, since both fields are set in this constructor.
   */
  public SharedDataModule_ProvidesPreferencesHelperImplFactory(SharedDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesHelper get() {
    return providePreferencesHelper(this.module, this.contextProvider.get());
  }

  public static PreferencesHelper providePreferencesHelper(SharedDataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createPreferencesHelper(context));
  }

  /**
   * Final field set once in the constructor and read by get() on every call.
   */
  private final Provider<Context> contextProvider;
}
