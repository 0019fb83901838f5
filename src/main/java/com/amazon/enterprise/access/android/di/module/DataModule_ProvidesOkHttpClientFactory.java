/*
 * Supplies an OkHttpClient, the input type that the Retrofit factories in this package take. get()
 * resolves an HttpInterceptor and passes it to DataModule.createTimeoutHttpClient.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.utils.HttpInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<HttpInterceptor> interceptorProvider;

  public DataModule_ProvidesOkHttpClientFactory(DataModule module,
      Provider<HttpInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched on every call, and each call builds a client through the module;
    // nothing here caches it.
    return provideOkHttpClient(module, interceptorProvider.get());
  }

  public static DataModule_ProvidesOkHttpClientFactory create(DataModule module,
      Provider<HttpInterceptor> interceptorProvider) {
    return new DataModule_ProvidesOkHttpClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(DataModule instance,
      HttpInterceptor interceptor) {
    // The module method is createTimeoutHttpClient rather than a name matching this provider. A
    // null client throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTimeoutHttpClient(interceptor));
  }
}
