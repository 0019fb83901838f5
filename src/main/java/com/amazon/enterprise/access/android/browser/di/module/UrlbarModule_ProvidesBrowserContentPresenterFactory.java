package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesBrowserContentPresenterFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<Context> contextProvider;

    private final a_2<WebViewPresenter> presenterProvider;

    private final a_2<BrowserContentContainer> containerProvider;

    private final a_2<TabManager> managerProvider;

    private final a_2<TabThumbnailManager> thumbnailManagerProvider;

    private final a_2<BrowserNavigationEventHandler> handlerProvider;

    /**
     * Stores one a_2 source per presenter argument. None of them is read until get() runs.
     */
    public UrlbarModule_ProvidesBrowserContentPresenterFactory(final UrlbarModule module, final a_2<Context> contextProvider, final a_2<WebViewPresenter> presenterProvider, final a_2<BrowserContentContainer> containerProvider, final a_2<TabManager> managerProvider, final a_2<TabThumbnailManager> thumbnailManagerProvider, final a_2<BrowserNavigationEventHandler> handlerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.presenterProvider = presenterProvider;
        this.containerProvider = containerProvider;
        this.managerProvider = managerProvider;
        this.thumbnailManagerProvider = thumbnailManagerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static UrlbarModule_ProvidesBrowserContentPresenterFactory create(final UrlbarModule module, final a_2<Context> contextProvider, final a_2<WebViewPresenter> presenterProvider, final a_2<BrowserContentContainer> containerProvider, final a_2<TabManager> managerProvider, final a_2<TabThumbnailManager> thumbnailManagerProvider, final a_2<BrowserNavigationEventHandler> handlerProvider) {
        return new UrlbarModule_ProvidesBrowserContentPresenterFactory(module, contextProvider, presenterProvider, containerProvider, managerProvider, thumbnailManagerProvider, handlerProvider);
    }

    /**
     * bnehi is the BrowserNavigationEventHandler. It goes last, matching the parameter order of
     * createBrowserContentPresenter.
     */
    public static BrowserContentPresenter provideBrowserContentPresenter(final UrlbarModule module, final Context ctx, final WebViewPresenter wvp, final BrowserContentContainer bcc, final TabManager tm, final TabThumbnailManager tmm, final BrowserNavigationEventHandler bnehi) {
        return b_2.c(module.createBrowserContentPresenter(ctx, wvp, bcc, tm, tmm, bnehi));
    }

    /**
     * Each call fetches all six dependencies left to right in argument order and builds a new
     * BrowserContentPresenter. UrlbarModule's create methods for WebViewPresenter and
     * TabThumbnailManager return new objects each time, so a shared instance must come from the
     * sources passed in here.
     */
    @Override
    public BrowserContentPresenter get() {
        return provideBrowserContentPresenter(this.module, this.contextProvider.get(), this.presenterProvider.get(), this.containerProvider.get(), this.managerProvider.get(), this.thumbnailManagerProvider.get(), this.handlerProvider.get());
    }
}
