/*
 * Supplies a BiometricSuccessDataClaimsBuilder from
 * DataModule.createBiometricSuccessDataClaimsBuilder. That method takes no arguments, so the
 * factory holds only the module.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.BiometricSuccessDataClaimsBuilder;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory implements Factory<BiometricSuccessDataClaimsBuilder> {
  private final DataModule module;

  public DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public BiometricSuccessDataClaimsBuilder get() {
    // With no providers to resolve, each call goes straight to the module. Whether an instance is
    // reused depends on the module method.
    return provideBiometricSuccessDataClaimsBuilder(module);
  }

  public static DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory create(
      DataModule module) {
    return new DataModule_ProvidesBiometricSuccessDataClaimsBuilderFactory(module);
  }

  public static BiometricSuccessDataClaimsBuilder provideBiometricSuccessDataClaimsBuilder(
      DataModule instance) {
    // Throws NullPointerException for a null builder.
    return Preconditions.checkNotNullFromProvides(instance.createBiometricSuccessDataClaimsBuilder());
  }
}
