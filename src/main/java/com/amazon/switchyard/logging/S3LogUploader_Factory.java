/*
 * Builds S3LogUploader objects for the dependency graph. It holds one Provider per constructor
 * argument and pulls a value from each on every get, in the constructor's parameter order.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazon.switchyard.logging.util.TimeHelper;
import com.amazonaws.services.s3.AmazonS3;

public final class S3LogUploader_Factory implements Factory<S3LogUploader> {

  /**
   * Nothing is resolved when the factory is built; providers are only asked for values inside get.
   */
  private final Provider<LogGroupNameHelper> groupNameHelperProvider;

  private final Provider<AmazonS3> s3ClientProvider;

  private final Provider<LogDeviceInfo> deviceInfoProvider;

  private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

  private final Provider<TimeHelper> timeHelperProvider;

  public S3LogUploader_Factory(
          Provider<LogGroupNameHelper> groupNameHelperProvider,
          Provider<AmazonS3> s3ClientProvider,
          Provider<LogDeviceInfo> deviceInfoProvider,
          Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
          Provider<TimeHelper> timeHelperProvider) {
    this.groupNameHelperProvider = groupNameHelperProvider;
    this.s3ClientProvider = s3ClientProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.eventPublisherProvider = eventPublisherProvider;
    this.timeHelperProvider = timeHelperProvider;
  }

  /**
   * Each call makes a new uploader. The device info supplied is read once by the uploader's
   * constructor for the bucket name, so a later change there is not seen by an existing uploader.
   */
  @Override
  public S3LogUploader get() {
    return new S3LogUploader(
            groupNameHelperProvider.get(),
            s3ClientProvider.get(),
            deviceInfoProvider.get(),
            eventPublisherProvider.get(),
            timeHelperProvider.get());
  }

  /**
   * Same as the constructor, returned as the Factory interface.
   */
  public static Factory<S3LogUploader> create(
          Provider<LogGroupNameHelper> groupNameHelperProvider,
          Provider<AmazonS3> s3ClientProvider,
          Provider<LogDeviceInfo> deviceInfoProvider,
          Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
          Provider<TimeHelper> timeHelperProvider) {
    return new S3LogUploader_Factory(
            groupNameHelperProvider,
            s3ClientProvider,
            deviceInfoProvider,
            eventPublisherProvider,
            timeHelperProvider);
  }
}
