/*
 * Creates a BottomNavigationPresenter by pulling the Context, both event handlers, the view and
 * the TabManager from five Providers and passing them to
 * UrlbarModule.createBottomNavigationPresenter. create() and the constructor only store these
 * sources. The work happens in get(), which delegates to the static provide method that
 * null-checks the module's result. Callers that already hold the five objects can call the static
 * method directly and skip the Providers.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationPresenter;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBottomNavigationPresenterFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<Context> contextProvider;

    private final Provider<BrowserNavigationEventHandler> handlerProvider;

    private final Provider<SearchEventHandler> searchHandlerProvider;

    private final Provider<BottomNavigationView> viewProvider;

    private final Provider<TabManager> managerProvider;

    /**
     * Keeps the module and one Provider source per presenter argument. Nothing is read from these
     * sources until get() runs.
     */
    public UrlbarModule_ProvidesBottomNavigationPresenterFactory(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<BrowserNavigationEventHandler> handlerProvider, final Provider<SearchEventHandler> searchHandlerProvider, final Provider<BottomNavigationView> viewProvider, final Provider<TabManager> managerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.searchHandlerProvider = searchHandlerProvider;
        this.viewProvider = viewProvider;
        this.managerProvider = managerProvider;
    }

    public static UrlbarModule_ProvidesBottomNavigationPresenterFactory create(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<BrowserNavigationEventHandler> handlerProvider, final Provider<SearchEventHandler> searchHandlerProvider, final Provider<BottomNavigationView> viewProvider, final Provider<TabManager> managerProvider) {
        return new UrlbarModule_ProvidesBottomNavigationPresenterFactory(module, contextProvider, handlerProvider, searchHandlerProvider, viewProvider, managerProvider);
    }

    /**
     * The argument order matches createBottomNavigationPresenter: Context, navigation handler,
     * search handler, view, TabManager. A null result throws a NullPointerException instead of
     * reaching the caller.
     */
    public static BottomNavigationPresenter provideBottomNavigationPresenter(final UrlbarModule module, final Context ctx, final BrowserNavigationEventHandler bwehi, final SearchEventHandler seh, final BottomNavigationView bnv, final TabManager tm) {
        return Preconditions.checkNotNullFromProvides(module.createBottomNavigationPresenter(ctx, bwehi, seh, bnv, tm));
    }

    @Override
    public BottomNavigationPresenter get() {
        // Java evaluates the five Provider reads left to right, once each per call, so each call
        // yields a new presenter built from whatever those Providers return at that moment.
        return provideBottomNavigationPresenter(this.module, this.contextProvider.get(), this.handlerProvider.get(), this.searchHandlerProvider.get(), this.viewProvider.get(), this.managerProvider.get());
    }
}
