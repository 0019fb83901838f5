/*
 * Supplies a TabBuilder from the module's createTabBuilder with no dependencies; get() and the
 * static provideTabBuilder reach the same call, and nothing is cached, so each get() asks the
 * module again.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesTabBuilderFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesTabBuilderFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public TabBuilder get() {
    return provideTabBuilder(module);
  }

  public static UrlbarModule_ProvidesTabBuilderFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesTabBuilderFactory(module);
  }

  public static TabBuilder provideTabBuilder(UrlbarModule instance) {
    // A null builder from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTabBuilder());
  }
}
