/*
 * Supplies LogServiceController by forwarding each get() to SdkHostModule.getServiceController().
 * Nothing is cached here, so every call reaches the module again.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;

public final class SdkHostModule_ProvideLogServiceControllerFactory implements Factory<LogServiceController> {
  private final SdkHostModule module;
  
  public SdkHostModule_ProvideLogServiceControllerFactory(SdkHostModule module)
  {
    this.module = module;
  }
  
  public static Factory<LogServiceController> create(SdkHostModule module)
  {
    return new SdkHostModule_ProvideLogServiceControllerFactory(module);
  }
  
  @Override
  public LogServiceController get()
  {
    // The null check turns a missing controller into an immediate NullPointerException when it is
    // requested, rather than a later failure at first use.
    return Preconditions.checkNotNull(this.module.getServiceController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
