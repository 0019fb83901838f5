package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.history.HistoryObserver;

import k1.b_2;

import l1.a_2;

/**
 * Builds a HistoryObserver from the history repository provider and the navigation event handler
 * provider.
 */
public final class UrlbarModule_ProvidesHistoryObserverFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<HistoryRepository> historyRepository;

  private final a_2<BrowserNavigationEventHandler> browserNavigationEventHandler;

  public UrlbarModule_ProvidesHistoryObserverFactory(UrlbarModule module,
      a_2<HistoryRepository> historyRepository,
      a_2<BrowserNavigationEventHandler> browserNavigationEventHandler) {
    this.module = module;
    this.historyRepository = historyRepository;
    this.browserNavigationEventHandler = browserNavigationEventHandler;
  }

  /**
   * Both dependencies are pulled on each call, repository first. This class keeps no instance, so
   * any caching lies with those providers or the module.
   */
  @Override
  public HistoryObserver get() {
    return provideHistoryObserver(module, historyRepository.get(), browserNavigationEventHandler.get());
  }

  public static UrlbarModule_ProvidesHistoryObserverFactory create(UrlbarModule module,
      a_2<HistoryRepository> historyRepository,
      a_2<BrowserNavigationEventHandler> browserNavigationEventHandler) {
    return new UrlbarModule_ProvidesHistoryObserverFactory(module, historyRepository, browserNavigationEventHandler);
  }

  /**
   * The parameter is named eventHandler here, but it receives the BrowserNavigationEventHandler
   * passed in by get().
   */
  public static HistoryObserver provideHistoryObserver(UrlbarModule instance,
      HistoryRepository historyRepository, BrowserNavigationEventHandler eventHandler) {
    return b_2.c(instance.createHistoryObserver(historyRepository, eventHandler));
  }
}
