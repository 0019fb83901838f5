/*
 * Supplies a CertificateConverter from DataModule.createCertificateConverter, which takes no
 * dependencies, so the factory needs only the module instance.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCertConverterFactory implements Factory<CertificateConverter> {
    private final DataModule module;

    public DataModule_ProvidesCertConverterFactory(DataModule module) {
        this.module = module;
    }

    public static DataModule_ProvidesCertConverterFactory create(DataModule module) {
        return new DataModule_ProvidesCertConverterFactory(module);
    }

    public static CertificateConverter provideCertConverter(DataModule instance) {
        // A null from the module is turned into a NullPointerException by
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(instance.createCertificateConverter());
    }

    @Override
    public CertificateConverter get() {
        // Each call invokes the module again; any reuse of one converter depends on the module or
        // an outer scope.
        return provideCertConverter(module);
    }
}
