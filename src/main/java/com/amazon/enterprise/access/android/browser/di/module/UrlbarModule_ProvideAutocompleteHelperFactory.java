package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;

import dagger.internal.Preconditions;

public final class UrlbarModule_ProvideAutocompleteHelperFactory {
    /**
     * Passes both repositories to createAutocompleteHelper, which builds a new
     * AutocompleteHelperImpl on every call. The result goes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static AutocompleteHelper provideAutocompleteHelper(final UrlbarModule module,
                                                               final ActiveBookmarksRepository abr,
                                                               final CatalogRepository cr) {
        return Preconditions.checkNotNullFromProvides(module.createAutocompleteHelper(abr, cr));
    }
}
