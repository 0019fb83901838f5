/*
 * Assembles the RegistrationContract.Presenter from four registration steps plus a
 * PreferencesHelper and an AppServiceClient, all passed in already built.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract;
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.CsrGeneration;
import com.amazon.enterprise.access.android.ui.registration.steps.DeviceIdentifierRegistration;
import com.amazon.enterprise.access.android.ui.registration.steps.RegistrationRootDetection;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesRegistrationPresenterFactory {
  /**
   * The four steps arrive in the order device identifier, CSR generation, certificate
   * registration, root detection, and are forwarded in that same order. What the presenter does
   * with them is left to the module method.
   */
  public static RegistrationContract.Presenter create(DataModule module,
      DeviceIdentifierRegistration deviceIdentifierRegistration, CsrGeneration csrGeneration,
      CertificateRegistration certificateRegistration,
      RegistrationRootDetection registrationRootDetection, PreferencesHelper preferencesHelper,
      AppServiceClient appServiceClient) {
    // A null presenter from the module triggers a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(module.createRegistrationPresenter(deviceIdentifierRegistration, csrGeneration, certificateRegistration, registrationRootDetection, preferencesHelper, appServiceClient));
  }
}
