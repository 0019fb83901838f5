package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<Context> contextProvider;

    public UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory(final UrlbarModule module, final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory create(final UrlbarModule module, final a_2<Context> contextProvider) {
        return new UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory(module, contextProvider);
    }

    public static BrowserNavigationEventHandler
        provideBrowserNavigationEventHandler(final UrlbarModule module, final Context ctx) {
        return b_2.c(module.createBrowserNavigationEventHandler(ctx));
    }

    /**
     * module.createBrowserNavigationEventHandler builds a new handler on every call.
     * TabChooserPresenter, BottomNavigationPresenter, BrowserContentPresenter, OmniboxPresenter
     * and HistoryObserver all take this type, so any sharing among them has to come from how this
     * factory is held.
     */
    @Override
    public BrowserNavigationEventHandler get() {
        return provideBrowserNavigationEventHandler(this.module, this.contextProvider.get());
    }
}
