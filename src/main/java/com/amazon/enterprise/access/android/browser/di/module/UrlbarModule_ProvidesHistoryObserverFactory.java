/*
 * Supplies a HistoryObserver by passing a HistoryRepository and a BrowserNavigationEventHandler,
 * each resolved from its provider, to the module's createHistoryObserver. get() delegates to the
 * static provideHistoryObserver, and create() is a thin constructor wrapper for the graph to use.
 * Both providers are resolved afresh on every get(), so whether the observer shares one repository
 * or handler with other objects depends on how those providers are scoped.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.history.HistoryObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesHistoryObserverFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<HistoryRepository> historyRepository;

  private final Provider<BrowserNavigationEventHandler> browserNavigationEventHandler;

  public UrlbarModule_ProvidesHistoryObserverFactory(UrlbarModule module,
      Provider<HistoryRepository> historyRepository,
      Provider<BrowserNavigationEventHandler> browserNavigationEventHandler) {
    this.module = module;
    this.historyRepository = historyRepository;
    this.browserNavigationEventHandler = browserNavigationEventHandler;
  }

  @Override
  public HistoryObserver get() {
    // The repository provider is resolved before the event handler provider.
    return provideHistoryObserver(module, historyRepository.get(), browserNavigationEventHandler.get());
  }

  public static UrlbarModule_ProvidesHistoryObserverFactory create(UrlbarModule module,
      Provider<HistoryRepository> historyRepository,
      Provider<BrowserNavigationEventHandler> browserNavigationEventHandler) {
    return new UrlbarModule_ProvidesHistoryObserverFactory(module, historyRepository, browserNavigationEventHandler);
  }

  public static HistoryObserver provideHistoryObserver(UrlbarModule instance,
      HistoryRepository historyRepository, BrowserNavigationEventHandler eventHandler) {
    // A null observer from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createHistoryObserver(historyRepository, eventHandler));
  }
}
