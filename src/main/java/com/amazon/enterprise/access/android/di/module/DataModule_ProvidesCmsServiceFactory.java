/*
 * Supplies a CmsService by passing a Retrofit to DataModule.createCmsService; get() resolves the
 * Retrofit and reuses the static provide method.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.models.CmsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesCmsServiceFactory implements Factory<CmsService> {
    private final DataModule module;
    /**
     * Resolved at each get(); the service is built from whichever Retrofit this provider returns.
     */
    private final Provider<Retrofit> retrofitProvider;

    public DataModule_ProvidesCmsServiceFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static DataModule_ProvidesCmsServiceFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
        return new DataModule_ProvidesCmsServiceFactory(module, retrofitProvider);
    }

    public static CmsService provideCmsService(DataModule instance, Retrofit retrofit) {
        // A null service from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createCmsService(retrofit));
    }

    @Override
    public CmsService get() {
        return provideCmsService(module, retrofitProvider.get());
    }
}
