package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBuilder;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a TabRepository from UrlbarModule.createTabRepository, built from a Context, the
 * BrowserDatabaseHelper and a TabBuilder.
 */
public final class UrlbarModule_ProvidesTabRepositoryFactory implements a_2<TabRepository> {
  private final UrlbarModule module;

  private final a_2<Context> context;

  private final a_2<BrowserDatabaseHelper> browserDatabaseHelper;

  private final a_2<TabBuilder> tabBuilder;

  public UrlbarModule_ProvidesTabRepositoryFactory(UrlbarModule module,
      a_2<Context> context, a_2<BrowserDatabaseHelper> browserDatabaseHelper,
      a_2<TabBuilder> tabBuilder) {
    this.module = module;
    this.context = context;
    this.browserDatabaseHelper = browserDatabaseHelper;
    this.tabBuilder = tabBuilder;
  }

  public static UrlbarModule_ProvidesTabRepositoryFactory create(UrlbarModule module,
      a_2<Context> context, a_2<BrowserDatabaseHelper> browserDatabaseHelper,
      a_2<TabBuilder> tabBuilder) {
    return new UrlbarModule_ProvidesTabRepositoryFactory(module, context, browserDatabaseHelper, tabBuilder);
  }

  public static TabRepository provideTabRepository(UrlbarModule instance, Context context,
      BrowserDatabaseHelper browserDatabaseHelper, TabBuilder tabBuilder) {
    return b_2.c(instance.createTabRepository(context, browserDatabaseHelper, tabBuilder));
  }

  @Override
  public TabRepository get() {
    // Each call fetches all three inputs, context first, and calls createTabRepository again. This
    // class keeps no repository of its own, so any sharing comes from the module or the held a_2
    // objects.
    return provideTabRepository(module, context.get(), browserDatabaseHelper.get(), tabBuilder.get());
  }
}
