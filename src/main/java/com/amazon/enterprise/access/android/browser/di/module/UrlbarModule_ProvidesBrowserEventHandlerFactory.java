package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesBrowserEventHandlerFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<Context> contextProvider;

    public UrlbarModule_ProvidesBrowserEventHandlerFactory(final UrlbarModule module, final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UrlbarModule_ProvidesBrowserEventHandlerFactory create(final UrlbarModule module, final a_2<Context> contextProvider) {
        return new UrlbarModule_ProvidesBrowserEventHandlerFactory(module, contextProvider);
    }

    public static BrowserEventHandler provideBrowserEventHandler(final UrlbarModule module, final Context ctx) {
        return b_2.c(module.createBrowserEventHandler(ctx));
    }

    /**
     * Every call reads the Context again from contextProvider. module.createBrowserEventHandler
     * builds a new handler on each call, so two calls do not go through one constructed handler.
     */
    @Override
    public BrowserEventHandler get() {
        return provideBrowserEventHandler(this.module, this.contextProvider.get());
    }
}
