package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesCustomTabsControllerFactory {
  /**
   * Only the static entry point exists here, so the caller must supply the Context itself.
   */
  public static CustomTabsContract.Controller provideCustomTabsController(DataModule instance,
      Context context) {
    return b_2.c(instance.createCustomTabsController(context));
  }
}
