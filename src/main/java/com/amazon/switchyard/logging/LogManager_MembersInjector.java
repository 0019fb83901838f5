/*
 * Injects ten dependencies into an existing LogManager's fields. The caller builds the injector
 * once with one Provider per dependency, then calls injectMembers on each LogManager instance.
 * Nine fields get an object from their provider's get() at injection time. The processing-thread
 * field gets the Provider itself, so LogManager can obtain a thread later, when it needs one. The
 * injector keeps no state beyond these providers, so each injectMembers call asks the providers
 * again.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.MembersInjector;
import com.amazon.switchyard.logging.javax.inject.Provider;

/** Injects the dependencies of {@link LogManager} into its fields. */
@SuppressWarnings("unchecked")
public final class LogManager_MembersInjector implements MembersInjector<LogManager> {
  /**
   * Source of the object assigned to deviceInfo; get() is called once per injectMembers call.
   */
  private final Provider<LogDeviceInfo> logDeviceInfoProvider;

  /**
   * Stored provider for the processing thread; it is handed to LogManager as is, not resolved.
   */
  private final Provider<LogProcessingThread> logProcessingThreadProvider;

  private final Provider<LogFileManager> logFileManagerProvider;

  private final Provider<LogConfig> logConfigProvider;

  private final Provider<LogCallbacks> logCallbacksProvider;

  private final Provider<LogUploadStarter> logUploadStarterProvider;

  private final Provider<ScheduledLogUploader> scheduledLogUploaderProvider;

  private final Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;

  private final Provider<LogConfigParser> logConfigParserProvider;

  private final Provider<RemoteLoggingSdkEventPublisher> remoteLoggingSdkEventPublisherProvider;

  /**
   * The ten parameters must be in the same order as in create. Each provider is stored for use by
   * injectMembers, which calls get() later, not here.
   */
  public LogManager_MembersInjector(
      Provider<LogDeviceInfo> logDeviceInfoProvider,
      Provider<LogProcessingThread> logProcessingThreadProvider,
      Provider<LogFileManager> logFileManagerProvider,
      Provider<LogConfig> logConfigProvider,
      Provider<LogCallbacks> logCallbacksProvider,
      Provider<LogUploadStarter> logUploadStarterProvider,
      Provider<ScheduledLogUploader> scheduledLogUploaderProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<LogConfigParser> logConfigParserProvider,
      Provider<RemoteLoggingSdkEventPublisher> remoteLoggingSdkEventPublisherProvider) {
    this.logDeviceInfoProvider = logDeviceInfoProvider;
    this.logProcessingThreadProvider = logProcessingThreadProvider;
    this.logFileManagerProvider = logFileManagerProvider;
    this.logConfigProvider = logConfigProvider;
    this.logCallbacksProvider = logCallbacksProvider;
    this.logUploadStarterProvider = logUploadStarterProvider;
    this.scheduledLogUploaderProvider = scheduledLogUploaderProvider;
    this.sharedPreferencesWrapperProvider = sharedPreferencesWrapperProvider;
    this.logConfigParserProvider = logConfigParserProvider;
    this.remoteLoggingSdkEventPublisherProvider = remoteLoggingSdkEventPublisherProvider;
  }

  /**
   * Sets every injected field on the given instance, overwriting values from any earlier
   * injection.
   */
  @Override
  public void injectMembers(LogManager instance) {
    // Fails before any field is written, so a null instance leaves nothing half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.deviceInfo = logDeviceInfoProvider.get();
    // The provider is passed rather than calling get(). With the shown
    // LogProcessingThread_Factory, each later get() builds a new thread. A Java Thread can be
    // started only once.
    instance.processingThreadProvider = logProcessingThreadProvider;
    instance.fileManager = logFileManagerProvider.get();
    instance.config = logConfigProvider.get();
    instance.callbacks = logCallbacksProvider.get();
    instance.uploadStarter = logUploadStarterProvider.get();
    instance.scheduledUploader = scheduledLogUploaderProvider.get();
    instance.prefs = sharedPreferencesWrapperProvider.get();
    instance.configParser = logConfigParserProvider.get();
    instance.eventPublisher = remoteLoggingSdkEventPublisherProvider.get();
  }

  /**
   * Static entry point that returns a new injector over the given providers, in the same parameter
   * order as the constructor.
   */
  public static MembersInjector<LogManager> create(
      Provider<LogDeviceInfo> logDeviceInfoProvider,
      Provider<LogProcessingThread> logProcessingThreadProvider,
      Provider<LogFileManager> logFileManagerProvider,
      Provider<LogConfig> logConfigProvider,
      Provider<LogCallbacks> logCallbacksProvider,
      Provider<LogUploadStarter> logUploadStarterProvider,
      Provider<ScheduledLogUploader> scheduledLogUploaderProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<LogConfigParser> logConfigParserProvider,
      Provider<RemoteLoggingSdkEventPublisher> remoteLoggingSdkEventPublisherProvider) {
    return new LogManager_MembersInjector(
        logDeviceInfoProvider,
        logProcessingThreadProvider,
        logFileManagerProvider,
        logConfigProvider,
        logCallbacksProvider,
        logUploadStarterProvider,
        scheduledLogUploaderProvider,
        sharedPreferencesWrapperProvider,
        logConfigParserProvider,
        remoteLoggingSdkEventPublisherProvider);
  }
}
