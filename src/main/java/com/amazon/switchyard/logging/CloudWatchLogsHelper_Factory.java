/*
 * Creates a CloudWatchLogsHelper from the Context provider on each get() call. The component
 * leaves it unscoped, but every helper keeps its token in the same SharedPreferences file, so
 * separate helper instances read and write one stored value.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class CloudWatchLogsHelper_Factory implements Factory<CloudWatchLogsHelper> {
  private final Provider<Context> contextProvider;

  public CloudWatchLogsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CloudWatchLogsHelper get() {
    return new CloudWatchLogsHelper(contextProvider.get());
  }

  public static Factory<CloudWatchLogsHelper> create(Provider<Context> contextProvider) {
    return new CloudWatchLogsHelper_Factory(contextProvider);
  }
}
