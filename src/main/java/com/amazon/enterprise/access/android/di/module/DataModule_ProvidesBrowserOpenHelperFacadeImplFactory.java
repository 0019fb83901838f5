/*
 * Supplies an OpenHelperFacade by forwarding a Context, a PreferencesHelper and a SymmetricHelper
 * to DataModule.createBrowserOpenHelperFacade. The constructor and create() store the module and
 * three providers. get() pulls one value from each provider before delegating to the static
 * provide method, which holds the only real logic. No result is cached here, so every get() call
 * reaches the module again.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesBrowserOpenHelperFacadeImplFactory implements Factory<OpenHelperFacade> {
    /**
     * Module whose create method builds the result; the same instance serves every get() call.
     */
    private final DataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<SymmetricHelper> symmetricHelperProvider;

    public DataModule_ProvidesBrowserOpenHelperFacadeImplFactory(DataModule module,
                                                                 Provider<Context> contextProvider,
                                                                 Provider<PreferencesHelper> preferencesHelperProvider,
                                                                 Provider<SymmetricHelper> symmetricHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.symmetricHelperProvider = symmetricHelperProvider;
    }

    /**
     * Only wraps the constructor; providers are stored, not resolved, so nothing is built until
     * get() runs.
     */
    public static DataModule_ProvidesBrowserOpenHelperFacadeImplFactory create(DataModule module,
                                                                               Provider<Context> contextProvider,
                                                                               Provider<PreferencesHelper> preferencesHelperProvider,
                                                                               Provider<SymmetricHelper> symmetricHelperProvider) {
        return new DataModule_ProvidesBrowserOpenHelperFacadeImplFactory(module, contextProvider, preferencesHelperProvider, symmetricHelperProvider);
    }

    public static OpenHelperFacade provideBrowserOpenHelperFacadeImpl(DataModule instance,
                                                                      Context context,
                                                                      PreferencesHelper preferencesHelper,
                                                                      SymmetricHelper symmetricHelper) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers of this method never receive null.
        return Preconditions.checkNotNullFromProvides(instance.createBrowserOpenHelperFacade(context, preferencesHelper, symmetricHelper));
    }

    @Override
    public OpenHelperFacade get() {
        // Providers are resolved left to right in argument order, on every call; whether the three
        // helpers are fresh or shared instances depends on the providers passed in.
        return provideBrowserOpenHelperFacadeImpl(module, contextProvider.get(), preferencesHelperProvider.get(), symmetricHelperProvider.get());
    }
}
