/*
 * Supplies the FrameLayout returned by UrlbarModule.getWebViewContainer, checked for null on each
 * call. Unlike its neighbours it calls a getter rather than a create method, and each get() asks
 * the module again.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.FrameLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesWebViewContainerFactory implements Factory<FrameLayout> {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesWebViewContainerFactory(UrlbarModule module) {
    this.module = module;
  }

  public static UrlbarModule_ProvidesWebViewContainerFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesWebViewContainerFactory(module);
  }

  /**
   * Throws a NullPointerException through checkNotNullFromProvides if getWebViewContainer returns
   * null.
   */
  public static FrameLayout provideWebViewContainer(UrlbarModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getWebViewContainer());
  }

  @Override
  public FrameLayout get() {
    return provideWebViewContainer(module);
  }
}
