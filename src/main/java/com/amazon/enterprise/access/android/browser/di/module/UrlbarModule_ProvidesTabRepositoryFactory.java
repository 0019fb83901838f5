/*
 * Supplies a TabRepository by passing an Android Context, a BrowserDatabaseHelper and a TabBuilder
 * from three Provider objects to UrlbarModule.createTabRepository. get() delegates to the static
 * provideTabRepository, which rejects a null result from the module before returning.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBuilder;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesTabRepositoryFactory implements Factory<TabRepository> {
  private final UrlbarModule module;

  private final Provider<Context> context;

  private final Provider<BrowserDatabaseHelper> browserDatabaseHelper;

  private final Provider<TabBuilder> tabBuilder;

  /**
   * Keeps the module and providers without checking them, so a null one fails only when get()
   * calls it.
   */
  public UrlbarModule_ProvidesTabRepositoryFactory(UrlbarModule module,
      Provider<Context> context, Provider<BrowserDatabaseHelper> browserDatabaseHelper,
      Provider<TabBuilder> tabBuilder) {
    this.module = module;
    this.context = context;
    this.browserDatabaseHelper = browserDatabaseHelper;
    this.tabBuilder = tabBuilder;
  }

  public static UrlbarModule_ProvidesTabRepositoryFactory create(UrlbarModule module,
      Provider<Context> context, Provider<BrowserDatabaseHelper> browserDatabaseHelper,
      Provider<TabBuilder> tabBuilder) {
    return new UrlbarModule_ProvidesTabRepositoryFactory(module, context, browserDatabaseHelper, tabBuilder);
  }

  /**
   * Static path for callers that already hold resolved inputs; if createTabRepository returns
   * null, checkNotNullFromProvides throws a NullPointerException instead of returning it.
   */
  public static TabRepository provideTabRepository(UrlbarModule instance, Context context,
      BrowserDatabaseHelper browserDatabaseHelper, TabBuilder tabBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.createTabRepository(context, browserDatabaseHelper, tabBuilder));
  }

  @Override
  public TabRepository get() {
    // Each call fetches all three inputs, context first, and calls createTabRepository again. This
    // class keeps no repository of its own, so any sharing comes from the module or the held Provider
    // objects.
    return provideTabRepository(module, context.get(), browserDatabaseHelper.get(), tabBuilder.get());
  }
}
