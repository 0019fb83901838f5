package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<OpenHelperFacade> facadeProvider;

    public UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory(final UrlbarModule module, final a_2<OpenHelperFacade> facadeProvider) {
        this.module = module;
        this.facadeProvider = facadeProvider;
    }

    public static UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory create(final UrlbarModule module, final a_2<OpenHelperFacade> facadeProvider) {
        return new UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory(module, facadeProvider);
    }

    public static BrowserDatabaseHelper provideBrowserDatabaseHelper(final UrlbarModule module, final OpenHelperFacade sohfi) {
        return b_2.c(module.createBrowserDatabaseHelper(sohfi));
    }

    /**
     * Each call asks facadeProvider for an OpenHelperFacade and wraps it in a new
     * BrowserDatabaseHelperImpl. The repositories built by UrlbarModule all take a
     * BrowserDatabaseHelper, the type this factory supplies.
     */
    @Override
    public BrowserDatabaseHelper get() {
        return provideBrowserDatabaseHelper(this.module, this.facadeProvider.get());
    }
}
