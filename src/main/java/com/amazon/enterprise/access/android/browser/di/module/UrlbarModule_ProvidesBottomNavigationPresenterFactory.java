package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationPresenter;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesBottomNavigationPresenterFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<Context> contextProvider;

    private final a_2<BrowserNavigationEventHandler> handlerProvider;

    private final a_2<SearchEventHandler> searchHandlerProvider;

    private final a_2<BottomNavigationView> viewProvider;

    private final a_2<TabManager> managerProvider;

    /**
     * Keeps the module and one a_2 source per presenter argument. Nothing is read from these
     * sources until get() runs.
     */
    public UrlbarModule_ProvidesBottomNavigationPresenterFactory(final UrlbarModule module, final a_2<Context> contextProvider, final a_2<BrowserNavigationEventHandler> handlerProvider, final a_2<SearchEventHandler> searchHandlerProvider, final a_2<BottomNavigationView> viewProvider, final a_2<TabManager> managerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.searchHandlerProvider = searchHandlerProvider;
        this.viewProvider = viewProvider;
        this.managerProvider = managerProvider;
    }

    public static UrlbarModule_ProvidesBottomNavigationPresenterFactory create(final UrlbarModule module, final a_2<Context> contextProvider, final a_2<BrowserNavigationEventHandler> handlerProvider, final a_2<SearchEventHandler> searchHandlerProvider, final a_2<BottomNavigationView> viewProvider, final a_2<TabManager> managerProvider) {
        return new UrlbarModule_ProvidesBottomNavigationPresenterFactory(module, contextProvider, handlerProvider, searchHandlerProvider, viewProvider, managerProvider);
    }

    public static BottomNavigationPresenter provideBottomNavigationPresenter(final UrlbarModule module, final Context ctx, final BrowserNavigationEventHandler bwehi, final SearchEventHandler seh, final BottomNavigationView bnv, final TabManager tm) {
        return b_2.c(module.createBottomNavigationPresenter(ctx, bwehi, seh, bnv, tm));
    }

    /**
     * Every call pulls all five dependencies again and builds a new presenter. Java evaluates
     * arguments left to right, so the context, navigation handler, search handler, view and
     * TabManager are obtained in that order. A source that throws stops the sources after it from
     * being asked.
     */
    @Override
    public BottomNavigationPresenter get() {
        return provideBottomNavigationPresenter(this.module, this.contextProvider.get(), this.handlerProvider.get(), this.searchHandlerProvider.get(), this.viewProvider.get(), this.managerProvider.get());
    }
}
