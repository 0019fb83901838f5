/*
 * Dagger Factory that supplies the Application by reading it from a SharedDataModule and refusing
 * a null result.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedDataModule_ApplicationFactory implements Factory<Application> {
  @Override
  public Application get() {
    return provideApplication(module);
  }

  private final SharedDataModule module;

  public SharedDataModule_ApplicationFactory(SharedDataModule module) {
    this.module = module;
  }

  public static Application provideApplication(SharedDataModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module was built with a null
    // Application.
    return Preconditions.checkNotNullFromProvides(instance.getApplication());
  }
}
