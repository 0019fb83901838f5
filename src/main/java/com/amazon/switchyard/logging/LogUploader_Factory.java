/*
 * Builds a LogUploader from a retry helper and a LogHeader, both taken from providers on each
 * get() call.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogUploader_Factory implements Factory<LogUploader> {
  private final Provider<LogUploader.LogUploaderRetryHelper> retryHelperProvider;
	
	private final Provider<LogHeader> logHeaderProvider;
  
  public LogUploader_Factory(
      Provider<LogUploader.LogUploaderRetryHelper> retryHelperProvider,
      Provider<LogHeader> logHeaderProvider) {  
    this.retryHelperProvider = retryHelperProvider;
    this.logHeaderProvider = logHeaderProvider;
  }

  /**
   * Each call returns a new LogUploader. Each new uploader makes its own single-thread executor,
   * so uploads are serialized only within one instance.
   */
  @Override
  public LogUploader get() {  
    return new LogUploader(retryHelperProvider.get(), logHeaderProvider.get());
  }

  public static Factory<LogUploader> create(
      Provider<LogUploader.LogUploaderRetryHelper> retryHelperProvider,
      Provider<LogHeader> logHeaderProvider) {   
    return new LogUploader_Factory(retryHelperProvider, logHeaderProvider);
  }
}
