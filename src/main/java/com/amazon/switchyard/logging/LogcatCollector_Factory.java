/*
 * Builds a LogcatCollector from a LogConfig and a LogFileManager taken from their providers.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogcatCollector_Factory implements Factory<LogcatCollector> {
  private final Provider<LogConfig> configProvider;

  private final Provider<LogFileManager> fileManagerProvider;

  public LogcatCollector_Factory(
      Provider<LogConfig> configProvider, Provider<LogFileManager> fileManagerProvider) {
    this.configProvider = configProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  /**
   * Each call builds a new collector with its own locks, writer and process state. Callers that
   * need to share one collector must reuse the instance.
   */
  @Override
  public LogcatCollector get() {
    return new LogcatCollector(configProvider.get(), fileManagerProvider.get());
  }

  public static Factory<LogcatCollector> create(
      Provider<LogConfig> configProvider, Provider<LogFileManager> fileManagerProvider) {
    return new LogcatCollector_Factory(configProvider, fileManagerProvider);
  }
}
