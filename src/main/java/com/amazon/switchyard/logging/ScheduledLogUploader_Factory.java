/*
 * Builds ScheduledLogUploader objects for the dependency graph. It holds one Provider per
 * constructor argument and, on each get, passes one value from each to the constructor in
 * parameter order.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazon.switchyard.logging.util.HandlerFactory;
import com.amazon.switchyard.logging.util.TimeHelper;

public final class ScheduledLogUploader_Factory implements Factory<ScheduledLogUploader> {

  /**
   * Providers are only asked for values inside get, so creating the factory builds nothing.
   */
  private final Provider<LogUploadStarter> uploadStarterProvider;

  private final Provider<LogConfig> configProvider;

  private final Provider<HandlerFactory> handlerFactoryProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  private final Provider<SharedPreferencesWrapper> wrapperProvider;

  private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

  public ScheduledLogUploader_Factory(
          Provider<LogUploadStarter> uploadStarterProvider,
          Provider<LogConfig> configProvider,
          Provider<HandlerFactory> handlerFactoryProvider,
          Provider<TimeHelper> timeHelperProvider,
          Provider<SharedPreferencesWrapper> wrapperProvider,
          Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider) {
    this.uploadStarterProvider = uploadStarterProvider;
    this.configProvider = configProvider;
    this.handlerFactoryProvider = handlerFactoryProvider;
    this.timeHelperProvider = timeHelperProvider;
    this.wrapperProvider = wrapperProvider;
    this.eventPublisherProvider = eventPublisherProvider;
  }

  /**
   * Each call makes a new ScheduledLogUploader whose constructor registers it as a preference
   * listener, so every instance obtained this way reacts to the watched preference changes.
   */
  @Override
  public ScheduledLogUploader get() {
    return new ScheduledLogUploader(
            uploadStarterProvider.get(),
            configProvider.get(),
            handlerFactoryProvider.get(),
            timeHelperProvider.get(),
            wrapperProvider.get(),
            eventPublisherProvider.get());
  }

  /**
   * Same as the constructor, returned as the Factory interface so callers see only get().
   */
  public static Factory<ScheduledLogUploader> create(
          Provider<LogUploadStarter> uploadStarterProvider,
          Provider<LogConfig> configProvider,
          Provider<HandlerFactory> handlerFactoryProvider,
          Provider<TimeHelper> timeHelperProvider,
          Provider<SharedPreferencesWrapper> wrapperProvider,
          Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider) {
    return new ScheduledLogUploader_Factory(
            uploadStarterProvider,
            configProvider,
            handlerFactoryProvider,
            timeHelperProvider,
            wrapperProvider,
            eventPublisherProvider);
  }
}
