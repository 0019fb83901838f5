/*
 * Creates the AppUpdater through DataModule.createAppUpdater from a MadsClient and a
 * PreferencesHelper, offering only a static method for callers with both values in hand.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.appmaintenance.AppUpdater;
import com.amazon.enterprise.access.android.data.mads.MadsClient;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesAppUpdaterFactory {
  public static AppUpdater provideAppUpdater(DataModule instance, MadsClient madsClient,
      PreferencesHelper preferencesHelper) {
    // Null results throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAppUpdater(madsClient, preferencesHelper));
  }
}
