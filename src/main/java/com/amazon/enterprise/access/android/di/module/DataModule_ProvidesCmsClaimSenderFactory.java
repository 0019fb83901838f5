/*
 * Supplies the ClaimSender that DataModule.createClaimSender assembles from a PreferencesHelper, a
 * ClaimEngine, a JsonWebToken and a ClaimSubmissionClient. The constructor or create() stores the
 * module and four providers. get() resolves each provider and hands the results to the static
 * provide method, which performs the module call and the non-null check. Every call goes back to
 * the module, so one shared sender can only come from scoping outside this class.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.claims.ClaimSubmissionClient;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesCmsClaimSenderFactory implements Factory<ClaimSender> {
    private final DataModule module;

    private final Provider<PreferencesHelper> preferencesHelperProvider;
    /**
     * ClaimEngine and ClaimSubmissionClient have their own dependencies, so resolving these
     * providers can trigger further construction at get() time.
     */
    private final Provider<ClaimEngine> claimEngineProvider;
    private final Provider<JsonWebToken> jsonWebTokenProvider;
    private final Provider<ClaimSubmissionClient> claimSubmissionClientProvider;

    public DataModule_ProvidesCmsClaimSenderFactory(DataModule module,
                                                    Provider<PreferencesHelper> preferencesHelperProvider,
                                                    Provider<ClaimEngine> claimEngineProvider,
                                                    Provider<JsonWebToken> jsonWebTokenProvider,
                                                    Provider<ClaimSubmissionClient> claimSubmissionClientProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.claimEngineProvider = claimEngineProvider;
        this.jsonWebTokenProvider = jsonWebTokenProvider;
        this.claimSubmissionClientProvider = claimSubmissionClientProvider;
    }

    /**
     * Wraps the constructor; providers are stored in preferences, engine, token, submission-client
     * order.
     */
    public static DataModule_ProvidesCmsClaimSenderFactory create(DataModule module,
                                                                  Provider<PreferencesHelper> preferencesHelperProvider,
                                                                  Provider<ClaimEngine> claimEngineProvider,
                                                                  Provider<JsonWebToken> jsonWebTokenProvider,
                                                                  Provider<ClaimSubmissionClient> claimSubmissionClientProvider) {
        return new DataModule_ProvidesCmsClaimSenderFactory(module, preferencesHelperProvider, claimEngineProvider, jsonWebTokenProvider, claimSubmissionClientProvider);
    }

    public static ClaimSender provideCmsClaimSender(DataModule instance,
                                                    PreferencesHelper preferencesHelper,
                                                    ClaimEngine claimEngine,
                                                    JsonWebToken jsonWebToken,
                                                    ClaimSubmissionClient claimSubmissionClient) {
        // All four values are forwarded unchanged; a null sender from the module throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createClaimSender(preferencesHelper, claimEngine, jsonWebToken, claimSubmissionClient));
    }

    @Override
    public ClaimSender get() {
        // Providers resolve left to right, and an exception from any of them aborts the call
        // before the module is reached.
        return provideCmsClaimSender(module, preferencesHelperProvider.get(), claimEngineProvider.get(), jsonWebTokenProvider.get(), claimSubmissionClientProvider.get());
    }
}
