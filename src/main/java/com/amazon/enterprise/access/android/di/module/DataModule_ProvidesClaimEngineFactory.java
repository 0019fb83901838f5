package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import k1.b_2;

import l1.a_2;

/**
 * Supplies ClaimEngine from DataModule.createClaimEngine, built on a ClaimModelEngine plus
 * preferences and an ISO datetime formatter.
 */
public final class DataModule_ProvidesClaimEngineFactory implements a_2<ClaimEngine> {
    private final DataModule module;
    private final a_2<ClaimModelEngine> claimModelEngineProvider;
    private final a_2<PreferencesHelper> preferencesHelperProvider;
    private final a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

    /**
     * Stores the providers only; none is queried until get().
     */
    public DataModule_ProvidesClaimEngineFactory(DataModule module,
                                                 a_2<ClaimModelEngine> claimModelEngineProvider,
                                                 a_2<PreferencesHelper> preferencesHelperProvider,
                                                 a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
        this.module = module;
        this.claimModelEngineProvider = claimModelEngineProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
    }

    public static DataModule_ProvidesClaimEngineFactory create(DataModule module,
                                                               a_2<ClaimModelEngine> claimModelEngineProvider,
                                                               a_2<PreferencesHelper> preferencesHelperProvider,
                                                               a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
        return new DataModule_ProvidesClaimEngineFactory(module, claimModelEngineProvider, preferencesHelperProvider, isoDatetimeFormatterProvider);
    }

    public static ClaimEngine provideClaimEngine(DataModule instance,
                                                 ClaimModelEngine claimModelEngine,
                                                 PreferencesHelper preferencesHelper,
                                                 IsoDatetimeFormatter isoDatetimeFormatter) {
        return b_2.c(instance.createClaimEngine(claimModelEngine, preferencesHelper, isoDatetimeFormatter));
    }

    /**
     * Each call queries the providers in argument order. When the ClaimModelEngine provider is
     * DataModule_ProvidesClaimModelEngineFactory, one call here also runs createClaimModelEngine.
     */
    @Override
    public ClaimEngine get() {
        return provideClaimEngine(module, claimModelEngineProvider.get(), preferencesHelperProvider.get(), isoDatetimeFormatterProvider.get());
    }
}
