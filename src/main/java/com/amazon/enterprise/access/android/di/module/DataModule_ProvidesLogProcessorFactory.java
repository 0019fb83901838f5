/*
 * A static bridge that returns the LogProcessor from DataModule.createLogProcessor, which takes no
 * inputs, and throws NullPointerException if that result is null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.settings.LogProcessor;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesLogProcessorFactory {
  public static LogProcessor proxyProvidesLogProcessor(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createLogProcessor());
  }
}
