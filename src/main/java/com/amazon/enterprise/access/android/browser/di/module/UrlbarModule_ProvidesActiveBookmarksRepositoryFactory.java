package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesActiveBookmarksRepositoryFactory implements a_2 {
    private final UrlbarModule module;

    private final a_2<BrowserDatabaseHelper> helperProvider;

    public UrlbarModule_ProvidesActiveBookmarksRepositoryFactory(final UrlbarModule module, final a_2<BrowserDatabaseHelper> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    public static UrlbarModule_ProvidesActiveBookmarksRepositoryFactory create(final UrlbarModule module, final a_2<BrowserDatabaseHelper> helperProvider) {
        return new UrlbarModule_ProvidesActiveBookmarksRepositoryFactory(module, helperProvider);
    }

    public static ActiveBookmarksRepository
        provideActiveBookmarksRepository(final UrlbarModule module, final BrowserDatabaseHelper helper) {
        return b_2.c(module.createActiveBookmarksRepository(helper));
    }

    /**
     * Pulls a BrowserDatabaseHelper from helperProvider on every call and builds a new
     * ActiveBookmarksRepository over it. Whether repositories share one helper depends on what
     * helperProvider returns, not on this class.
     */
    @Override
    public ActiveBookmarksRepository get() {
        return provideActiveBookmarksRepository(this.module, this.helperProvider.get());
    }
}
