/*
 * Builds a BrowserNavigationEventHandler from a Provider's Context through
 * UrlbarModule.createBrowserNavigationEventHandler, with the same null check as the other
 * factories here.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<Context> contextProvider;

    public UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory(final UrlbarModule module, final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory create(final UrlbarModule module, final Provider<Context> contextProvider) {
        return new UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory(module, contextProvider);
    }

    public static BrowserNavigationEventHandler
        provideBrowserNavigationEventHandler(final UrlbarModule module, final Context ctx) {
        return Preconditions.checkNotNullFromProvides(module.createBrowserNavigationEventHandler(ctx));
    }

    @Override
    public BrowserNavigationEventHandler get() {
        // A new handler is made per call, so any sharing of one navigation handler between
        // presenters has to come from whoever holds and reuses this factory's result.
        return provideBrowserNavigationEventHandler(this.module, this.contextProvider.get());
    }
}
