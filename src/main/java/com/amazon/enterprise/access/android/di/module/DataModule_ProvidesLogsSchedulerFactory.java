/*
 * Provides a LogsScheduler built by DataModule.createLogsScheduler from a Context that get() pulls
 * from its provider.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.logging.LogsScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesLogsSchedulerFactory implements Factory<LogsScheduler> {
  private final DataModule module;

  /**
   * The Context is the scheduler's only injected input and is fetched on each get() call.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ProvidesLogsSchedulerFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogsScheduler get() {
    // Since nothing is cached here, repeated calls ask the provider and the module again.
    return proxyProvidesLogsScheduler(module, contextProvider.get());
  }

  public static DataModule_ProvidesLogsSchedulerFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesLogsSchedulerFactory(module, contextProvider);
  }

  public static LogsScheduler proxyProvidesLogsScheduler(DataModule instance, Context context) {
    // A null scheduler throws NullPointerException rather than reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.createLogsScheduler(context));
  }
}
