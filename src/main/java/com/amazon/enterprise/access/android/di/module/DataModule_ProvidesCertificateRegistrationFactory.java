/*
 * Builds a CertificateRegistration step by passing a RegistrationHelper, a PreferencesHelper and a
 * KeyStoreHelper to DataModule.createCertificateRegistration.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.RegistrationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.registration.steps.CertificateRegistration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCertificateRegistrationFactory implements Factory<CertificateRegistration> {
    public static CertificateRegistration provideCertificateRegistration(DataModule instance,
                                                               RegistrationHelper registrationHelper,
                                                               PreferencesHelper preferencesHelper,
                                                               KeyStoreHelper keyStoreHelper) {
        // Arguments are forwarded in the exact order of the module method's parameters, so a
        // change there needs a matching change here; a null result throws NullPointerException via
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(instance.createCertificateRegistration(registrationHelper, preferencesHelper, keyStoreHelper));
    }

    @Override
    public CertificateRegistration get() {
        throw new UnsupportedOperationException();
    }
}
