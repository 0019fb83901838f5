/*
 * Supplies the ScepClient. Each get() resolves four dependencies and passes them to
 * DataModule.createScepClient: a BinaryRequestHelper, a CertificateConverter, the Retrofit-backed
 * ScepClientImpl.ScepService and the PreferencesHelper. The ScepService type is the one that
 * DataModule_ProvidesScepServiceFactory produces from a Retrofit instance, and
 * DataModule_ProvidesScepRetrofitFactory builds that Retrofit from an OkHttpClient and a scalars
 * converter. The static overload accepts the same four values directly.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;
import com.amazon.enterprise.access.android.net.BinaryRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesScepClientFactory implements Factory {
  private final DataModule module;

  /**
   * The four providers are each queried once per get(), so no dependency is fixed when the factory
   * is constructed.
   */
  private final Provider<BinaryRequestHelper> binaryRequestHelperProvider;

  private final Provider<CertificateConverter> certificateConverterProvider;

  /**
   * Typed as the nested ScepService of ScepClientImpl, so this provider must yield that exact
   * service interface.
   */
  private final Provider<ScepClientImpl.ScepService> scepServiceProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesScepClientFactory(DataModule module,
      Provider<BinaryRequestHelper> binaryRequestHelperProvider,
      Provider<CertificateConverter> certificateConverterProvider,
      Provider<ScepClientImpl.ScepService> scepServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.binaryRequestHelperProvider = binaryRequestHelperProvider;
    this.certificateConverterProvider = certificateConverterProvider;
    this.scepServiceProvider = scepServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static DataModule_ProvidesScepClientFactory create(DataModule module,
      Provider<BinaryRequestHelper> binaryRequestHelperProvider,
      Provider<CertificateConverter> certificateConverterProvider,
      Provider<ScepClientImpl.ScepService> scepServiceProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesScepClientFactory(module, binaryRequestHelperProvider, certificateConverterProvider, scepServiceProvider, preferencesHelperProvider);
  }

  /**
   * Forwards the four arguments unchanged and in order, and throws NullPointerException if the
   * module returns null.
   */
  public static ScepClient provideScepClient(DataModule instance,
      BinaryRequestHelper binaryRequestHelper, CertificateConverter certificateConverter,
      ScepClientImpl.ScepService scepService, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createScepClient(binaryRequestHelper, certificateConverter, scepService, preferencesHelper));
  }

  @Override
  public ScepClient get() {
    // Resolution order is binary helper, converter, service, preferences, matching the module
    // method's parameters.
    return provideScepClient(module, binaryRequestHelperProvider.get(), certificateConverterProvider.get(), scepServiceProvider.get(), preferencesHelperProvider.get());
  }
}
