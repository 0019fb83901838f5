/*
 * Builds a LogUploadStarter on each get() call. It pulls a LogcatCollector, a LogFileManager and a
 * LogConfig from the three stored providers. The providers are fixed at construction; nothing else
 * is kept between calls.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogUploadStarter_Factory implements Factory<LogUploadStarter> {
  private final Provider<LogcatCollector> logcatCollectorProvider;
  
  private final Provider<LogFileManager> logFileManagerProvider;
  
  private final Provider<LogConfig> logConfigProvider;
  
  public LogUploadStarter_Factory(
      Provider<LogcatCollector> logcatCollectorProvider,
      Provider<LogFileManager> logFileManagerProvider,
      Provider<LogConfig> logConfigProvider) {  
    this.logcatCollectorProvider = logcatCollectorProvider;
    this.logFileManagerProvider = logFileManagerProvider;
    this.logConfigProvider = logConfigProvider;
  }

  /**
   * Arguments follow the LogUploadStarter constructor order: collector, file manager, config. Each
   * call calls get() on every provider again and returns a new starter.
   */
  @Override
  public LogUploadStarter get() {  
    return new LogUploadStarter(
    		logcatCollectorProvider.get(), logFileManagerProvider.get(), logConfigProvider.get());
  }

  /**
   * Static entry point that wraps the same three providers, in the same order, in a new factory.
   */
  public static Factory<LogUploadStarter> create(
      Provider<LogcatCollector> logcatCollectorProvider,
      Provider<LogFileManager> logFileManagerProvider,
      Provider<LogConfig> logConfigProvider) {   
    return new LogUploadStarter_Factory(
        logcatCollectorProvider, logFileManagerProvider, logConfigProvider);
  }
}
