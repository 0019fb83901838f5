/*
 * Renders one suggestion row. The one-argument constructor inflates suggestion_item into this
 * layout and caches its text and icon views. setSuggestionItem fills those views, so the adapter
 * can rebind a recycled row without inflating again.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.enterprise.access.android.browser.R

/**
 * View representation of a suggestion item in the omnibox dropdown list.
 */
@Suppress("unused")
class SuggestionItemView: LinearLayout {
    private val textView: TextView
    private val iconView: ImageView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.suggestion_item, this)
        textView = findViewById(R.id.suggestion_text)
        iconView = findViewById(R.id.suggestion_icon)
    }

    constructor(context: Context, item: SuggestionItem) : this(context) {
        setSuggestionItem(item)
    }

    fun setSuggestionItem(item: SuggestionItem) {
        // The row shows the URL, not the suggestion text, which SuggestionItem keeps private.
        textView.text = item.suggestionUrl
        iconView.setImageResource(item.suggestionIconRes)
    }

}
