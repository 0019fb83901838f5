/*
 * Supplies a CertificateRenewalDataClaimsBuilder built by
 * DataModule.createCertificateRenewalDataClaimsBuilder from a PreferencesHelper, a KeyStoreHelper
 * and a CsrHelper. The constructor and create() only store the module and three providers. get()
 * resolves each provider and passes the results to the static provide method, which performs the
 * module call and the non-null check. Because nothing is memoised, every get() builds through the
 * module again.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CertificateRenewalDataClaimsBuilder;
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory implements Factory<CertificateRenewalDataClaimsBuilder> {
    private final DataModule module;
    /**
     * Providers are kept instead of instances so the helpers are looked up lazily at get() time,
     * not when the factory is wired.
     */
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<KeyStoreHelper> keyStoreHelperProvider;
    private final Provider<CsrHelper> csrHelperProvider;

    public DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory(DataModule module,
                                                                         Provider<PreferencesHelper> preferencesHelperProvider,
                                                                         Provider<KeyStoreHelper> keyStoreHelperProvider,
                                                                         Provider<CsrHelper> csrHelperProvider) {
        this.module = module;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.keyStoreHelperProvider = keyStoreHelperProvider;
        this.csrHelperProvider = csrHelperProvider;
    }

    /**
     * Equivalent to the constructor; providers must be supplied in the same preferences, key
     * store, CSR order the fields use.
     */
    public static DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory create(DataModule module,
                                                                                      Provider<PreferencesHelper> preferencesHelperProvider,
                                                                                      Provider<KeyStoreHelper> keyStoreHelperProvider,
                                                                                      Provider<CsrHelper> csrHelperProvider) {
        return new DataModule_ProvidesCertificateRenewalDataClaimsBuilderFactory(module, preferencesHelperProvider, keyStoreHelperProvider, csrHelperProvider);
    }

    public static CertificateRenewalDataClaimsBuilder provideCertificateRenewalDataClaimsBuilder(DataModule instance,
                                                                                                 PreferencesHelper preferencesHelper,
                                                                                                 KeyStoreHelper keyStoreHelper,
                                                                                                 CsrHelper csrHelper) {
        // Throws NullPointerException if the module yields null, so a null builder never enters
        // the graph.
        return Preconditions.checkNotNullFromProvides(instance.createCertificateRenewalDataClaimsBuilder(preferencesHelper, keyStoreHelper, csrHelper));
    }

    @Override
    public CertificateRenewalDataClaimsBuilder get() {
        // Java evaluates the three get() calls left to right, so the preferences helper is
        // resolved first and the CSR helper last.
        return provideCertificateRenewalDataClaimsBuilder(module, preferencesHelperProvider.get(), keyStoreHelperProvider.get(), csrHelperProvider.get());
    }
}
