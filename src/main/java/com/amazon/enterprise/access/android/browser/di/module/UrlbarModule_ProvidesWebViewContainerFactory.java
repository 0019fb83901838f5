package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.FrameLayout;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesWebViewContainerFactory implements a_2<FrameLayout> {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesWebViewContainerFactory(UrlbarModule module) {
    this.module = module;
  }

  public static UrlbarModule_ProvidesWebViewContainerFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesWebViewContainerFactory(module);
  }

  /**
   * Reads the container through getWebViewContainer on every call. This class neither creates nor
   * stores a FrameLayout.
   */
  public static FrameLayout provideWebViewContainer(UrlbarModule instance) {
    return b_2.c(instance.getWebViewContainer());
  }

  @Override
  public FrameLayout get() {
    return provideWebViewContainer(module);
  }
}
