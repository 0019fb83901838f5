/*
 * Supplies the Context held by a DataModule; get and the static provideContext both end in
 * module.getContext, and a null value is rejected.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class DataModule_ContextFactory implements Factory<Context> {
  private final DataModule module;

  public DataModule_ContextFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  /**
   * A null Context from getContext raises NullPointerException here, so injection sites never
   * receive null.
   */
  public static Context provideContext(DataModule module) {
    return Preconditions.checkNotNullFromProvides(module.getContext());
  }

  public static DataModule_ContextFactory create(DataModule module) {
    return new DataModule_ContextFactory(module);
  }
}
