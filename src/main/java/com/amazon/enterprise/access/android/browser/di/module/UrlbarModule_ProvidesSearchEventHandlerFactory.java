package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;

import k1.b_2;

import l1.a_2;

/**
 * Builds a SearchEventHandler through the module from a Context provider.
 */
public final class UrlbarModule_ProvidesSearchEventHandlerFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<Context> context;

  public UrlbarModule_ProvidesSearchEventHandlerFactory(UrlbarModule module,
      a_2<Context> context) {
    this.module = module;
    this.context = context;
  }

  /**
   * The Context is fetched on each call rather than captured at construction. The provider
   * therefore decides which Context each handler receives.
   */
  @Override
  public SearchEventHandler get() {
    return provideSearchEventHandler(module, context.get());
  }

  public static UrlbarModule_ProvidesSearchEventHandlerFactory create(UrlbarModule module,
      a_2<Context> context) {
    return new UrlbarModule_ProvidesSearchEventHandlerFactory(module, context);
  }

  public static SearchEventHandler provideSearchEventHandler(UrlbarModule instance,
      Context context) {
    return b_2.c(instance.createSearchEventHandler(context));
  }
}
