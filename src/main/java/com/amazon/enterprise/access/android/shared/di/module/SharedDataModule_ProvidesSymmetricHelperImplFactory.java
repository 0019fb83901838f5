/*
 * Supplies a SymmetricHelper by calling SharedDataModule.providesSymmetricHelperImpl, which takes
 * no inputs, so this factory holds only the module.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ProvidesSymmetricHelperImplFactory implements Factory<SymmetricHelper> {
    private final SharedDataModule module;

    public SharedDataModule_ProvidesSymmetricHelperImplFactory(SharedDataModule module) {
        this.module = module;
    }

    public static Factory<SymmetricHelper> create(SharedDataModule module) {
        return new SharedDataModule_ProvidesSymmetricHelperImplFactory(module);
    }

    /**
     * Every call goes back to the module with no caching here, and a null result is turned into a
     * NullPointerException.
     */
    @Override
    public SymmetricHelper get() {
        return Preconditions.checkNotNull(module.providesSymmetricHelperImpl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
