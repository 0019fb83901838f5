package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.models.CmsService;

import k1.b_2;

import l1.a_2;

import retrofit2.Retrofit;

/**
 * Supplies CmsService from DataModule.createCmsService, using the Retrofit from the provider.
 */
public final class DataModule_ProvidesCmsServiceFactory implements a_2<CmsService> {
    private final DataModule module;
    private final a_2<Retrofit> retrofitProvider;

    public DataModule_ProvidesCmsServiceFactory(DataModule module, a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static DataModule_ProvidesCmsServiceFactory create(DataModule module, a_2<Retrofit> retrofitProvider) {
        return new DataModule_ProvidesCmsServiceFactory(module, retrofitProvider);
    }

    public static CmsService provideCmsService(DataModule instance, Retrofit retrofit) {
        return b_2.c(instance.createCmsService(retrofit));
    }

    /**
     * Fetches the Retrofit and calls the module on every call; no service is kept here.
     */
    @Override
    public CmsService get() {
        return provideCmsService(module, retrofitProvider.get());
    }
}
