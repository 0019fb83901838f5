/*
 * Builds LogFileManager instances from five providers, one for each constructor argument. create
 * and the constructor are interchangeable ways to capture the providers, and get pulls one value
 * from each provider in constructor order.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogFileManager_Factory implements Factory<LogFileManager> {

    private final Provider<LogConfig> configProvider;

    private final Provider<LogCallbacks> callbacksProvider;

    private final Provider<LogUploader> uploaderProvider;

    private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

    private final Provider<LogHeader> headerProvider;

    public LogFileManager_Factory(
            Provider<LogConfig> configProvider,
            Provider<LogCallbacks> callbacksProvider,
            Provider<LogUploader> uploaderProvider,
            Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
            Provider<LogHeader> headerProvider) {
        this.configProvider = configProvider;
        this.callbacksProvider = callbacksProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventPublisherProvider = eventPublisherProvider;
        this.headerProvider = headerProvider;
    }

    public static Factory<LogFileManager> create(
            Provider<LogConfig> configProvider,
            Provider<LogCallbacks> callbacksProvider,
            Provider<LogUploader> uploaderProvider,
            Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
            Provider<LogHeader> headerProvider) {
        return new LogFileManager_Factory(
                configProvider,
                callbacksProvider,
                uploaderProvider,
                eventPublisherProvider,
                headerProvider);
    }

    @Override
    public LogFileManager get() {
        // Each call builds a separate manager with its own queue, reservation and locks; whether
        // the dependencies are shared depends on what the providers return.
        return new LogFileManager(
                configProvider.get(),
                callbacksProvider.get(),
                uploaderProvider.get(),
                eventPublisherProvider.get(),
                headerProvider.get());
    }
}
