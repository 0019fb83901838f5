package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.utils.HttpInterceptor;

import k1.b_2;

import l1.a_2;

import okhttp3.OkHttpClient;

/**
 * Fits the OkHttpClient provider slot of the Retrofit factories. The interceptor is resolved and
 * createTimeoutHttpClient is called again on every get().
 */
public final class DataModule_ProvidesOkHttpClientFactory implements a_2<OkHttpClient> {
  private final DataModule module;

  private final a_2<HttpInterceptor> interceptorProvider;

  public DataModule_ProvidesOkHttpClientFactory(DataModule module,
      a_2<HttpInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get());
  }

  public static DataModule_ProvidesOkHttpClientFactory create(DataModule module,
      a_2<HttpInterceptor> interceptorProvider) {
    return new DataModule_ProvidesOkHttpClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(DataModule instance,
      HttpInterceptor interceptor) {
    return b_2.c(instance.createTimeoutHttpClient(interceptor));
  }
}
