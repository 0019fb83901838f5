/*
 * Supplies the RootDetection. Each get() resolves a Context and a RootDetectionHandler from the
 * two providers and passes both to DataModule.createRootDetection. The resulting detector is the
 * type that the registration step and data-claims factories in this package accept.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesRootDetectionImplFactory implements Factory {
  private final DataModule module;

  /**
   * Provides the Context handed to the detector; it is read on each get().
   */
  private final Provider<Context> contextProvider;

  /**
   * Provides the handler passed to the detector alongside the context. Both providers are resolved
   * together on every call.
   */
  private final Provider<RootDetectionHandler> rootDetectionHandlerProvider;

  public DataModule_ProvidesRootDetectionImplFactory(DataModule module,
      Provider<Context> contextProvider,
      Provider<RootDetectionHandler> rootDetectionHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rootDetectionHandlerProvider = rootDetectionHandlerProvider;
  }

  public static DataModule_ProvidesRootDetectionImplFactory create(DataModule module,
      Provider<Context> contextProvider,
      Provider<RootDetectionHandler> rootDetectionHandlerProvider) {
    return new DataModule_ProvidesRootDetectionImplFactory(module, contextProvider, rootDetectionHandlerProvider);
  }

  public static RootDetection provideRootDetectionImpl(DataModule instance, Context context,
      RootDetectionHandler handler) {
    // Although the method name ends in Impl, the return type is the RootDetection interface. A
    // null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createRootDetection(context, handler));
  }

  @Override
  public RootDetection get() {
    // The context is resolved before the handler, which is the same order as the module method's
    // parameters.
    return provideRootDetectionImpl(module, contextProvider.get(), rootDetectionHandlerProvider.get());
  }
}
