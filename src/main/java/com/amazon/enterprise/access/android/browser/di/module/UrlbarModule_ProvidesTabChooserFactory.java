package com.amazon.enterprise.access.android.browser.di.module;

import android.view.View;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import k1.b_2;

import l1.a_2;

/**
 * Builds a TabChooser from a View, the TabManager and the TabThumbnailManager, each taken from its
 * own provider.
 */
public final class UrlbarModule_ProvidesTabChooserFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<View> view;

  private final a_2<TabManager> tabManager;

  private final a_2<TabThumbnailManager> tabThumbnailManager;

  public UrlbarModule_ProvidesTabChooserFactory(UrlbarModule module, a_2<View> view,
      a_2<TabManager> tabManager, a_2<TabThumbnailManager> tabThumbnailManager) {
    this.module = module;
    this.view = view;
    this.tabManager = tabManager;
    this.tabThumbnailManager = tabThumbnailManager;
  }

  /**
   * Providers are resolved in argument order: view, tab manager, then thumbnail manager.
   * Reordering the arguments changes that order, which matters if one provider relies on another's
   * side effects.
   */
  @Override
  public TabChooser get() {
    return provideTabChooser(module, view.get(), tabManager.get(), tabThumbnailManager.get());
  }

  public static UrlbarModule_ProvidesTabChooserFactory create(UrlbarModule module, a_2<View> view,
      a_2<TabManager> tabManager, a_2<TabThumbnailManager> tabThumbnailManager) {
    return new UrlbarModule_ProvidesTabChooserFactory(module, view, tabManager, tabThumbnailManager);
  }

  public static TabChooser provideTabChooser(UrlbarModule instance, View view,
      TabManager tabManager, TabThumbnailManager tabThumbnailManager) {
    return b_2.c(instance.createTabChooser(view, tabManager, tabThumbnailManager));
  }
}
