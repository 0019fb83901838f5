/*
 * Builds the PdmConfigurationChainBase that DataModule.createCaraCertRequest assembles from a
 * ScepClient and a CertificateStorageHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateStorageHelper;
import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.steps.PdmConfigurationChainBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCaraCertRequestFactory implements Factory<PdmConfigurationChainBase> {
    public static PdmConfigurationChainBase provideCaraCertRequest(DataModule instance,
                                                          ScepClient scepClient,
                                                          CertificateStorageHelper certificateStorageHelper) {
        // Both dependencies are passed as given; if the module returns null, Preconditions throws
        // NullPointerException rather than letting null reach the graph.
        return Preconditions.checkNotNullFromProvides(instance.createCaraCertRequest(scepClient, certificateStorageHelper));
    }

    @Override
    public PdmConfigurationChainBase get() {
        throw new UnsupportedOperationException();
    }
}
