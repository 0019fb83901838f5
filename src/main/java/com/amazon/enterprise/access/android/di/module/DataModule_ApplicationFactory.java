/*
 * Supplies the Application held by a DataModule; get hands off to the static provideApplication,
 * which reads module.getApplication and refuses a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import android.app.Application;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class DataModule_ApplicationFactory implements Factory<Application> {
  private final DataModule module;

  public DataModule_ApplicationFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  /**
   * Dagger's Preconditions throws NullPointerException when getApplication returns null, so null
   * is never injected as the Application.
   */
  public static Application provideApplication(DataModule module) {
    return Preconditions.checkNotNullFromProvides(module.getApplication());
  }

  public static DataModule_ApplicationFactory create(DataModule module) {
    return new DataModule_ApplicationFactory(module);
  }
}
