/*
 * Builds a LogConfig over the SharedPreferencesWrapper from its provider each time get() runs; the
 * component wraps it in DoubleCheck, so one LogConfig serves the whole graph.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogConfig_Factory implements Factory<LogConfig> {
  private final Provider<SharedPreferencesWrapper> preferencesProvider;

  public LogConfig_Factory(Provider<SharedPreferencesWrapper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LogConfig get() {
    // No preference is read here; values are read later, when LogConfig's getters are called.
    return new LogConfig(preferencesProvider.get());
  }

  public static Factory<LogConfig> create(Provider<SharedPreferencesWrapper> preferencesProvider) {
    return new LogConfig_Factory(preferencesProvider);
  }
}
