/*
 * Builds the initial-setup presenter by passing eight already-resolved collaborators straight to
 * DataModule.createInitialSetupPresenter. There is only a static method, with no Factory instance
 * or Provider fields, so the caller must resolve every argument before calling it.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator;
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade;
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator;
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier;
import com.amazon.enterprise.access.android.ui.setup.InitialSetupContract;

import dagger.internal.Preconditions;

public final class DataModule_ProvideInitialSetupPresenterFactory {
  /**
   * Parameters go to createInitialSetupPresenter in the same order. A new dependency there must be
   * added here in the matching position.
   */
  public static InitialSetupContract.Presenter provideInitialSetupPresenter(
      DataModule instance, PreferencesHelper preferencesHelper, PdmConfigurator pdmConfigurator,
      PdmClaimsCommunicator pdmClaimsCommunicator, PdmClientFacade pdmClientFacade,
      ForesDeviceAdminReceiver foresDeviceAdminReceiver, AppDatabaseHelper appDatabaseHelper,
      IsoDatetimeFormatter isoDatetimeFormatter,
      AeaEmmWorkProfileVerifier aeaEmmWorkProfileVerifier) {
    // A null presenter from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createInitialSetupPresenter(preferencesHelper, pdmConfigurator, pdmClaimsCommunicator, pdmClientFacade, foresDeviceAdminReceiver, appDatabaseHelper, isoDatetimeFormatter, aeaEmmWorkProfileVerifier));
  }
}
