/*
 * Supplies the module's ProgressBar from getProgressBar, with no other dependencies; each get()
 * asks the module again rather than caching the view.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.ProgressBar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesProgressBarFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesProgressBarFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public ProgressBar get() {
    return provideProgressBar(module);
  }

  public static UrlbarModule_ProvidesProgressBarFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesProgressBarFactory(module);
  }

  public static ProgressBar provideProgressBar(UrlbarModule instance) {
    // A null ProgressBar from the module throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.getProgressBar());
  }
}
