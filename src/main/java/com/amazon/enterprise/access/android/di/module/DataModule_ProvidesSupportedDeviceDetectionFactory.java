package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetection;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

/**
 * Provide Supported Device Detection
 */
public final class DataModule_ProvidesSupportedDeviceDetectionFactory {
  /**
   * Forwards the five dependencies in the same order to createSupportedDeviceDetection, so the
   * caller must resolve them first. The module's result passes through Preconditions.checkNotNullFromProvides before it is
   * returned.
   */
  public static SupportedDeviceDetection provideSupportedDeviceDetection(DataModule instance,
      Context context, KeyStoreHelper keyStoreHelper, DeviceInfoHelper deviceInfoHelper,
      AppServiceClient appServiceClient, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createSupportedDeviceDetection(context, keyStoreHelper, deviceInfoHelper, appServiceClient, preferencesHelper));
  }
}
