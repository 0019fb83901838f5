/*
 * Assembles a BrowserContentPresenter from six Providers: Context, WebViewPresenter,
 * BrowserContentContainer, TabManager, TabThumbnailManager and the navigation event handler. The
 * object is built by UrlbarModule.createBrowserContentPresenter. get() reads every Provider and
 * hands the values to the static provide method, which null-checks the module's result. The static
 * method can also be called directly with ready-made arguments.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBrowserContentPresenterFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the WebViewPresenter that goes inside the result, not the BrowserContentPresenter
     * this factory builds.
     */
    private final Provider<WebViewPresenter> presenterProvider;

    private final Provider<BrowserContentContainer> containerProvider;

    private final Provider<TabManager> managerProvider;

    /**
     * Its value lands in the tmm argument; the module builds one from fixed values in
     * createTabThumbnailManager.
     */
    private final Provider<TabThumbnailManager> thumbnailManagerProvider;

    private final Provider<BrowserNavigationEventHandler> handlerProvider;

    /**
     * Stores one Provider source per presenter argument. None of them is read until get() runs.
     */
    public UrlbarModule_ProvidesBrowserContentPresenterFactory(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<WebViewPresenter> presenterProvider, final Provider<BrowserContentContainer> containerProvider, final Provider<TabManager> managerProvider, final Provider<TabThumbnailManager> thumbnailManagerProvider, final Provider<BrowserNavigationEventHandler> handlerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.presenterProvider = presenterProvider;
        this.containerProvider = containerProvider;
        this.managerProvider = managerProvider;
        this.thumbnailManagerProvider = thumbnailManagerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static UrlbarModule_ProvidesBrowserContentPresenterFactory create(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<WebViewPresenter> presenterProvider, final Provider<BrowserContentContainer> containerProvider, final Provider<TabManager> managerProvider, final Provider<TabThumbnailManager> thumbnailManagerProvider, final Provider<BrowserNavigationEventHandler> handlerProvider) {
        return new UrlbarModule_ProvidesBrowserContentPresenterFactory(module, contextProvider, presenterProvider, containerProvider, managerProvider, thumbnailManagerProvider, handlerProvider);
    }

    /**
     * The arguments go to the module in the same order they arrive; a null from the module throws
     * a NullPointerException rather than being returned.
     */
    public static BrowserContentPresenter provideBrowserContentPresenter(final UrlbarModule module, final Context ctx, final WebViewPresenter wvp, final BrowserContentContainer bcc, final TabManager tm, final TabThumbnailManager tmm, final BrowserNavigationEventHandler bnehi) {
        return Preconditions.checkNotNullFromProvides(module.createBrowserContentPresenter(ctx, wvp, bcc, tm, tmm, bnehi));
    }

    @Override
    public BrowserContentPresenter get() {
        // Each call reads all six Providers once, left to right, and builds a new presenter, so
        // whether the WebViewPresenter or TabManager is shared depends on what those Providers
        // return.
        return provideBrowserContentPresenter(this.module, this.contextProvider.get(), this.presenterProvider.get(), this.containerProvider.get(), this.managerProvider.get(), this.thumbnailManagerProvider.get(), this.handlerProvider.get());
    }
}
