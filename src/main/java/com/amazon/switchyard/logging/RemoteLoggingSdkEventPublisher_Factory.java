/*
 * Builds RemoteLoggingSdkEventPublisher objects for the dependency graph. It keeps one Provider
 * per constructor argument, and on each get it pulls a value from every provider and passes them
 * to the publisher's constructor in the same order. Whether those pieces are shared across
 * publishers depends on the providers it is given.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazon.switchyard.logging.util.TimeHelper;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

public final class RemoteLoggingSdkEventPublisher_Factory implements Factory<RemoteLoggingSdkEventPublisher> {

  /**
   * Providers are stored unread. Nothing is resolved until get is called, so building the factory
   * creates no analytics, config or device objects.
   */
  private final Provider<MobileAnalyticsManager> analyticsManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LogConfig> configProvider;

  private final Provider<LogDeviceInfo> deviceInfoProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  private final Provider<LogServiceController> serviceControllerProvider;

  public RemoteLoggingSdkEventPublisher_Factory(
          Provider<MobileAnalyticsManager> analyticsManagerProvider,
          Provider<Context> contextProvider,
          Provider<LogConfig> configProvider,
          Provider<LogDeviceInfo> deviceInfoProvider,
          Provider<TimeHelper> timeHelperProvider,
          Provider<LogServiceController> serviceControllerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.serviceControllerProvider = serviceControllerProvider;
  }

  /**
   * Each call constructs a new publisher, so caching or scoping, if wanted, must come from
   * whatever wraps this factory.
   */
  @Override
  public RemoteLoggingSdkEventPublisher get() {
    return new RemoteLoggingSdkEventPublisher(
            analyticsManagerProvider.get(),
            contextProvider.get(),
            configProvider.get(),
            deviceInfoProvider.get(),
            timeHelperProvider.get(),
            serviceControllerProvider.get());
  }

  /**
   * Same as the constructor, but returned as the Factory interface so callers see only get().
   */
  public static Factory<RemoteLoggingSdkEventPublisher> create(
          Provider<MobileAnalyticsManager> analyticsManagerProvider,
          Provider<Context> contextProvider,
          Provider<LogConfig> configProvider,
          Provider<LogDeviceInfo> deviceInfoProvider,
          Provider<TimeHelper> timeHelperProvider,
          Provider<LogServiceController> serviceControllerProvider) {
    return new RemoteLoggingSdkEventPublisher_Factory(
            analyticsManagerProvider,
            contextProvider,
            configProvider,
            deviceInfoProvider,
            timeHelperProvider,
            serviceControllerProvider);
  }
}
