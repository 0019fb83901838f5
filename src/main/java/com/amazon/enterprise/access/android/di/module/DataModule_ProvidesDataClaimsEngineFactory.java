/*
 * Builds a DataClaimsEngine from seven claims builders. The factory holds the DataModule plus one
 * Provider per builder. Each get() call pulls a value from every provider in a fixed order: root
 * detection, cap info, biometric success, posture cookie, elemental, biometric changed,
 * certificate renewal. It hands them to provideDataClaimsEngine, which passes them in the same
 * order to DataModule.createDataClaimsEngine and throws instead of returning null. create and the
 * constructor only store references, so no builder is obtained until get() runs.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.DataClaimsEngine;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricChangedDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricSuccessDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CapInfoDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CertificateRenewalDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.PostureCookieDataClaimsBuilder;
import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.RootDetectionDataClaimsBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesDataClaimsEngineFactory implements Factory {
  /**
   * Module that does the actual construction; its createDataClaimsEngine is called once per get().
   */
  private final DataModule module;

  private final Provider<RootDetectionDataClaimsBuilder> rootDetectionBuilderProvider;

  private final Provider<CapInfoDataClaimsBuilder> capInfoBuilderProvider;

  private final Provider<BiometricSuccessDataClaimsBuilder> biometricSuccessBuilderProvider;

  private final Provider<PostureCookieDataClaimsBuilder> postureCookieBuilderProvider;

  private final Provider<ElementalDataClaimsBuilder> elementalBuilderProvider;

  private final Provider<BiometricChangedDataClaimsBuilder> biometricChangedBuilderProvider;

  private final Provider<CertificateRenewalDataClaimsBuilder> certificateRenewalBuilderProvider;

  /**
   * Stores the providers without calling them, so building the factory obtains no builders.
   */
  public DataModule_ProvidesDataClaimsEngineFactory(DataModule module,
      Provider<RootDetectionDataClaimsBuilder> rootDetectionBuilderProvider,
      Provider<CapInfoDataClaimsBuilder> capInfoBuilderProvider,
      Provider<BiometricSuccessDataClaimsBuilder> biometricSuccessBuilderProvider,
      Provider<PostureCookieDataClaimsBuilder> postureCookieBuilderProvider,
      Provider<ElementalDataClaimsBuilder> elementalBuilderProvider,
      Provider<BiometricChangedDataClaimsBuilder> biometricChangedBuilderProvider,
      Provider<CertificateRenewalDataClaimsBuilder> certificateRenewalBuilderProvider) {
    this.module = module;
    this.rootDetectionBuilderProvider = rootDetectionBuilderProvider;
    this.capInfoBuilderProvider = capInfoBuilderProvider;
    this.biometricSuccessBuilderProvider = biometricSuccessBuilderProvider;
    this.postureCookieBuilderProvider = postureCookieBuilderProvider;
    this.elementalBuilderProvider = elementalBuilderProvider;
    this.biometricChangedBuilderProvider = biometricChangedBuilderProvider;
    this.certificateRenewalBuilderProvider = certificateRenewalBuilderProvider;
  }

  @Override
  public DataClaimsEngine get() {
    // Every provider is queried on each call, so whether a builder is shared or new per engine
    // depends on how those providers behave, not on this factory. Arguments are evaluated left to
    // right; if one provider throws, the later ones are not called and no engine is built.
    return provideDataClaimsEngine(module, rootDetectionBuilderProvider.get(), capInfoBuilderProvider.get(), biometricSuccessBuilderProvider.get(), postureCookieBuilderProvider.get(), elementalBuilderProvider.get(), biometricChangedBuilderProvider.get(), certificateRenewalBuilderProvider.get());
  }

  /**
   * Argument order must match the constructor's. Several providers share the generic Provider type, so
   * a swap may go unnoticed.
   */
  public static DataModule_ProvidesDataClaimsEngineFactory create(DataModule module,
      Provider<RootDetectionDataClaimsBuilder> rootDetectionBuilderProvider,
      Provider<CapInfoDataClaimsBuilder> capInfoBuilderProvider,
      Provider<BiometricSuccessDataClaimsBuilder> biometricSuccessBuilderProvider,
      Provider<PostureCookieDataClaimsBuilder> postureCookieBuilderProvider,
      Provider<ElementalDataClaimsBuilder> elementalBuilderProvider,
      Provider<BiometricChangedDataClaimsBuilder> biometricChangedBuilderProvider,
      Provider<CertificateRenewalDataClaimsBuilder> certificateRenewalBuilderProvider) {
    return new DataModule_ProvidesDataClaimsEngineFactory(module, rootDetectionBuilderProvider, capInfoBuilderProvider, biometricSuccessBuilderProvider, postureCookieBuilderProvider, elementalBuilderProvider, biometricChangedBuilderProvider, certificateRenewalBuilderProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds all seven builders. The null
   * check throws if createDataClaimsEngine returns null, so callers never receive a null engine.
   */
  public static DataClaimsEngine provideDataClaimsEngine(DataModule instance,
      RootDetectionDataClaimsBuilder rootDetectionBuilder,
      CapInfoDataClaimsBuilder capInfoBuilder,
      BiometricSuccessDataClaimsBuilder biometricSuccessBuilder,
      PostureCookieDataClaimsBuilder postureCookieDataClaimsBuilder,
      ElementalDataClaimsBuilder elementalDataClaimsBuilder,
      BiometricChangedDataClaimsBuilder biometricChangedBuilder,
      CertificateRenewalDataClaimsBuilder certificateRenewalBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.createDataClaimsEngine(rootDetectionBuilder, capInfoBuilder, biometricSuccessBuilder, postureCookieDataClaimsBuilder, elementalDataClaimsBuilder, biometricChangedBuilder, certificateRenewalBuilder));
  }
}
