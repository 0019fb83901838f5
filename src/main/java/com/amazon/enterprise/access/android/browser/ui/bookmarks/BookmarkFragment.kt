/*
 * Hosts the bookmarks list. Once the repositories are injected through the setters, bindViews
 * builds a BookmarksPresenter over the list view, binds it to the empty-text view and subscribes
 * to REFRESH_BOOKMARKS local broadcasts. Each such broadcast makes the presenter refresh the
 * bookmarks on an IO coroutine. bindViews must run after setBookmarksRepository, because it reads
 * that lateinit field and would throw if it were unset.
 */
package com.amazon.enterprise.access.android.browser.ui.bookmarks

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BookmarkFragment: Fragment(), BookmarkContract.View  {
    private val tag = BookmarkFragment::class.java.simpleName
    private lateinit var bookmarksRepository: BookmarksRepository
    private lateinit var entriesRepository: EntriesRepository
    var presenter: BookmarksPresenter? = null
        private set

    /**
     * Registers a receiver for refresh bookmark events
     */
    private fun registerBookmarkRefreshReceiver() {
        val bookmarkRefreshIntentFilter =
            IntentFilter(BrowserNavigationEventHandler.Event.REFRESH_BOOKMARKS.name)
        // Unregistering first keeps a second bindViews call from adding a duplicate registration,
        // which would refresh twice for each broadcast.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bookmarkRefreshEventReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            bookmarkRefreshEventReceiver, bookmarkRefreshIntentFilter
        )
    }

    /**
     * Broadcast receiver listening to the REFRESH_BOOKMARKS event
     */
    private val bookmarkRefreshEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == null) {
                Log.e(tag, "Invalid action for Bookmark Refresh receiver")
                return
            }
            // valueOf throws IllegalArgumentException for an action that is not an Event name; the
            // intent filter admits only REFRESH_BOOKMARKS, so the check below is a second guard.
            val event = BrowserNavigationEventHandler.Event.valueOf(action)

            if (event == BrowserNavigationEventHandler.Event.REFRESH_BOOKMARKS) {
                // GlobalScope is not tied to the fragment's lifecycle, so the refresh is not
                // cancelled when the fragment goes away.
                GlobalScope.launch(Dispatchers.IO) {
                    presenter?.refreshBookmarks()
                }
            }
        }
    }

    override fun setBookmarksRepository(bookmarksRepository: BookmarksRepository) {
        this.bookmarksRepository = bookmarksRepository
    }

    override fun setEntriesRepository(entriesRepository: EntriesRepository) {
        this.entriesRepository = entriesRepository
    }

    fun bindViews(view: View) {
        // These casts throw if the layout lacks these ids or the views have other types.
        val bookmarksView = view.findViewById<View>(R.id.bookmarks_list) as ManageBookmarksView
        val emptyTextView = view.findViewById<View>(R.id.bookmarks_empty_text) as TextView
        val bookmarksPresenter = BookmarksPresenter(
            bookmarksView,
            bookmarksRepository,
            view.context
        )
        presenter = bookmarksPresenter
        bookmarksView.bindPresenter(bookmarksPresenter, emptyTextView)
        registerBookmarkRefreshReceiver()
    }
}
