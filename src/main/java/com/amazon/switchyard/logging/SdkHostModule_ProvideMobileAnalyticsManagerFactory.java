/*
 * Supplies a MobileAnalyticsManager by calling SdkHostModule.createAnalyticsManager() on every
 * get(). Nothing is cached here, so each call runs createAnalyticsManager() again; to share one
 * manager, wrap this factory with DoubleCheck.provider().
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

public final class SdkHostModule_ProvideMobileAnalyticsManagerFactory implements Factory<MobileAnalyticsManager> {
  private final SdkHostModule module;
  public SdkHostModule_ProvideMobileAnalyticsManagerFactory(SdkHostModule module)
  {
    this.module = module;
  }
  
  public static Factory<MobileAnalyticsManager> create(SdkHostModule module)
  {
    return new SdkHostModule_ProvideMobileAnalyticsManagerFactory(module);
  }
  
  @Override
  public MobileAnalyticsManager get()
  {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(this.module.createAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
