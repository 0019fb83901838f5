/*
 * Supplies a SearchEventHandler built by the module's createSearchEventHandler from an Android
 * Context resolved through its provider. get() passes that Context to the static
 * provideSearchEventHandler, which callers with a Context at hand can use directly. Each get()
 * resolves the Context anew and calls the module again.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesSearchEventHandlerFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<Context> context;

  public UrlbarModule_ProvidesSearchEventHandlerFactory(UrlbarModule module,
      Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public SearchEventHandler get() {
    return provideSearchEventHandler(module, context.get());
  }

  public static UrlbarModule_ProvidesSearchEventHandlerFactory create(UrlbarModule module,
      Provider<Context> context) {
    return new UrlbarModule_ProvidesSearchEventHandlerFactory(module, context);
  }

  public static SearchEventHandler provideSearchEventHandler(UrlbarModule instance,
      Context context) {
    // A null handler from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSearchEventHandler(context));
  }
}
