/*
 * Supplies a TabManager.TabManagerObserver taken from the module's createTabManagerObserver; the
 * factory needs no other dependency, and each get() calls the module again without caching the
 * observer.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesNoOpTabManagerObserverFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesNoOpTabManagerObserverFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public TabManager.TabManagerObserver get() {
    return provideNoOpTabManagerObserver(module);
  }

  public static UrlbarModule_ProvidesNoOpTabManagerObserverFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesNoOpTabManagerObserverFactory(module);
  }

  public static TabManager.TabManagerObserver provideNoOpTabManagerObserver(UrlbarModule instance) {
    // The module method called is createTabManagerObserver; a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTabManagerObserver());
  }
}
