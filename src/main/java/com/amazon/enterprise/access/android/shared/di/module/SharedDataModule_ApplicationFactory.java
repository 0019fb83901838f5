package com.amazon.enterprise.access.android.shared.di.module;

import android.app.Application;

import k1.b_2;

import l1.a_2;

/**
 * Every get() returns the module's own Application. The Context factory returns that same object.
 */
public final class SharedDataModule_ApplicationFactory implements a_2<Application> {
  @Override
  public Application get() {
    return provideApplication(module);
  }

  private final SharedDataModule module;

  public SharedDataModule_ApplicationFactory(SharedDataModule module) {
    this.module = module;
  }

  public static Application provideApplication(SharedDataModule instance) {
    return b_2.c(instance.getApplication());
  }
}
