/*
 * Supplies a TabChooserPresenter built by the module's createTabChooserPresenter from a Context, a
 * TabChooser, a BrowserNavigationEventHandler and a TabManager, each taken from its provider.
 * get() resolves the four and passes them to the static provideTabChooserPresenter, and create()
 * wraps the constructor for the graph. Since nothing is cached, each get() resolves every provider
 * again, so whether the presenter and a separately injected TabChooser share one instance depends
 * on how the TabChooser provider is scoped.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooserPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesTabChooserPresenterFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<Context> context;

  private final Provider<TabChooser> tabChooser;

  private final Provider<BrowserNavigationEventHandler> browserNavigationEventHandler;

  private final Provider<TabManager> tabManager;

  /**
   * Only stores the providers; none is resolved until get(), so construction does not need any
   * dependency to exist yet.
   */
  public UrlbarModule_ProvidesTabChooserPresenterFactory(UrlbarModule module,
      Provider<Context> context, Provider<TabChooser> tabChooser,
      Provider<BrowserNavigationEventHandler> browserNavigationEventHandler,
      Provider<TabManager> tabManager) {
    this.module = module;
    this.context = context;
    this.tabChooser = tabChooser;
    this.browserNavigationEventHandler = browserNavigationEventHandler;
    this.tabManager = tabManager;
  }

  @Override
  public TabChooserPresenter get() {
    // Resolution order follows the arguments: Context, TabChooser, event handler, then TabManager.
    return provideTabChooserPresenter(module, context.get(), tabChooser.get(), browserNavigationEventHandler.get(), tabManager.get());
  }

  public static UrlbarModule_ProvidesTabChooserPresenterFactory create(UrlbarModule module,
      Provider<Context> context, Provider<TabChooser> tabChooser,
      Provider<BrowserNavigationEventHandler> browserNavigationEventHandler,
      Provider<TabManager> tabManager) {
    return new UrlbarModule_ProvidesTabChooserPresenterFactory(module, context, tabChooser, browserNavigationEventHandler, tabManager);
  }

  public static TabChooserPresenter provideTabChooserPresenter(UrlbarModule instance,
      Context context, TabChooser tabChooser,
      BrowserNavigationEventHandler browserNavigationEventHandler, TabManager tabManager) {
    // A null presenter from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTabChooserPresenter(context, tabChooser, browserNavigationEventHandler, tabManager));
  }
}
