/*
 * Shows bookmarks in a list, with one BookmarkView for each row built from the R.layout.bookmark
 * adapter. replaceBookmarks swaps out the whole contents. getView either builds a new row or
 * rebinds a recycled one. Each new row gets the presenter, so row actions go back to it.
 */
package com.amazon.enterprise.access.android.browser.ui.bookmarks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark

/**
 * Manages the list of bookmarks
 */
class BookmarksAdapter(
    private val context: Context,
    private val presenter: BookmarksPresenter
) : ArrayAdapter<Bookmark>(context, R.layout.bookmark) {
    /**
     * Swaps the current items in the adapter with the provided collection of bookmarks.
     */
    fun replaceBookmarks(bookmarks: List<Bookmark>) {
        // Clearing before adding means the adapter then holds exactly the given list, and an empty
        // list leaves it empty.
        clear()
        addAll(bookmarks)
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val bookmark = getItem(position) ?: throw IllegalStateException("bookmark not found at index $position")
        return if (convertView == null) {
            BookmarkView(context, presenter, bookmark)
        } else {
            // Recycled rows must be BookmarkView instances to be rebound in place; any other view
            // type throws.
            if (convertView is BookmarkView) {
                convertView.setBookmark(bookmark)
                convertView
            } else {
                throw IllegalStateException("Instance should be of type BookmarkView.")
            }
        }
    }
}
