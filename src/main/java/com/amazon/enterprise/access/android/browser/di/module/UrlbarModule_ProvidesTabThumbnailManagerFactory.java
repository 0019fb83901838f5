/*
 * Supplies a TabThumbnailManager from UrlbarModule.createTabThumbnailManager, with no other
 * inputs; get() and the static method share one path.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesTabThumbnailManagerFactory implements Factory<TabThumbnailManager> {
  private final UrlbarModule module;

  /**
   * Holds only the module; a null module is accepted here and fails at the first get().
   */
  public UrlbarModule_ProvidesTabThumbnailManagerFactory(UrlbarModule module) {
    this.module = module;
  }

  public static UrlbarModule_ProvidesTabThumbnailManagerFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesTabThumbnailManagerFactory(module);
  }

  /**
   * Needs nothing but the module. Every call runs createTabThumbnailManager again and passes the
   * result through Preconditions.checkNotNullFromProvides before returning it.
   */
  public static TabThumbnailManager provideTabThumbnailManager(UrlbarModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createTabThumbnailManager());
  }

  @Override
  public TabThumbnailManager get() {
    return provideTabThumbnailManager(module);
  }
}
