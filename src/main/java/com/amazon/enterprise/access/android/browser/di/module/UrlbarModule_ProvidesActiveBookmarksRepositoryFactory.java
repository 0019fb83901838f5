/*
 * Builds an ActiveBookmarksRepository by taking a BrowserDatabaseHelper from a Provider and
 * passing it to UrlbarModule.createActiveBookmarksRepository. The static provide method does the
 * work, and get() only supplies the helper, so both paths throw a NullPointerException if the
 * module returns null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesActiveBookmarksRepositoryFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<BrowserDatabaseHelper> helperProvider;

    public UrlbarModule_ProvidesActiveBookmarksRepositoryFactory(final UrlbarModule module, final Provider<BrowserDatabaseHelper> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    public static UrlbarModule_ProvidesActiveBookmarksRepositoryFactory create(final UrlbarModule module, final Provider<BrowserDatabaseHelper> helperProvider) {
        return new UrlbarModule_ProvidesActiveBookmarksRepositoryFactory(module, helperProvider);
    }

    public static ActiveBookmarksRepository
        provideActiveBookmarksRepository(final UrlbarModule module, final BrowserDatabaseHelper helper) {
        return Preconditions.checkNotNullFromProvides(module.createActiveBookmarksRepository(helper));
    }

    @Override
    public ActiveBookmarksRepository get() {
        // helperProvider.get() runs on every request, so each call builds a new repository around
        // whatever helper that provider returns.
        return provideActiveBookmarksRepository(this.module, this.helperProvider.get());
    }
}
