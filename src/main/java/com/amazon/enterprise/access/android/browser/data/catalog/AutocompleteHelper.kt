/*
 * Declares a suspending contract for URL-bar autocomplete: initializing, refreshing and clearing
 * its data, and returning suggestions for a query.
 */
package com.amazon.enterprise.access.android.browser.data.catalog

import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem

interface AutocompleteHelper {

    suspend fun initialize()

    suspend fun refresh()

    suspend fun clear()

    /**
     * The result may be null as well as empty.
     */
    suspend fun getSuggestions(query: String): List<SuggestionItem>?

}
