/*
 * Returns the module's SearchSuggestionsContainer through a single static create; there is no
 * Factory, provider or get(), and a null container throws a NullPointerException.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer;

import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesSearchSuggestionsContainerFactory {
    public static SearchSuggestionsContainer create(UrlbarModule module) {
        return Preconditions.checkNotNullFromProvides(module.getSearchSuggestionsContainer());
    }
}
