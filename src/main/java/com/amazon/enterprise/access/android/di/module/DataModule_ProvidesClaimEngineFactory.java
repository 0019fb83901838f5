/*
 * Supplies the ClaimEngine that DataModule.createClaimEngine builds from a ClaimModelEngine, a
 * PreferencesHelper and an IsoDatetimeFormatter. Construction and create() store only the module
 * and providers. get() resolves each provider and then calls the static provide method, which can
 * also be used directly with concrete values. No caching occurs, so each get() makes the module
 * build again.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesClaimEngineFactory implements Factory<ClaimEngine> {
    private final DataModule module;
    /**
     * Kept as a Provider so the ClaimModelEngine, which has its own dependencies, is obtained only
     * when get() runs.
     */
    private final Provider<ClaimModelEngine> claimModelEngineProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

    public DataModule_ProvidesClaimEngineFactory(DataModule module,
                                                 Provider<ClaimModelEngine> claimModelEngineProvider,
                                                 Provider<PreferencesHelper> preferencesHelperProvider,
                                                 Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
        this.module = module;
        this.claimModelEngineProvider = claimModelEngineProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
    }

    public static DataModule_ProvidesClaimEngineFactory create(DataModule module,
                                                               Provider<ClaimModelEngine> claimModelEngineProvider,
                                                               Provider<PreferencesHelper> preferencesHelperProvider,
                                                               Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
        return new DataModule_ProvidesClaimEngineFactory(module, claimModelEngineProvider, preferencesHelperProvider, isoDatetimeFormatterProvider);
    }

    public static ClaimEngine provideClaimEngine(DataModule instance,
                                                 ClaimModelEngine claimModelEngine,
                                                 PreferencesHelper preferencesHelper,
                                                 IsoDatetimeFormatter isoDatetimeFormatter) {
        // Rejects a null ClaimEngine from the module with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createClaimEngine(claimModelEngine, preferencesHelper, isoDatetimeFormatter));
    }

    @Override
    public ClaimEngine get() {
        // Providers are read left to right on every call: model engine, then preferences, then
        // formatter.
        return provideClaimEngine(module, claimModelEngineProvider.get(), preferencesHelperProvider.get(), isoDatetimeFormatterProvider.get());
    }
}
