/*
 * Builds CloudWatchLogUploader instances from four providers for the dependency graph. The
 * providers are only stored at construction and resolved each time get() runs, so dependencies are
 * looked up lazily.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazonaws.services.logs.AmazonCloudWatchLogs;

public final class CloudWatchLogUploader_Factory implements Factory<CloudWatchLogUploader> {
  private final Provider<CloudWatchLogsHelper> logsHelperProvider;

  private final Provider<LogGroupNameHelper> groupNameHelperProvider;

  private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

  private final Provider<AmazonCloudWatchLogs> cloudWatchLogsProvider;

  public CloudWatchLogUploader_Factory(
      Provider<CloudWatchLogsHelper> logsHelperProvider,
      Provider<LogGroupNameHelper> groupNameHelperProvider,
      Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
      Provider<AmazonCloudWatchLogs> cloudWatchLogsProvider) {
    // Storing providers rather than values lets the component pass providers whose objects have
    // not been created yet.
    this.logsHelperProvider = logsHelperProvider;
    this.groupNameHelperProvider = groupNameHelperProvider;
    this.eventPublisherProvider = eventPublisherProvider;
    this.cloudWatchLogsProvider = cloudWatchLogsProvider;
  }

  @Override
  public CloudWatchLogUploader get() {
    return new CloudWatchLogUploader(
        logsHelperProvider.get(),
        groupNameHelperProvider.get(),
        eventPublisherProvider.get(),
        cloudWatchLogsProvider.get());
  }

  /**
   * Static equivalent of the constructor, typed as the Factory interface, which is how the
   * component wires it.
   */
  public static Factory<CloudWatchLogUploader> create(
      Provider<CloudWatchLogsHelper> logsHelperProvider,
      Provider<LogGroupNameHelper> groupNameHelperProvider,
      Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
      Provider<AmazonCloudWatchLogs> cloudWatchLogsProvider) {
    return new CloudWatchLogUploader_Factory(
        logsHelperProvider, groupNameHelperProvider, eventPublisherProvider, cloudWatchLogsProvider);
  }
}
