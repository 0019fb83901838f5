package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;

import k1.b_2;

import l1.a_2;

/**
 * The converter has no dependencies, so only the module is held.
 */
public final class DataModule_ProvidesCertConverterFactory implements a_2<CertificateConverter> {
    private final DataModule module;

    public DataModule_ProvidesCertConverterFactory(DataModule module) {
        this.module = module;
    }

    public static DataModule_ProvidesCertConverterFactory create(DataModule module) {
        return new DataModule_ProvidesCertConverterFactory(module);
    }

    public static CertificateConverter provideCertConverter(DataModule instance) {
        return b_2.c(instance.createCertificateConverter());
    }

    /**
     * Calls createCertificateConverter on every call; no instance is kept here.
     */
    @Override
    public CertificateConverter get() {
        return provideCertConverter(module);
    }
}
