package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;

import k1.b_2;

import l1.a_2;

/**
 * Supplies ClaimSubmissionClient from DataModule.createClaimSubmissionClient, with StsTokenHandler
 * as its only dependency.
 */
public final class DataModule_ProvidesClaimSubmissionClientFactory implements a_2<ClaimSubmissionClient> {
    private final DataModule module;

    private final a_2<StsTokenHandler> stsTokenHandlerProvider;

    /**
     * Stores the provider without querying it.
     */
    public DataModule_ProvidesClaimSubmissionClientFactory(DataModule module,
                                                           a_2<StsTokenHandler> stsTokenHandlerProvider) {
        this.module = module;
        this.stsTokenHandlerProvider = stsTokenHandlerProvider;
    }

    public static DataModule_ProvidesClaimSubmissionClientFactory create(DataModule module,
                                                                         a_2<StsTokenHandler> stsTokenHandlerProvider) {
        return new DataModule_ProvidesClaimSubmissionClientFactory(module, stsTokenHandlerProvider);
    }

    public static ClaimSubmissionClient provideClaimSubmissionClient(DataModule module,
                                                                     StsTokenHandler stsTokenHandler) {
        return b_2.c(module.createClaimSubmissionClient(stsTokenHandler));
    }

    /**
     * Each call fetches the StsTokenHandler again and calls the module again; no client is kept
     * here.
     */
    @Override
    public ClaimSubmissionClient get() {
        return provideClaimSubmissionClient(module, stsTokenHandlerProvider.get());
    }
}
