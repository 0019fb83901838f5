/*
 * Builds the OpenHelperFacade that the database helper factory consumes by handing a Context, a
 * PreferencesHelper and a SymmetricHelper, each pulled from its provider, to
 * SharedDataModule.providesAppDatabaseOpenHelperFacadeImpl. The three providers are stored at
 * construction and only read when get runs, so the graph can be wired before any of these objects
 * exist.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory implements Factory<OpenHelperFacade> {
    private final SharedDataModule module;
    /**
     * Each provider is called once per get; whether it hands back a shared or a fresh object is
     * decided by its binding, not here.
     */
    private final Provider<Context> contextProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<SymmetricHelper> symmetricHelperProvider;

    public SharedDataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory(SharedDataModule module,
                                                                           Provider<Context> contextProvider,
                                                                           Provider<PreferencesHelper> preferencesHelperProvider,
                                                                           Provider<SymmetricHelper> symmetricHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.symmetricHelperProvider = symmetricHelperProvider;
    }

    public static Factory<OpenHelperFacade> create(SharedDataModule module,
                                                   Provider<Context> contextProvider,
                                                   Provider<PreferencesHelper> preferencesHelperProvider,
                                                   Provider<SymmetricHelper> symmetricHelperProvider) {
        return new SharedDataModule_ProvidesAppDatabaseOpenHelperFacadeImplFactory(module,
                contextProvider,
                preferencesHelperProvider,
                symmetricHelperProvider);
    }

    /**
     * Arguments are evaluated left to right, so the context is fetched first, and if an earlier
     * provider throws, the later ones are never called; a null facade from the module throws
     * NullPointerException.
     */
    @Override
    public OpenHelperFacade get() {
        return Preconditions.checkNotNull(module.providesAppDatabaseOpenHelperFacadeImpl(contextProvider.get(), preferencesHelperProvider.get(), symmetricHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
