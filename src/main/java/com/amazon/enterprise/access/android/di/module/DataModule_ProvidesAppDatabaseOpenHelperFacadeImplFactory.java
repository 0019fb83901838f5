/*
 * Supplies the OpenHelperFacade that DataModule.createAppOpenHelperFacade builds from a Context, a
 * PreferencesHelper and a SymmetricHelper. The three providers are held unresolved. Each get call
 * pulls one value from every provider, in that order, and then hands off to the static method. The
 * result has the type that the AppDatabaseHelper and BrowserDatabaseHelper factories take as
 * input.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory implements Factory<OpenHelperFacade> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provider fields are stored as given and not null-checked here; a null provider fails only when
   * get dereferences it.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<SymmetricHelper> symmetricHelperProvider;

  public DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory(DataModule module,
      Provider<Context> contextProvider, Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SymmetricHelper> symmetricHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.symmetricHelperProvider = symmetricHelperProvider;
  }

  @Override
  public OpenHelperFacade get() {
    // Providers are resolved left to right on every call, so any provider that creates new objects
    // does so for each call.
    return provideAppDatabaseOpenHelperFacadeImpl(module, contextProvider.get(), preferencesHelperProvider.get(), symmetricHelperProvider.get());
  }

  public static DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<SymmetricHelper> symmetricHelperProvider) {
    return new DataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory(module, contextProvider, preferencesHelperProvider, symmetricHelperProvider);
  }

  public static OpenHelperFacade provideAppDatabaseOpenHelperFacadeImpl(DataModule instance,
      Context context, PreferencesHelper preferencesHelper, SymmetricHelper symmetricHelper) {
    // Only the returned facade is null-checked, throwing NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppOpenHelperFacade(context, preferencesHelper, symmetricHelper));
  }
}
