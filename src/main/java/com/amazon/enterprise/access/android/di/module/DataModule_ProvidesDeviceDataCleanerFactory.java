/*
 * Static helper that asks the DataModule to build a DeviceDataCleaner from the preferences, key
 * store and storage helpers and a Context, passed in that order. It throws rather than returning
 * null if the module yields none.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesDeviceDataCleanerFactory {
  public static DeviceDataCleaner provideDeviceDataCleaner(DataModule instance,
      PreferencesHelper preferencesHelper, KeyStoreHelper keyStoreHelper,
      StorageHelper storageHelper, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceDataCleaner(preferencesHelper, keyStoreHelper, storageHelper, context));
  }
}
