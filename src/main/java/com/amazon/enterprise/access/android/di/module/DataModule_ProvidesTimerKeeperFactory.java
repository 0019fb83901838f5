package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.utils.TimerKeeper;

import k1.b_2;

import l1.a_2;

/**
 * Provides instance of a TimerKeeper class
 */
public final class DataModule_ProvidesTimerKeeperFactory implements a_2<TimerKeeper> {
  private final DataModule module;

  public DataModule_ProvidesTimerKeeperFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesTimerKeeperFactory create(DataModule module) {
    return new DataModule_ProvidesTimerKeeperFactory(module);
  }

  /**
   * Takes no dependencies. Each call asks the module again, so whether a TimerKeeper is shared
   * depends on providesTimerKeeper.
   */
  public static TimerKeeper provideTimerKeeper(DataModule instance) {
    return b_2.c(instance.createTimerKeeper());
  }

  @Override
  public TimerKeeper get() {
    return provideTimerKeeper(module);
  }
}
