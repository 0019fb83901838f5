/*
 * Shows bookmarks through a BookmarksAdapter and shows a separate text view only while that
 * adapter is empty. bindPresenter must run before any update, since each update ends in
 * updateEmptyView, which dereferences both fields with !!.
 */
package com.amazon.enterprise.access.android.browser.ui.bookmarks

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import android.widget.TextView
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark

/**
 * View for managing bookmarks.
 */
class ManageBookmarksView @JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet,
) : ListView(context, attrs) {
    private var adapter: BookmarksAdapter? = null
    private var emptyView: TextView? = null

    private fun updateEmptyView() {
        // Example: removing the last bookmark leaves count 0, so the empty text becomes VISIBLE;
        // any count above 0 hides it with GONE.
        emptyView!!.visibility = if (adapter!!.count == 0) VISIBLE else GONE
    }

    fun bindPresenter(
        presenter: BookmarksPresenter,
        emptyTextView: TextView,
    ) {
        adapter = BookmarksAdapter(context, presenter)
        emptyView = emptyTextView
        setAdapter(adapter)
        updateEmptyView()
    }

    /**
     * Removes the given bookmark from the list.
     */
    suspend fun removeBookmark(bookmark: Bookmark) {
        adapter?.remove(bookmark)
        adapter?.notifyDataSetChanged()
        updateEmptyView()
    }

    /**
     * Replaces all bookmarks with the given list of bookmarks.
     */
    suspend fun setBookmarks(bookmarks: List<Bookmark>) {
        adapter!!.replaceBookmarks(bookmarks)
        updateEmptyView()
    }

    /**
     * Replaces the existing bookmark with the new one at the same position.
     */
    suspend fun moveBookmark(
        oldBookmark: Bookmark,
        newBookmark: Bookmark,
    ) {
        adapter?.apply {
            // The position is read before removal, because afterwards oldBookmark is no longer in
            // the list; a bookmark at index 2 is replaced at index 2.
            val position = getPosition(oldBookmark)
            remove(oldBookmark)
            insert(newBookmark, position)
            notifyDataSetChanged()
        }
        updateEmptyView()
    }
}
