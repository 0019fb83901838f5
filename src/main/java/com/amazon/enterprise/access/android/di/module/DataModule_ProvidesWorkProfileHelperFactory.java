package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.emm.WorkProfileHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesWorkProfileHelperFactory {
  /**
   * The caller supplies the Context, and the module's result passes through Preconditions.checkNotNullFromProvides.
   */
  public static WorkProfileHelper provideWorkProfileHelper(DataModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createWorkProfileHelper(context));
  }
}
