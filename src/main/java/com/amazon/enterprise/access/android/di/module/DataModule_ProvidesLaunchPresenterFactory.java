/*
 * A static bridge that builds the LaunchContract.Presenter through
 * DataModule.createLaunchPresenter. Its inputs are preferences, two launch strategies, a
 * DeviceDataCleaner and an AeaEmmWorkProfileVerifier.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.launch.LaunchContract;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesLaunchPresenterFactory {
  public static LaunchContract.Presenter proxyProvidesLaunchPresenter(DataModule instance,
      PreferencesHelper prefsHelper, LaunchStrategy cmsLaunchStrategy,
      LaunchStrategy staticConfigLaunchStrategy, DeviceDataCleaner deviceDataCleaner,
      AeaEmmWorkProfileVerifier aeaEmmWorkProfileVerifier) {
    // Both strategies share the LaunchStrategy type, so swapping cmsLaunchStrategy and
    // staticConfigLaunchStrategy still compiles. They are forwarded in the order received, and a
    // null presenter throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createLaunchPresenter(prefsHelper, cmsLaunchStrategy, staticConfigLaunchStrategy, deviceDataCleaner, aeaEmmWorkProfileVerifier));
  }
}
