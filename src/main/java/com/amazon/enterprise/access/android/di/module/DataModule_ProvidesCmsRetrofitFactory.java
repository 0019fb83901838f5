/*
 * Supplies the Retrofit instance that DataModule.createCmsModelsRetrofit builds from an
 * OkHttpClient and a GsonConverterFactory. get() resolves both providers and delegates to the
 * static provide method, so the direct and provider paths share the null check.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DataModule_ProvidesCmsRetrofitFactory implements Factory<Retrofit> {

    private final DataModule module;

    /**
     * HTTP client the module hands to Retrofit; looked up only when get() runs.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Gson converter for Retrofit's body conversion, also resolved lazily.
     */
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    public DataModule_ProvidesCmsRetrofitFactory(DataModule module,
                                                 Provider<OkHttpClient> okHttpClientProvider,
                                                 Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    }

    public static DataModule_ProvidesCmsRetrofitFactory create(DataModule module,
                                                               Provider<OkHttpClient> okHttpClientProvider,
                                                               Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        return new DataModule_ProvidesCmsRetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider);
    }

    public static Retrofit provideCmsRetrofit(DataModule module,
                                              OkHttpClient okHttpClient,
                                              GsonConverterFactory gsonConverterFactory) {
        // The module's createCmsModelsRetrofit does the building; a null Retrofit throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.createCmsModelsRetrofit(okHttpClient, gsonConverterFactory));
    }

    @Override
    public Retrofit get() {
        // No caching here: each call resolves both providers and asks the module to build again.
        return provideCmsRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get());
    }
}
