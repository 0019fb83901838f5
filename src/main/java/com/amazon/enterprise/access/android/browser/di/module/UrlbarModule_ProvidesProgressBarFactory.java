package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.ProgressBar;

import k1.b_2;

import l1.a_2;

/**
 * Returns the ProgressBar that the module exposes through getProgressBar(). No view is created
 * here, and every call asks the module again.
 */
public final class UrlbarModule_ProvidesProgressBarFactory implements a_2 {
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
    return b_2.c(instance.getProgressBar());
  }
}
