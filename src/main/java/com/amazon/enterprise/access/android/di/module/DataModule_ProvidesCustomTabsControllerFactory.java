/*
 * Static helper that has the DataModule build a CustomTabsContract.Controller from the given
 * Context and throws instead of returning null.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesCustomTabsControllerFactory {
  public static CustomTabsContract.Controller provideCustomTabsController(DataModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createCustomTabsController(context));
  }
}
