package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.claims.DataClaimsEngine;

import k1.b_2;

import l1.a_2;

/**
 * Supplies ClaimModelEngine from DataModule.createClaimModelEngine, whose one dependency is
 * DataClaimsEngine.
 */
public final class DataModule_ProvidesClaimModelEngineFactory implements a_2<ClaimModelEngine> {
    private final DataModule module;

    private final a_2<DataClaimsEngine> dataClaimsEngineProvider;

    public DataModule_ProvidesClaimModelEngineFactory(DataModule module, a_2<DataClaimsEngine> dataClaimsEngineProvider) {
        this.module = module;
        this.dataClaimsEngineProvider = dataClaimsEngineProvider;
    }

    public static DataModule_ProvidesClaimModelEngineFactory create(DataModule module,
                                                                    a_2<DataClaimsEngine> dataClaimsEngineProvider) {
        return new DataModule_ProvidesClaimModelEngineFactory(module, dataClaimsEngineProvider);
    }

    public static ClaimModelEngine provideClaimModelEngine(DataModule module,
                                                           DataClaimsEngine dataClaimsEngine) {
        return b_2.c(module.createClaimModelEngine(dataClaimsEngine));
    }

    /**
     * Fetches DataClaimsEngine and calls the module on every call. Nothing is cached, so each call
     * builds through the module again.
     */
    @Override
    public ClaimModelEngine get() {
        return provideClaimModelEngine(module, dataClaimsEngineProvider.get());
    }
}
