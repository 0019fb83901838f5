/*
 * Supplies an OkHttpClient that DataModule.createLongTimeoutClient builds from another
 * OkHttpClient and an HttpInterceptor. The output and one input share the OkHttpClient type, so
 * the incoming client has to come from a different binding than this one or Dagger would see a
 * cycle. Both providers are resolved on each get call.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.utils.HttpInterceptor;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_ProvidesBigTimeoutOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  /**
   * Resolved fresh on each get call together with the interceptor, then passed to the module as
   * the base client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpInterceptor> httpInterceptorProvider;

  public DataModule_ProvidesBigTimeoutOkHttpClientFactory(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpInterceptor> httpInterceptorProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.httpInterceptorProvider = httpInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideBigTimeoutOkHttpClient(module, okHttpClientProvider.get(), httpInterceptorProvider.get());
  }

  public static DataModule_ProvidesBigTimeoutOkHttpClientFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpInterceptor> httpInterceptorProvider) {
    return new DataModule_ProvidesBigTimeoutOkHttpClientFactory(module, okHttpClientProvider, httpInterceptorProvider);
  }

  public static OkHttpClient provideBigTimeoutOkHttpClient(DataModule instance,
      OkHttpClient okHttpClient, HttpInterceptor httpInterceptor) {
    // A null client from createLongTimeoutClient throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createLongTimeoutClient(okHttpClient, httpInterceptor));
  }
}
