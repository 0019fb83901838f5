/*
 * Creates LogConfigParser objects for the dependency graph from four stored providers. Nothing is
 * resolved until get() runs, so the component can wire this factory before any provider has
 * produced an object.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogConfigParser_Factory implements Factory<LogConfigParser> {
    private final Provider<LogConfig> configProvider;

    private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

    private final Provider<LogUploadStarter> uploadStarterProvider;

    private final Provider<LogServiceController> serviceControllerProvider;

    /**
     * Only stores the providers; a null provider is accepted here and fails only when get() calls
     * it.
     */
    public LogConfigParser_Factory(Provider<LogConfig> configProvider,
                                   Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
                                   Provider<LogUploadStarter> uploadStarterProvider,
                                   Provider<LogServiceController> serviceControllerProvider) {
        this.configProvider = configProvider;
        this.eventPublisherProvider = eventPublisherProvider;
        this.uploadStarterProvider = uploadStarterProvider;
        this.serviceControllerProvider = serviceControllerProvider;
    }

    @Override
    public LogConfigParser get() {
        return new LogConfigParser(
                configProvider.get(),
                eventPublisherProvider.get(),
                uploadStarterProvider.get(),
                serviceControllerProvider.get());
    }

    /**
     * Static factory method matching the constructor, returned as the Factory interface the
     * component wires against.
     */
    public static Factory<LogConfigParser> create(Provider<LogConfig> configProvider,
                                                  Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider,
                                                  Provider<LogUploadStarter> uploadStarterProvider,
                                                  Provider<LogServiceController> serviceControllerProvider) {
        return new LogConfigParser_Factory(
                configProvider, eventPublisherProvider, uploadStarterProvider, serviceControllerProvider);
    }
}
