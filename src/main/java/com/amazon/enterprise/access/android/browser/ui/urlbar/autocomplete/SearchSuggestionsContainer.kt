/*
 * Ties a ListView to the suggestions adapter and to an OmniboxPresenter. The init block attaches
 * the adapter and a click listener. updateSuggestions replaces the adapter contents and then makes
 * the list visible, and hideList takes the list out of layout. A click looks up the item at the
 * clicked position and passes it to the presenter, so setPresenter must be called before any row
 * is clicked.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter

/**
 * Container for displaying and managing search suggestions.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
class SearchSuggestionsContainer(
    private val suggestionsList: ListView,
    private val adapter: AutocompleteSuggestionsAdapter
) {
    /**
     * Stays null until setPresenter runs; onSuggestionClicked dereferences it with `!!`, so a
     * click before that throws.
     */
    private var presenter: OmniboxPresenter? = null

    init {
        attachListeners()
    }

    private val backgroundColor: Int = suggestionsList.context.resources.getColor(android.R.color.background_light)

    private fun attachListeners() {
        suggestionsList.adapter = adapter
        suggestionsList.setOnItemClickListener { parent, view, position, id ->
            onSuggestionClicked(this, parent, view, position, id)
        }
    }

    private fun onSuggestionClicked(container: SearchSuggestionsContainer, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        container.presenter!!.onSuggestionSelected(container.adapter.getItem(position) as SuggestionItem)
    }

    private fun applySuggestions(list: List<SuggestionItem>) {
        adapter.replaceSuggestions(list)
    }

    private fun showList() {
        suggestionsList.visibility = View.VISIBLE
        // Skips any pending drawable state transitions so rows appear in their final state as soon
        // as the list is shown.
        suggestionsList.jumpDrawablesToCurrentState()
    }

    fun hideList() {
        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        suggestionsList.visibility = View.GONE
    }

    fun setPresenter(presenter: OmniboxPresenter?) {
        // Rejecting null here means the stored presenter can be null only before the first call.
        if (presenter == null) throw NullPointerException("Omnibox presenter cannot be null")
        this.presenter = presenter
    }

    fun updateSuggestions(newSuggestions: List<SuggestionItem>) {
        // The contents are swapped before the list is shown, so it never appears with the previous
        // entries.
        applySuggestions(newSuggestions)
        showList()
    }
}
