/*
 * One static method builds a LogsObserver from a LogsSender and a TimerKeeper through
 * DataModule.createLogsObserver and rejects null. No Factory or fields exist, so the caller
 * supplies both inputs.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;
import com.amazon.enterprise.access.android.ui.base.LogsObserver;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesLogsObserverFactory {
  public static LogsObserver proxyProvidesLogsObserver(DataModule instance, LogsSender logsSender,
      TimerKeeper timerKeeper) {
    return Preconditions.checkNotNullFromProvides(instance.createLogsObserver(logsSender, timerKeeper));
  }
}
