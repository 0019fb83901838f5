/*
 * Supplies an AppRestartListener. Each get() calls DataModule.createAppRestartListener, which
 * takes no arguments.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.base.AppRestartListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesRestartListenerFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesRestartListenerFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesRestartListenerFactory create(DataModule module) {
    return new DataModule_ProvidesRestartListenerFactory(module);
  }

  public static AppRestartListener provideRestartListener(DataModule instance) {
    // No dependencies are resolved here. The only failure path is a null from the module, which
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppRestartListener());
  }

  @Override
  public AppRestartListener get() {
    return provideRestartListener(module);
  }
}
