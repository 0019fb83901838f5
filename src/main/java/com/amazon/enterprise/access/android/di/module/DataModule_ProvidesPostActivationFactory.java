/*
 * Builds the PostActivation step by passing eight already-built dependencies to
 * DataModule.createPostActivation. The dependencies are the context, PDM facade, preferences, both
 * database helpers, the date formatter, the security info helper and the device admin receiver. A
 * null result is rejected.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.data.device.SecurityInfoHelper;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivation;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesPostActivationFactory {
  /**
   * Takes plain instances rather than providers, so the caller must have built every argument
   * first. The method keeps no state and keeps the parameter order of createPostActivation.
   */
  public static PostActivation create(DataModule module, Context context,
      PdmClientFacade pdmClientFacade, PreferencesHelper preferencesHelper,
      AppDatabaseHelper appDatabaseHelper, BrowserDatabaseHelper browserDatabaseHelper,
      IsoDatetimeFormatter isoDatetimeFormatter, SecurityInfoHelper securityInfoHelper,
      ForesDeviceAdminReceiver deviceAdminReceiver) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this method returns a PostActivation or throws.
    return Preconditions.checkNotNullFromProvides(module.createPostActivation(context, pdmClientFacade, preferencesHelper, appDatabaseHelper, browserDatabaseHelper, isoDatetimeFormatter, securityInfoHelper, deviceAdminReceiver));
  }
}
