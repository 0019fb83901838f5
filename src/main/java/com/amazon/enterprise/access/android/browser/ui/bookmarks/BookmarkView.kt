/*
 * Renders one bookmark row with a title, the full URL as a subtitle and a menu button. The first
 * constructor inflates the layout and wires two click handlers through companion functions. Those
 * functions take the view itself, so they read whichever bookmark was set last; the second
 * constructor also calls setBookmark. Tapping the row loads the URL and records a metric, and the
 * menu button hands the bookmark and the button to the presenter on an IO coroutine.
 */
package com.amazon.enterprise.access.android.browser.ui.bookmarks

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.utils.BrowserMetricUtils
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.metrics.models.EventName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * BookmarkView that renders a Bookmark that allows the user to access the options menu
 */
class BookmarkView: RelativeLayout {
    private val tag = BookmarkView::class.java.simpleName
    /**
     * Null until setBookmark runs; openBookmark asserts it is non-null, while showMenu skips a
     * null one.
     */
    private var bookmark: Bookmark? = null
    private val titleView: TextView
    private val subtitleView: TextView
    private val menuButton: ImageButton

    constructor(context: Context, presenter: BookmarksPresenter) : super(context) {
        inflate(context, R.layout.bookmark, this)
        titleView = findViewById(R.id.bookmark_text)
        subtitleView = findViewById(R.id.bookmark_secondary_text)
        menuButton = findViewById(R.id.bookmark_menu_button)
        setOnClickListener {
            openBookmark(
                this, context, it
            )
        }
        menuButton.setOnClickListener {
            showMenu(
                this, presenter, it
            )
        }
    }

    constructor(context: Context, presenter: BookmarksPresenter, bookmark: Bookmark) : this(context, presenter) {
        setBookmark(bookmark)
    }

    fun setBookmark(bookmark: Bookmark) {
        this.bookmark = bookmark

        // An untitled bookmark shows the shortened URL as its title, while the subtitle always
        // shows the full URL.
        if (bookmark.title.isEmpty()) {
            titleView.text = UrlUtils.shortenUrl(bookmark.url)
        } else {
            titleView.text = bookmark.title
        }
        subtitleView.text = bookmark.url
    }

    companion object {
        /**
         * Opens the bookmark and records the access metric
         */
        private fun openBookmark(bookmarkView: BookmarkView, context: Context, view: View) {
            IntentBuilder.loadUrl(bookmarkView.bookmark!!.url, context)
            // The metric is recorded on a coroutine after the load is requested, so recording it
            // does not hold up the click.
            GlobalScope.launch {
                BrowserMetricUtils.recordUrlAccess(EventName.URL_SELECTED_BOOKMARKS_TAB)
            }
        }


        /**
         * Shows the menu for the bookmark
         */
        private fun showMenu(
            bookmarkView: BookmarkView,
            presenter: BookmarksPresenter,
            view: View) {
            val bookmark = bookmarkView.bookmark
            if (bookmark != null) {
                GlobalScope.launch(Dispatchers.IO) {
                    presenter.onBookmarkMenuClicked(view, bookmark)
                }
            }
        }
    }
}
