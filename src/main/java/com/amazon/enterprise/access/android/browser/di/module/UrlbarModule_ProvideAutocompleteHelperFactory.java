package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;

import k1.b_2;

public final class UrlbarModule_ProvideAutocompleteHelperFactory {
    /**
     * Passes both repositories to createAutocompleteHelper, which builds a new
     * AutocompleteHelperImpl on every call. The result goes through b_2.c before it is returned.
     */
    public static AutocompleteHelper provideAutocompleteHelper(final UrlbarModule module,
                                                               final ActiveBookmarksRepository abr,
                                                               final CatalogRepository cr) {
        return b_2.c(module.createAutocompleteHelper(abr, cr));
    }
}
