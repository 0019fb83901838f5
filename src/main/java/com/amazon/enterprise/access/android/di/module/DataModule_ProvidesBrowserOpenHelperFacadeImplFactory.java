package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies OpenHelperFacade through DataModule.createBrowserOpenHelperFacade. No built instance is
 * held here, so whether results are shared is decided by the providers and the module.
 */
public final class DataModule_ProvidesBrowserOpenHelperFacadeImplFactory implements a_2<OpenHelperFacade> {
    private final DataModule module;
    private final a_2<Context> contextProvider;
    private final a_2<PreferencesHelper> preferencesHelperProvider;
    private final a_2<SymmetricHelper> symmetricHelperProvider;

    /**
     * Only stores the providers. None is queried here, so construction succeeds even before the
     * dependencies can be produced.
     */
    public DataModule_ProvidesBrowserOpenHelperFacadeImplFactory(DataModule module,
                                                                 a_2<Context> contextProvider,
                                                                 a_2<PreferencesHelper> preferencesHelperProvider,
                                                                 a_2<SymmetricHelper> symmetricHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.symmetricHelperProvider = symmetricHelperProvider;
    }

    public static DataModule_ProvidesBrowserOpenHelperFacadeImplFactory create(DataModule module,
                                                                               a_2<Context> contextProvider,
                                                                               a_2<PreferencesHelper> preferencesHelperProvider,
                                                                               a_2<SymmetricHelper> symmetricHelperProvider) {
        return new DataModule_ProvidesBrowserOpenHelperFacadeImplFactory(module, contextProvider, preferencesHelperProvider, symmetricHelperProvider);
    }

    public static OpenHelperFacade provideBrowserOpenHelperFacadeImpl(DataModule instance,
                                                                      Context context,
                                                                      PreferencesHelper preferencesHelper,
                                                                      SymmetricHelper symmetricHelper) {
        return b_2.c(instance.createBrowserOpenHelperFacade(context, preferencesHelper, symmetricHelper));
    }

    /**
     * Each call queries all three providers again, in argument order: context, preferences helper,
     * then symmetric helper.
     */
    @Override
    public OpenHelperFacade get() {
        return provideBrowserOpenHelperFacadeImpl(module, contextProvider.get(), preferencesHelperProvider.get(), symmetricHelperProvider.get());
    }
}
