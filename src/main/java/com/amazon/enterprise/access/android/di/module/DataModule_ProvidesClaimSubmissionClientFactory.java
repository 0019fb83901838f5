/*
 * Supplies a ClaimSubmissionClient built by DataModule.createClaimSubmissionClient from a
 * StsTokenHandler. get() resolves the handler and reuses the static provide method, so both paths
 * apply the same non-null check.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.data.cms.StsTokenHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesClaimSubmissionClientFactory implements Factory<ClaimSubmissionClient> {
    private final DataModule module;

    /**
     * Stored unresolved; the StsTokenHandler is requested only when a client is built.
     */
    private final Provider<StsTokenHandler> stsTokenHandlerProvider;

    public DataModule_ProvidesClaimSubmissionClientFactory(DataModule module,
                                                           Provider<StsTokenHandler> stsTokenHandlerProvider) {
        this.module = module;
        this.stsTokenHandlerProvider = stsTokenHandlerProvider;
    }

    public static DataModule_ProvidesClaimSubmissionClientFactory create(DataModule module,
                                                                         Provider<StsTokenHandler> stsTokenHandlerProvider) {
        return new DataModule_ProvidesClaimSubmissionClientFactory(module, stsTokenHandlerProvider);
    }

    public static ClaimSubmissionClient provideClaimSubmissionClient(DataModule module,
                                                                     StsTokenHandler stsTokenHandler) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.createClaimSubmissionClient(stsTokenHandler));
    }

    @Override
    public ClaimSubmissionClient get() {
        // Nothing is cached, so each call may produce a different client depending on the module
        // and the handler provider.
        return provideClaimSubmissionClient(module, stsTokenHandlerProvider.get());
    }
}
