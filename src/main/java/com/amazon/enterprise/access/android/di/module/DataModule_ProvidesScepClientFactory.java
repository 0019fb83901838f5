package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.pdm.CertificateConverter;
import com.amazon.enterprise.access.android.data.pdm.ScepClient;
import com.amazon.enterprise.access.android.data.pdm.ScepClientImpl;
import com.amazon.enterprise.access.android.net.BinaryRequestHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Gathers four dependencies, including a ScepService that is itself declared as part of
 * ScepClientImpl. The result is typed as the ScepClient interface.
 */
public final class DataModule_ProvidesScepClientFactory implements a_2 {
  private final DataModule module;

  private final a_2<BinaryRequestHelper> binaryRequestHelperProvider;

  private final a_2<CertificateConverter> certificateConverterProvider;

  private final a_2<ScepClientImpl.ScepService> scepServiceProvider;

  private final a_2<PreferencesHelper> preferencesHelperProvider;

  public DataModule_ProvidesScepClientFactory(DataModule module,
      a_2<BinaryRequestHelper> binaryRequestHelperProvider,
      a_2<CertificateConverter> certificateConverterProvider,
      a_2<ScepClientImpl.ScepService> scepServiceProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    this.module = module;
    this.binaryRequestHelperProvider = binaryRequestHelperProvider;
    this.certificateConverterProvider = certificateConverterProvider;
    this.scepServiceProvider = scepServiceProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static DataModule_ProvidesScepClientFactory create(DataModule module,
      a_2<BinaryRequestHelper> binaryRequestHelperProvider,
      a_2<CertificateConverter> certificateConverterProvider,
      a_2<ScepClientImpl.ScepService> scepServiceProvider,
      a_2<PreferencesHelper> preferencesHelperProvider) {
    return new DataModule_ProvidesScepClientFactory(module, binaryRequestHelperProvider, certificateConverterProvider, scepServiceProvider, preferencesHelperProvider);
  }

  /**
   * Static entry point for callers that already hold all four dependencies, passed to
   * createScepClient in this order.
   */
  public static ScepClient provideScepClient(DataModule instance,
      BinaryRequestHelper binaryRequestHelper, CertificateConverter certificateConverter,
      ScepClientImpl.ScepService scepService, PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createScepClient(binaryRequestHelper, certificateConverter, scepService, preferencesHelper));
  }

  @Override
  public ScepClient get() {
    // All four providers are asked again on every get(), in the same order the module method takes
    // them.
    return provideScepClient(module, binaryRequestHelperProvider.get(), certificateConverterProvider.get(), scepServiceProvider.get(), preferencesHelperProvider.get());
  }
}
