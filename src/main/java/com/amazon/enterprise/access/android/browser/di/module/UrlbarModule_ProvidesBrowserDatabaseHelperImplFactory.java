/*
 * Turns an OpenHelperFacade from a Provider into a BrowserDatabaseHelper through
 * UrlbarModule.createBrowserDatabaseHelper, which builds a BrowserDatabaseHelperImpl. The class
 * name mentions Impl, but the methods return the BrowserDatabaseHelper interface type.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<OpenHelperFacade> facadeProvider;

    public UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory(final UrlbarModule module, final Provider<OpenHelperFacade> facadeProvider) {
        this.module = module;
        this.facadeProvider = facadeProvider;
    }

    public static UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory create(final UrlbarModule module, final Provider<OpenHelperFacade> facadeProvider) {
        return new UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory(module, facadeProvider);
    }

    public static BrowserDatabaseHelper provideBrowserDatabaseHelper(final UrlbarModule module, final OpenHelperFacade sohfi) {
        return Preconditions.checkNotNullFromProvides(module.createBrowserDatabaseHelper(sohfi));
    }

    @Override
    public BrowserDatabaseHelper get() {
        // facadeProvider is read on each call, so each get() returns a new helper around whatever
        // facade it supplies; a null result throws a NullPointerException.
        return provideBrowserDatabaseHelper(this.module, this.facadeProvider.get());
    }
}
