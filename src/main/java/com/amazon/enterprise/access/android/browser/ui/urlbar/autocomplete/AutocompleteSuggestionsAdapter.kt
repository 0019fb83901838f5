/*
 * Supplies SuggestionItem rows to a list. replaceSuggestions swaps the whole backing list. getView
 * builds a new SuggestionItemView for a fresh row, or rebinds a recycled one to the item at that
 * position.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.amazon.enterprise.access.android.browser.R

/**
 * Adapter for displaying autocomplete suggestions in a list.
 */
@Suppress("unused")
class AutocompleteSuggestionsAdapter(context: Context) : ArrayAdapter<SuggestionItem>(context, R.layout.suggestion_item) {

    fun replaceSuggestions(suggestions: List<SuggestionItem>) {
        clear()
        addAll(suggestions)
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val item = getItem(position)

        return if (convertView == null) {
            // The `!!` throws NullPointerException if getItem yields null for this position.
            SuggestionItemView(context, item!!)
        } else {
            // A recycled row is rebound instead of inflated again, and check throws
            // IllegalStateException if the list returns a view of another type.
            check(convertView is SuggestionItemView) { "Instance should be of type SuggestionItemView." }
            convertView.setSuggestionItem(item!!)
            convertView
        }
    }
}
