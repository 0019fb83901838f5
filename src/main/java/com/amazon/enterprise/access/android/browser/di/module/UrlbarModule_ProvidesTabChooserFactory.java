/*
 * Supplies a TabChooser built by the module's createTabChooser from a View, a TabManager and a
 * TabThumbnailManager, each resolved from its provider. get() resolves all three and passes them
 * to the static provideTabChooser, which can also be called with resolved objects, and create()
 * wraps the constructor. The view provider is typed only as View, so which view arrives depends on
 * how the graph binds that type.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.view.View;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesTabChooserFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<View> view;

  private final Provider<TabManager> tabManager;

  private final Provider<TabThumbnailManager> tabThumbnailManager;

  public UrlbarModule_ProvidesTabChooserFactory(UrlbarModule module, Provider<View> view,
      Provider<TabManager> tabManager, Provider<TabThumbnailManager> tabThumbnailManager) {
    this.module = module;
    this.view = view;
    this.tabManager = tabManager;
    this.tabThumbnailManager = tabThumbnailManager;
  }

  @Override
  public TabChooser get() {
    // Providers resolve in argument order on every call: View first, then TabManager, then
    // TabThumbnailManager.
    return provideTabChooser(module, view.get(), tabManager.get(), tabThumbnailManager.get());
  }

  public static UrlbarModule_ProvidesTabChooserFactory create(UrlbarModule module, Provider<View> view,
      Provider<TabManager> tabManager, Provider<TabThumbnailManager> tabThumbnailManager) {
    return new UrlbarModule_ProvidesTabChooserFactory(module, view, tabManager, tabThumbnailManager);
  }

  public static TabChooser provideTabChooser(UrlbarModule instance, View view,
      TabManager tabManager, TabThumbnailManager tabThumbnailManager) {
    // A null chooser from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTabChooser(view, tabManager, tabThumbnailManager));
  }
}
