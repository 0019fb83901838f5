/*
 * Supplies the Context binding by calling getContext on the held module, which returns the
 * module's Application.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return provideContext(module);
  }

  private final SharedDataModule module;

  public SharedDataModule_ContextFactory(SharedDataModule module) {
    this.module = module;
  }

  public static Context provideContext(SharedDataModule instance) {
    // Throws NullPointerException rather than returning null when the module holds no Application.
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static SharedDataModule_ContextFactory create(SharedDataModule module) {
    return new SharedDataModule_ContextFactory(module);
  }
}
