package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.logging.LogsScheduler;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a LogsScheduler bound to the Context from its provider. That provider is resolved again
 * on every get(), so which Context is used depends entirely on it.
 */
public final class DataModule_ProvidesLogsSchedulerFactory implements a_2<LogsScheduler> {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  public DataModule_ProvidesLogsSchedulerFactory(DataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogsScheduler get() {
    return proxyProvidesLogsScheduler(module, contextProvider.get());
  }

  public static DataModule_ProvidesLogsSchedulerFactory create(DataModule module,
      a_2<Context> contextProvider) {
    return new DataModule_ProvidesLogsSchedulerFactory(module, contextProvider);
  }

  public static LogsScheduler proxyProvidesLogsScheduler(DataModule instance, Context context) {
    return b_2.c(instance.createLogsScheduler(context));
  }
}
