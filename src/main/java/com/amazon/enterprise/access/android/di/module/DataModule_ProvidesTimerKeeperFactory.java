/*
 * Supplies a TimerKeeper from DataModule's no-argument createTimerKeeper, through either get() or
 * the static provideTimerKeeper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides instance of a TimerKeeper class
 */
public final class DataModule_ProvidesTimerKeeperFactory implements Factory<TimerKeeper> {
  private final DataModule module;

  public DataModule_ProvidesTimerKeeperFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesTimerKeeperFactory create(DataModule module) {
    return new DataModule_ProvidesTimerKeeperFactory(module);
  }

  public static TimerKeeper provideTimerKeeper(DataModule instance) {
    // If createTimerKeeper returns null, checkNotNullFromProvides throws a NullPointerException
    // rather than returning it.
    return Preconditions.checkNotNullFromProvides(instance.createTimerKeeper());
  }

  @Override
  public TimerKeeper get() {
    return provideTimerKeeper(module);
  }
}
