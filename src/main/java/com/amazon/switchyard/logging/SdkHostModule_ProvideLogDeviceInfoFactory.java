/*
 * Supplies LogDeviceInfo on demand: each get() asks the held SdkHostModule for getDeviceInfo(), so
 * whether callers share one object is decided by the module, not by this class.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;

public final class SdkHostModule_ProvideLogDeviceInfoFactory implements Factory<LogDeviceInfo> {
  private final SdkHostModule module;
  
  public SdkHostModule_ProvideLogDeviceInfoFactory(SdkHostModule module)
  {
    this.module = module;
  }
  
  public static Factory<LogDeviceInfo> create(SdkHostModule module)
  {
    return new SdkHostModule_ProvideLogDeviceInfoFactory(module);
  }
  
  @Override
  public LogDeviceInfo get()
  {
    // A null result is rejected with a NullPointerException carrying the message.
    return Preconditions.checkNotNull(this.module.getDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
