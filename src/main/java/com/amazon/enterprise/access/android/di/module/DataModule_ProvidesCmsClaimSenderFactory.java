package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies ClaimSender through DataModule.createClaimSender, and callers receive only the
 * ClaimSender type.
 */
public final class DataModule_ProvidesCmsClaimSenderFactory implements a_2<ClaimSender> {
    private final DataModule module;

    private final a_2<PreferencesHelper> preferencesHelperProvider;
    private final a_2<ClaimEngine> claimEngineProvider;
    private final a_2<JsonWebToken> jsonWebTokenProvider;
    private final a_2<ClaimSubmissionClient> claimSubmissionClientProvider;

    /**
     * Stores the four providers; none is queried here.
     */
    public DataModule_ProvidesCmsClaimSenderFactory(DataModule module,
                                                    a_2<PreferencesHelper> preferencesHelperProvider,
                                                    a_2<ClaimEngine> claimEngineProvider,
                                                    a_2<JsonWebToken> jsonWebTokenProvider,
                                                    a_2<ClaimSubmissionClient> claimSubmissionClientProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.claimEngineProvider = claimEngineProvider;
        this.jsonWebTokenProvider = jsonWebTokenProvider;
        this.claimSubmissionClientProvider = claimSubmissionClientProvider;
    }

    public static DataModule_ProvidesCmsClaimSenderFactory create(DataModule module,
                                                                  a_2<PreferencesHelper> preferencesHelperProvider,
                                                                  a_2<ClaimEngine> claimEngineProvider,
                                                                  a_2<JsonWebToken> jsonWebTokenProvider,
                                                                  a_2<ClaimSubmissionClient> claimSubmissionClientProvider) {
        return new DataModule_ProvidesCmsClaimSenderFactory(module, preferencesHelperProvider, claimEngineProvider, jsonWebTokenProvider, claimSubmissionClientProvider);
    }

    /**
     * Preferences, claim engine, JSON web token and submission client reach createClaimSender in
     * that same order.
     */
    public static ClaimSender provideCmsClaimSender(DataModule instance,
                                                    PreferencesHelper preferencesHelper,
                                                    ClaimEngine claimEngine,
                                                    JsonWebToken jsonWebToken,
                                                    ClaimSubmissionClient claimSubmissionClient) {
        return b_2.c(instance.createClaimSender(preferencesHelper, claimEngine, jsonWebToken, claimSubmissionClient));
    }

    /**
     * Queries the four providers in argument order on every call. When the engine and client
     * providers are DataModule_ProvidesClaimEngineFactory and
     * DataModule_ProvidesClaimSubmissionClientFactory, one call also runs createClaimEngine,
     * createClaimModelEngine and createClaimSubmissionClient.
     */
    @Override
    public ClaimSender get() {
        return provideCmsClaimSender(module, preferencesHelperProvider.get(), claimEngineProvider.get(), jsonWebTokenProvider.get(), claimSubmissionClientProvider.get());
    }
}
