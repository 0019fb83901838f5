package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.emm.WorkProfileHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesWorkProfileHelperFactory {
  /**
   * The caller supplies the Context, and the module's result passes through b_2.c.
   */
  public static WorkProfileHelper provideWorkProfileHelper(DataModule instance, Context context) {
    return b_2.c(instance.createWorkProfileHelper(context));
  }
}
