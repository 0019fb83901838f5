/*
 * Supplies the BiometricChangedDataClaimsBuilder that
 * DataModule.createBiometricChangedDataClaimsBuilder makes from an IsoDatetimeFormatter. The
 * formatter provider stays unresolved until get runs, and the static method rejects a null
 * builder.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricChangedDataClaimsBuilder;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory implements Factory<BiometricChangedDataClaimsBuilder> {
  private final DataModule module;

  /**
   * The only dependency, resolved once for each get call.
   */
  private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  public DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory(DataModule module,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    this.module = module;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
  }

  @Override
  public BiometricChangedDataClaimsBuilder get() {
    return provideBiometricChangedDataClaimsBuilder(module, isoDatetimeFormatterProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same two arguments.
   */
  public static DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory create(
      DataModule module, Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider) {
    return new DataModule_ProvidesBiometricChangedDataClaimsBuilderFactory(module, isoDatetimeFormatterProvider);
  }

  public static BiometricChangedDataClaimsBuilder provideBiometricChangedDataClaimsBuilder(
      DataModule instance, IsoDatetimeFormatter isoDatetimeFormatter) {
    // A null builder throws NullPointerException. The static form suits callers that already hold
    // a formatter.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricChangedDataClaimsBuilder(isoDatetimeFormatter));
  }
}
