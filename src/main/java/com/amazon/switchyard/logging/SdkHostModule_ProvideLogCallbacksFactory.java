/*
 * Supplies LogCallbacks on demand by handing each get() to the held SdkHostModule's
 * getCallbacks(). Nothing is cached here, so whether callers share one instance depends on the
 * module.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;

public final class SdkHostModule_ProvideLogCallbacksFactory implements Factory<LogCallbacks> {
  private final SdkHostModule module;
  
  public SdkHostModule_ProvideLogCallbacksFactory(SdkHostModule module)
  {
    this.module = module;
  }
  
  public static Factory<LogCallbacks> create(SdkHostModule module)
  {
    return new SdkHostModule_ProvideLogCallbacksFactory(module);
  }
  
  @Override
  public LogCallbacks get()
  {
    // A null from the module fails fast here with a NullPointerException carrying this message,
    // instead of reaching the caller.
    return Preconditions.checkNotNull(this.module.getCallbacks(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
