/*
 * Builds a LogUploader.LogUploaderRetryHelper from four providers: a LogConfig, a CloudWatch
 * uploader, an S3 uploader and a weblab treatment provider. The helper later picks between the two
 * uploaders on each attempt by checking the weblab treatment. This factory only assembles it,
 * calling get() on each provider per request.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogUploader_LogUploaderRetryHelper_Factory
    implements Factory<LogUploader.LogUploaderRetryHelper> {
  private final Provider<LogConfig> configProvider;

  private final Provider<CloudWatchLogUploader> cloudWatchUploaderProvider;

  private final Provider<S3LogUploader> s3UploaderProvider;

  private final Provider<WeblabTreatmentProvider> weblabProviderProvider;

  public LogUploader_LogUploaderRetryHelper_Factory(
      Provider<LogConfig> configProvider,
      Provider<CloudWatchLogUploader> cloudWatchUploaderProvider,
      Provider<S3LogUploader> s3UploaderProvider,
      Provider<WeblabTreatmentProvider> weblabProviderProvider) {
    this.configProvider = configProvider;
    this.cloudWatchUploaderProvider = cloudWatchUploaderProvider;
    this.s3UploaderProvider = s3UploaderProvider;
    this.weblabProviderProvider = weblabProviderProvider;
  }

  /**
   * Argument order must match the helper constructor: config, CloudWatch uploader, S3 uploader,
   * weblab provider. Swapping the two uploader arguments would compile only if their types
   * matched, so the order is checked by type. Each call returns a new helper.
   */
  @Override
  public LogUploader.LogUploaderRetryHelper get() {
    return new LogUploader.LogUploaderRetryHelper(
        configProvider.get(),
        cloudWatchUploaderProvider.get(),
        s3UploaderProvider.get(),
        weblabProviderProvider.get());
  }

  /**
   * Static entry point that wraps the four providers in a new factory.
   */
  public static Factory<LogUploader.LogUploaderRetryHelper> create(
      Provider<LogConfig> configProvider,
      Provider<CloudWatchLogUploader> cloudWatchUploaderProvider,
      Provider<S3LogUploader> s3UploaderProvider,
      Provider<WeblabTreatmentProvider> weblabProviderProvider) {
    return new LogUploader_LogUploaderRetryHelper_Factory(
        configProvider, cloudWatchUploaderProvider, s3UploaderProvider, weblabProviderProvider);
  }
}
