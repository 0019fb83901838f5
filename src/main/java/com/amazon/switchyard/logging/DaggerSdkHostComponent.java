/*
 * Builds the logging SDK's object graph from an SdkHostModule and uses it to fill the fields of a
 * LogManager. Construction happens only through Builder.build, which requires the module.
 * initialize then creates every provider in dependency order, and inject hands the finished
 * providers to LogManager's members injector. Providers wrapped in DoubleCheck return one shared
 * instance for the life of this component, while the others build a new object on each get().
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.dagger.MembersInjector;
import com.amazon.switchyard.logging.dagger.internal.DoubleCheck;
import com.amazon.switchyard.logging.dagger.internal.MembersInjectors;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazon.switchyard.logging.util.HandlerFactory_Factory;
import com.amazon.switchyard.logging.util.TimeHelper_Factory;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.services.logs.AmazonCloudWatchLogs;
import com.amazonaws.services.s3.AmazonS3;

public final class DaggerSdkHostComponent implements SdkHostComponent {
  /**
   * Each provider field is assigned once in initialize and not changed afterwards.
   */
  private Provider<LogDeviceInfo> logDeviceInfoProvider;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferencesWrapper> preferencesWrapperProvider;

  private Provider<LogConfig> logConfigProvider;

  private Provider<LogCallbacks> logCallbacksProvider;

  private Provider<CloudWatchLogsHelper> cloudWatchLogsHelperProvider;

  private Provider<LogGroupNameHelper> logGroupNameHelperProvider;

  private Provider<MobileAnalyticsManager> mobileAnalyticsManagerProvider;

  private Provider<LogServiceController> logServiceControllerProvider;

  private Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

  private Provider<CognitoCachingCredentialsProvider> credentialsProvider;

  private Provider<AmazonCloudWatchLogs> cloudWatchLogsProvider;

  private Provider<CloudWatchLogUploader> cloudWatchLogUploaderProvider;

  private Provider<AmazonS3> s3Provider;

  private Provider<S3LogUploader> s3LogUploaderProvider;

  private Provider<WeblabTreatmentProvider> weblabTreatmentProvider;

  private Provider<LogUploader.LogUploaderRetryHelper> retryHelperProvider;

  private Provider<LogHeader> logHeaderProvider;

  private Provider<LogUploader> logUploaderProvider;

  private Provider<LogFileManager> logFileManagerProvider;

  private Provider<LogcatCollector> logcatCollectorProvider;

  private Provider<LogProcessingThread> processingThreadProvider;

  private Provider<LogUploadStarter> uploadStarterProvider;

  private Provider<ScheduledLogUploader> scheduledLogUploaderProvider;

  private Provider<LogConfigParser> configParserProvider;

  /**
   * Built last in initialize, after every provider it receives, and used by inject for each
   * LogManager passed in.
   */
  private MembersInjector<LogManager> logManagerMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which has already checked that the module is
   * set; initialize can therefore read builder.module without a null check.
   */
  private DaggerSdkHostComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.logDeviceInfoProvider =
        DoubleCheck.provider(SdkHostModule_ProvideLogDeviceInfoFactory.create(builder.module));
    this.contextProvider =
        DoubleCheck.provider(SdkHostModule_ProvideContextFactory.create(builder.module));
    // Left unscoped, so each consumer gets a new SharedPreferencesWrapper over the same scoped
    // Context; LogConfig is scoped, so it keeps the one it received.
    this.preferencesWrapperProvider =
        SharedPreferencesWrapper_Factory.create(contextProvider);
    this.logConfigProvider = DoubleCheck.provider(LogConfig_Factory.create(preferencesWrapperProvider));
    this.logCallbacksProvider =
        DoubleCheck.provider(SdkHostModule_ProvideLogCallbacksFactory.create(builder.module));
    // Unscoped, but its only consumer is the scoped uploader below, so one helper is created for
    // that single uploader.
    this.cloudWatchLogsHelperProvider = CloudWatchLogsHelper_Factory.create(contextProvider);
    // TimeHelper_Factory.create() is called fresh at each use site and never scoped, so each
    // consumer gets its own TimeHelper factory.
    this.logGroupNameHelperProvider =
        DoubleCheck.provider(LogGroupNameHelper_Factory.create(TimeHelper_Factory.create()));
    this.mobileAnalyticsManagerProvider =
        DoubleCheck.provider(SdkHostModule_ProvideMobileAnalyticsManagerFactory.create(builder.module));
    // Not wrapped in DoubleCheck, so every get() asks the module anew instead of reusing a cached
    // value.
    this.logServiceControllerProvider =
        SdkHostModule_ProvideLogServiceControllerFactory.create(builder.module);
    this.eventPublisherProvider =
        RemoteLoggingSdkEventPublisher_Factory.create(
            mobileAnalyticsManagerProvider,
            contextProvider,
            logConfigProvider,
            logDeviceInfoProvider,
            TimeHelper_Factory.create(),
            logServiceControllerProvider);
    this.credentialsProvider =
        DoubleCheck.provider(SdkHostModule_ProvideCredentialsProviderFactory.create(builder.module));
    // The CloudWatch and S3 clients are both built from the same scoped credentials provider, so
    // they share one credentials object.
    this.cloudWatchLogsProvider =
        DoubleCheck.provider(
            SdkHostModule_ProvidesAmazonCloudWatchLogsFactory.create(
                builder.module, credentialsProvider));
    // Scoped, so the retry helper and anything else in this component reuse one uploader, and with
    // it one sequence token helper.
    this.cloudWatchLogUploaderProvider =
        DoubleCheck.provider(
            CloudWatchLogUploader_Factory.create(
                cloudWatchLogsHelperProvider,
                logGroupNameHelperProvider,
                eventPublisherProvider,
                cloudWatchLogsProvider));
    this.s3Provider =
        DoubleCheck.provider(
            SdkHostModule_ProvidesAmazonS3Factory.create(builder.module, credentialsProvider));
    // Unlike the CloudWatch uploader, the S3 uploader is not scoped, so each retry helper that is
    // built gets a new one.
    this.s3LogUploaderProvider =
        S3LogUploader_Factory.create(
            logGroupNameHelperProvider,
            s3Provider,
            logDeviceInfoProvider,
            eventPublisherProvider,
            TimeHelper_Factory.create());
    this.weblabTreatmentProvider =
        DoubleCheck.provider(
            SdkHostModule_ProvideWeblabTreatmentProviderFactory.create(builder.module));
    // Combines the config, both uploaders and the weblab treatment provider. It is unscoped, as is
    // the LogUploader that consumes it, so a new retry helper is built whenever a LogUploader is.
    this.retryHelperProvider =
        LogUploader_LogUploaderRetryHelper_Factory.create(
            logConfigProvider,
            cloudWatchLogUploaderProvider,
            s3LogUploaderProvider,
            weblabTreatmentProvider);
    this.logHeaderProvider =
        LogHeader_Factory.create(logDeviceInfoProvider, logConfigProvider);
    this.logUploaderProvider =
        LogUploader_Factory.create(retryHelperProvider, logHeaderProvider);
    // Scoped, so LogcatCollector, LogUploadStarter and LogManager all see the same file manager,
    // and through it a single LogUploader.
    this.logFileManagerProvider =
        DoubleCheck.provider(
            LogFileManager_Factory.create(
                logConfigProvider,
                logCallbacksProvider,
                logUploaderProvider,
                eventPublisherProvider,
                logHeaderProvider));
    this.logcatCollectorProvider =
        DoubleCheck.provider(LogcatCollector_Factory.create(logConfigProvider, logFileManagerProvider));
    // A no-op members injector is passed, so no fields are set on the thread after construction;
    // the thread itself is unscoped, so each get() yields a new one.
    this.processingThreadProvider =
        LogProcessingThread_Factory.create(
            MembersInjectors.noOp(),
            logcatCollectorProvider,
            eventPublisherProvider);
    this.uploadStarterProvider =
        LogUploadStarter_Factory.create(logcatCollectorProvider, logFileManagerProvider, logConfigProvider);
    // Scoped, so one scheduler exists per component; it starts uploads through an unscoped
    // LogUploadStarter that shares the scoped collector and file manager.
    this.scheduledLogUploaderProvider =
        DoubleCheck.provider(
            ScheduledLogUploader_Factory.create(
                uploadStarterProvider,
                logConfigProvider,
                HandlerFactory_Factory.create(),
                TimeHelper_Factory.create(),
                preferencesWrapperProvider,
                eventPublisherProvider));
    this.configParserProvider =
        LogConfigParser_Factory.create(
            logConfigProvider,
            eventPublisherProvider,
            uploadStarterProvider,
            logServiceControllerProvider);
    // Receives ten providers, and LogManager's fields are filled from them whenever inject runs.
    this.logManagerMembersInjector =
        LogManager_MembersInjector.create(
            logDeviceInfoProvider,
            processingThreadProvider,
            logFileManagerProvider,
            logConfigProvider,
            logCallbacksProvider,
            uploadStarterProvider,
            scheduledLogUploaderProvider,
            preferencesWrapperProvider,
            configParserProvider,
            eventPublisherProvider);
  }

  @Override
  public void inject(LogManager logManager) {
    logManagerMembersInjector.injectMembers(logManager);
  }

  public static final class Builder {
    /**
     * Stays null until sdkHostModule is called, and build reads it to decide whether to fail.
     */
    private SdkHostModule module;

    private Builder() {}

    /**
     * Fails with IllegalStateException if sdkHostModule was never called, because the module
     * supplies the context, credentials and callbacks.
     */
    public SdkHostComponent build() {
      if (module == null) {
        throw new IllegalStateException(SdkHostModule.class.getCanonicalName() + " must be set");
      }
      // Passes the builder itself, and initialize reads the module from it.
      return new DaggerSdkHostComponent(this);
    }

    /**
     * Rejects null at once, so build() can only fail when sdkHostModule was never called.
     */
    public Builder sdkHostModule(SdkHostModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
