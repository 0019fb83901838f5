package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.guard.RootDetectionHandler;

import k1.b_2;

import l1.a_2;

/**
 * The module combines the Context with a RootDetectionHandler to produce the RootDetection.
 */
public final class DataModule_ProvidesRootDetectionImplFactory implements a_2 {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  private final a_2<RootDetectionHandler> rootDetectionHandlerProvider;

  public DataModule_ProvidesRootDetectionImplFactory(DataModule module,
      a_2<Context> contextProvider,
      a_2<RootDetectionHandler> rootDetectionHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rootDetectionHandlerProvider = rootDetectionHandlerProvider;
  }

  public static DataModule_ProvidesRootDetectionImplFactory create(DataModule module,
      a_2<Context> contextProvider,
      a_2<RootDetectionHandler> rootDetectionHandlerProvider) {
    return new DataModule_ProvidesRootDetectionImplFactory(module, contextProvider, rootDetectionHandlerProvider);
  }

  public static RootDetection provideRootDetectionImpl(DataModule instance, Context context,
      RootDetectionHandler handler) {
    return b_2.c(instance.createRootDetection(context, handler));
  }

  @Override
  public RootDetection get() {
    // The context is resolved before the handler on every get(), matching the parameter order of
    // createRootDetection.
    return provideRootDetectionImpl(module, contextProvider.get(), rootDetectionHandlerProvider.get());
  }
}
