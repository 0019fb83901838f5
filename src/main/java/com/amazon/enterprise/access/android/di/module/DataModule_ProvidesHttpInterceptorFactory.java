/*
 * Gives Dagger an HttpInterceptor made by DataModule.createHttpInterceptor, which takes no inputs.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.utils.HttpInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesHttpInterceptorFactory implements Factory<HttpInterceptor> {
  private final DataModule module;

  public DataModule_ProvidesHttpInterceptorFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public HttpInterceptor get() {
    // No instance is held here; each get() asks the module for another interceptor.
    return proxyProvidesHttpInterceptor(module);
  }

  public static DataModule_ProvidesHttpInterceptorFactory create(DataModule module) {
    return new DataModule_ProvidesHttpInterceptorFactory(module);
  }

  public static HttpInterceptor proxyProvidesHttpInterceptor(DataModule instance) {
    // checkNotNullFromProvides turns a null return into a NullPointerException before it can reach
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.createHttpInterceptor());
  }
}
