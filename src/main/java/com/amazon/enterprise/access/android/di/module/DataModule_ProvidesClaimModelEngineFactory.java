/*
 * Supplies a ClaimModelEngine by giving a DataClaimsEngine to DataModule.createClaimModelEngine;
 * get() resolves the DataClaimsEngine and delegates to the static provide method.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimModelEngine;
import com.amazon.enterprise.access.android.claims.DataClaimsEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesClaimModelEngineFactory implements Factory<ClaimModelEngine> {
    private final DataModule module;

    /**
     * Read only inside get(), so the DataClaimsEngine is not requested while the factory is built.
     */
    private final Provider<DataClaimsEngine> dataClaimsEngineProvider;

    public DataModule_ProvidesClaimModelEngineFactory(DataModule module, Provider<DataClaimsEngine> dataClaimsEngineProvider) {
        this.module = module;
        this.dataClaimsEngineProvider = dataClaimsEngineProvider;
    }

    public static DataModule_ProvidesClaimModelEngineFactory create(DataModule module,
                                                                    Provider<DataClaimsEngine> dataClaimsEngineProvider) {
        return new DataModule_ProvidesClaimModelEngineFactory(module, dataClaimsEngineProvider);
    }

    public static ClaimModelEngine provideClaimModelEngine(DataModule module,
                                                           DataClaimsEngine dataClaimsEngine) {
        // The parameter named module is the same DataModule that get() passes from the field; a
        // null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.createClaimModelEngine(dataClaimsEngine));
    }

    @Override
    public ClaimModelEngine get() {
        // A fresh lookup and module call happen on each invocation.
        return provideClaimModelEngine(module, dataClaimsEngineProvider.get());
    }
}
