/*
 * Supplies the WeblabTreatmentProvider obtained from SdkHostModule: each get() calls
 * getTreatmentProvider() and hands back its result unchanged.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;

public final class SdkHostModule_ProvideWeblabTreatmentProviderFactory implements Factory<WeblabTreatmentProvider> {
  private final SdkHostModule module;
  
  public SdkHostModule_ProvideWeblabTreatmentProviderFactory(SdkHostModule module)
  {
    this.module = module;
  }
  
  public static Factory<WeblabTreatmentProvider> create(SdkHostModule module)
  {
    return new SdkHostModule_ProvideWeblabTreatmentProviderFactory(module);
  }
  
  @Override
  public WeblabTreatmentProvider get()
  {
    // A null provider is rejected here, so code calling getTreatment() always receives a non-null
    // provider object.
    return Preconditions.checkNotNull(this.module.getTreatmentProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
