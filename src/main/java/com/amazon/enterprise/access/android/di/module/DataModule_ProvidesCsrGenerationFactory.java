/*
 * Builds a CsrGeneration step from a KeyStoreHelper and a CsrHelper by calling
 * DataModule.createCsrGeneration.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCsrGenerationFactory implements Factory<CsrGeneration> {
    public static CsrGeneration provideCsrGeneration(DataModule instance,
                                           KeyStoreHelper keyStoreHelper,
                                           CsrHelper csrHelper) {
        // The two helpers are forwarded unchanged; a null return from the module is rejected with
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createCsrGeneration(keyStoreHelper, csrHelper));
    }

    @Override
    public CsrGeneration get() {
        throw new UnsupportedOperationException();
    }
}
