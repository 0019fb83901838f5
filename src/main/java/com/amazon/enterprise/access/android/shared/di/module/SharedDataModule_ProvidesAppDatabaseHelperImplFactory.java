/*
 * Hands Dagger an AppDatabaseHelper on request by passing an OpenHelperFacade, taken from the
 * injected provider, to SharedDataModule.providesAppDatabaseHelperImpl.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesAppDatabaseHelperImplFactory implements Factory<AppDatabaseHelper> {
    private final SharedDataModule module;
    private final Provider<OpenHelperFacade> openHelperFacadeProvider;

    public SharedDataModule_ProvidesAppDatabaseHelperImplFactory(SharedDataModule module,
                                                                 Provider<OpenHelperFacade> openHelperFacadeProvider) {
        this.module = module;
        this.openHelperFacadeProvider = openHelperFacadeProvider;
    }

    /**
     * Same as the constructor; the facade provider is only stored here and is not called until get
     * runs.
     */
    public static Factory<AppDatabaseHelper> create(SharedDataModule module,
                                                    Provider<OpenHelperFacade> openHelperFacadeProvider) {
        return new SharedDataModule_ProvidesAppDatabaseHelperImplFactory(module, openHelperFacadeProvider);
    }

    /**
     * Each call asks the provider for a facade and the module for a new helper, with no caching
     * here; a null from the module becomes a NullPointerException carrying the message below.
     */
    @Override
    public AppDatabaseHelper get() {
        return Preconditions.checkNotNull(module.providesAppDatabaseHelperImpl(openHelperFacadeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
