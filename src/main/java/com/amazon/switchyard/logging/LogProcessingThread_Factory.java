/*
 * Builds a LogProcessingThread when get() is called. It takes a LogcatCollector and an event
 * publisher from their providers, then runs the members injector on the new thread before
 * returning it.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.MembersInjector;
import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.MembersInjectors;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogProcessingThread_Factory implements Factory<LogProcessingThread> {
  private final MembersInjector<LogProcessingThread> membersInjector;

  private final Provider<LogcatCollector> logcatCollectorProvider;

  private final Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider;

  public LogProcessingThread_Factory(
      MembersInjector<LogProcessingThread> membersInjector,
      Provider<LogcatCollector> logcatCollectorProvider,
      Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider) {
    this.membersInjector = membersInjector;
    this.logcatCollectorProvider = logcatCollectorProvider;
    this.eventPublisherProvider = eventPublisherProvider;
  }

  @Override
  public LogProcessingThread get() {
    // Each call builds a new thread with fresh get() results. MembersInjectors.injectMembers then
    // returns that same instance after injecting it.
    return MembersInjectors.injectMembers(
        membersInjector,
        new LogProcessingThread(logcatCollectorProvider.get(), eventPublisherProvider.get()));
  }

  public static Factory<LogProcessingThread> create(
      MembersInjector<LogProcessingThread> membersInjector,
      Provider<LogcatCollector> logcatCollectorProvider,
      Provider<RemoteLoggingSdkEventPublisher> eventPublisherProvider) {
    return new LogProcessingThread_Factory(
        membersInjector, logcatCollectorProvider, eventPublisherProvider);
  }
}
