/*
 * Builds an OmniboxPresenter in one static call from a TabManager, a
 * BrowserNavigationEventHandler, an ActiveBookmarksRepository, a SearchSuggestionsContainer and an
 * AutocompleteHelper, all passed in already resolved. Unlike the provider-backed factories it
 * holds no fields, implements no Factory and has no get(), so the caller must resolve every
 * dependency first.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper;
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter;
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer;

import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesOmniboxPresenterFactory {
    public static OmniboxPresenter create(UrlbarModule module, TabManager tabManager, BrowserNavigationEventHandler browserNavigationEventHandler,
                                          ActiveBookmarksRepository activeBookmarksRepository, SearchSuggestionsContainer searchSuggestionsContainer, AutocompleteHelper autocompleteHelper) {
        // A null presenter from createOmniboxPresenter throws a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.createOmniboxPresenter(
                tabManager, browserNavigationEventHandler, activeBookmarksRepository, searchSuggestionsContainer, autocompleteHelper
        ));
    }
}
