/*
 * Holds one static method that forwards CmsActivation, PdmActivation and PostActivation, plus a
 * Context, AppUpdater, SupportedDeviceDetection, PreferencesHelper and FeatureFlagsHelper, to
 * DataModule.createLaunchSteps. It returns the resulting LaunchSteps only if it is non-null. There
 * is no Factory or stored provider, so the caller must have built all eight inputs first.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.appmaintenance.AppUpdater;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetection;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps;
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivation;
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivation;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesLaunchStepsFactory {
  public static LaunchSteps proxyProvidesLaunchSteps(DataModule instance,
      CmsActivation cmsActivation, PdmActivation pdmActivation, PostActivation postActivation,
      Context context, AppUpdater appUpdater, SupportedDeviceDetection supportedDeviceDetection,
      PreferencesHelper preferencesHelper, FeatureFlagsHelper featureFlagsHelper) {
    // The eight inputs have distinct types, so the compiler catches a misordered argument; they
    // pass through in the order received.
    return Preconditions.checkNotNullFromProvides(instance.createLaunchSteps(cmsActivation, pdmActivation, postActivation, context, appUpdater, supportedDeviceDetection, preferencesHelper, featureFlagsHelper));
  }
}
