/*
 * Builds a MetricsObserver from a Kinesis metrics helper and a TimerKeeper via
 * DataModule.createMetricsObserver, and throws a NullPointerException if that returns null. Only
 * this static method exists, with no stored state.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper;
import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;
import com.amazon.enterprise.access.android.ui.base.MetricsObserver;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesMetricsObserverFactory {
  public static MetricsObserver createMetricsObserver(DataModule instance,
      KinesisMetricsHelper metricsHelper, TimerKeeper timerKeeper) {
    return Preconditions.checkNotNullFromProvides(instance.createMetricsObserver(metricsHelper, timerKeeper));
  }
}
