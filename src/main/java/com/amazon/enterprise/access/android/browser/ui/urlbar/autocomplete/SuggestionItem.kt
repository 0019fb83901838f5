/*
 * Holds one autocomplete entry's text, URL and type, maps the type to an icon drawable, and
 * defines equality over all three fields.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete

import com.amazon.enterprise.access.android.browser.R

/**
 * Represents a single suggestion item in the omnibox autocomplete dropdown.
 */
@Suppress("MemberVisibilityCanBePrivate")
class SuggestionItem(
    private val suggestionText: String,
    val suggestionUrl: String,
    private val suggestionType: SuggestionType
) {

    /**
     * SEARCH maps to the search icon and BOOKMARK to the star, while any other type, such as
     * CATALOG, gets empty_icon.
     */
    val suggestionIconRes: Int
        get() = if (suggestionType == SuggestionType.SEARCH)
            R.drawable.ic_search_black_24px
        else if (suggestionType == SuggestionType.BOOKMARK)
            R.drawable.ic_star_black_24px
        else
            R.drawable.empty_icon

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is SuggestionItem) {
            return false
        }

        return other.suggestionUrl == suggestionUrl && other.suggestionText == suggestionText && other.suggestionType == suggestionType
    }

    /**
     * A constant hash keeps equal items hashing equal, but every item falls into the same bucket
     * of a hash-based collection.
     */
    override fun hashCode(): Int = 42

    /**
     * Includes only the text and type; suggestionUrl is left out.
     */
    override fun toString(): String {
        return "SuggestionItem{" +
                "suggestionText='" + suggestionText + '\'' +
                ", suggestionType='" + suggestionType + '\'' +
                '}'
    }

    /**
     * Suggestion types
     */
    enum class SuggestionType {
        SEARCH,
        BOOKMARK,
        CATALOG
    }
}
