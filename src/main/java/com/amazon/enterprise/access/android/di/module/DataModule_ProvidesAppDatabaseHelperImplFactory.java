/*
 * Supplies an AppDatabaseHelper that DataModule.createAppDatabaseHelper builds from an
 * OpenHelperFacade. The factory keeps a Provider for the facade and resolves it only when get
 * runs, so no facade is obtained until a helper is requested.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAppDatabaseHelperImplFactory implements Factory<AppDatabaseHelper> {
  private final DataModule module;

  /**
   * Source of the OpenHelperFacade passed into the module, read once for each get call.
   */
  private final Provider<OpenHelperFacade> appOpenHelperFacadeProvider;

  public DataModule_ProvidesAppDatabaseHelperImplFactory(DataModule module,
      Provider<OpenHelperFacade> appOpenHelperFacadeProvider) {
    this.module = module;
    this.appOpenHelperFacadeProvider = appOpenHelperFacadeProvider;
  }

  @Override
  public AppDatabaseHelper get() {
    return provideAppDatabaseHelperImpl(module, appOpenHelperFacadeProvider.get());
  }

  public static DataModule_ProvidesAppDatabaseHelperImplFactory create(DataModule module,
      Provider<OpenHelperFacade> appOpenHelperFacadeProvider) {
    return new DataModule_ProvidesAppDatabaseHelperImplFactory(module, appOpenHelperFacadeProvider);
  }

  public static AppDatabaseHelper provideAppDatabaseHelperImpl(DataModule instance,
      OpenHelperFacade appOpenHelperFacade) {
    // Rejects a null helper with NullPointerException. The static form lets a caller that already
    // holds a facade build the helper without a factory instance.
    return Preconditions.checkNotNullFromProvides(instance.createAppDatabaseHelper(appOpenHelperFacade));
  }
}
