/*
 * Exposes the module's stored BrowserContentContainer as a Factory; provideBrowserContentContainer
 * reads getBrowserContentContainer and throws a NullPointerException if the container given to the
 * constructor was null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesBrowserContentContainerFactory implements Factory {
    private final UrlbarModule module;

    public UrlbarModule_ProvidesBrowserContentContainerFactory(final UrlbarModule module) {
        this.module = module;
    }

    public static UrlbarModule_ProvidesBrowserContentContainerFactory create(final UrlbarModule module) {
        return new UrlbarModule_ProvidesBrowserContentContainerFactory(module);
    }

    public static BrowserContentContainer provideBrowserContentContainer(final UrlbarModule module) {
        return Preconditions.checkNotNullFromProvides(module.getBrowserContentContainer());
    }

    @Override
    public BrowserContentContainer get() {
        // Unlike the presenter factories, this one returns the same stored object every time.
        return provideBrowserContentContainer(this.module);
    }
}
