package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesTabThumbnailManagerFactory implements a_2<TabThumbnailManager> {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesTabThumbnailManagerFactory(UrlbarModule module) {
    this.module = module;
  }

  public static UrlbarModule_ProvidesTabThumbnailManagerFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesTabThumbnailManagerFactory(module);
  }

  /**
   * Needs nothing but the module. Every call runs createTabThumbnailManager again and passes the
   * result through b_2.c before returning it.
   */
  public static TabThumbnailManager provideTabThumbnailManager(UrlbarModule instance) {
    return b_2.c(instance.createTabThumbnailManager());
  }

  @Override
  public TabThumbnailManager get() {
    return provideTabThumbnailManager(module);
  }
}
