package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.settings.LogProcessor;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesLogProcessorFactory {
  /**
   * Builds a LogProcessor from DataModule with no other inputs.
   */
  public static LogProcessor proxyProvidesLogProcessor(DataModule instance) {
    return b_2.c(instance.createLogProcessor());
  }
}
