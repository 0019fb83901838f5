/*
 * Builds a BrowserEventHandler from the Context that a Provider supplies, through
 * UrlbarModule.createBrowserEventHandler, and throws a NullPointerException if that method returns
 * null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBrowserEventHandlerFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<Context> contextProvider;

    public UrlbarModule_ProvidesBrowserEventHandlerFactory(final UrlbarModule module, final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UrlbarModule_ProvidesBrowserEventHandlerFactory create(final UrlbarModule module, final Provider<Context> contextProvider) {
        return new UrlbarModule_ProvidesBrowserEventHandlerFactory(module, contextProvider);
    }

    public static BrowserEventHandler provideBrowserEventHandler(final UrlbarModule module, final Context ctx) {
        return Preconditions.checkNotNullFromProvides(module.createBrowserEventHandler(ctx));
    }

    @Override
    public BrowserEventHandler get() {
        // contextProvider is read afresh on each call, and the module makes a new handler every
        // time, so two calls give two handlers.
        return provideBrowserEventHandler(this.module, this.contextProvider.get());
    }
}
