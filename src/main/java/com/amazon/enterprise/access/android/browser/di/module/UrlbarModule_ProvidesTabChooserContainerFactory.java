package com.amazon.enterprise.access.android.browser.di.module;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a View, namely the module's getTabChooserContainer(), not a view built here. Every get() asks
 * the module again.
 */
public final class UrlbarModule_ProvidesTabChooserContainerFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesTabChooserContainerFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public View get() {
    return provideTabChooserContainer(module);
  }

  public static UrlbarModule_ProvidesTabChooserContainerFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesTabChooserContainerFactory(module);
  }

  public static View provideTabChooserContainer(UrlbarModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getTabChooserContainer());
  }
}
