package com.amazon.enterprise.access.android.browser.ui.history

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.TextView
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.utils.BrowserMetricUtils
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This class implements an ExpandableListView for rendering a list of [HistoryEntry] objects.
 */
class HistoryListView(
    private val historyListView: ExpandableListView,
    private val historyAdapter: HistoryAdapter,
    private val context: Context,
    private val errorText: TextView,
    private val deleteHistoryButton: FloatingActionButton,
) {
    private val tag = HistoryListView::class.java.simpleName
    private val prefetchThreshold = 10
    private var presenter: HistoryPresenter? = null

    init {
        historyListView.setOnGroupClickListener { parent: ExpandableListView, v: View, groupPosition: Int, id: Long ->
            onGroupClick(parent, v, groupPosition, id)
        }
        initializeHistoryView()
    }

    /**
     * Returning true tells ExpandableListView the group tap was handled, so tapping a header never
     * expands or collapses its group.
     */
    private fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        return true
    }

    private fun initializeHistoryView() {
        // The adapter is set here; child taps are then routed to onChildClick, which looks entries
        // up in this same adapter.
        historyListView.setAdapter(historyAdapter)
        historyListView.setOnChildClickListener { parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long ->
            onChildClick(parent, v, groupPosition, childPosition, id)
        }
    }

    private fun onChildClick(
        parent: ExpandableListView,
        v: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long,
    ): Boolean {
        // Called when a URL in the history list is selected
        // Open the corresponding page in the browser
        val selectedEntry = historyAdapter.getChild(groupPosition, childPosition) as HistoryEntry
        // The tapped entry's uri is opened through IntentBuilder with this view's context.
        IntentBuilder.loadUrl(selectedEntry.uri, context)

        // The metric is recorded in a separate coroutine, so the click handler returns without
        // waiting for it.
        GlobalScope.launch {
            BrowserMetricUtils.recordUrlAccess(EventName.URL_SELECTED_HISTORY_TAB)
        }
        // Returning false reports the child click as not consumed by this handler.
        return false
    }

    private fun clearHistoryAndShowEmpty() {
        historyAdapter.clearEntries()
        showEmptyState()
    }

    /**
     * Empty state: message shown, list hidden, and delete button dimmed (alpha 30 of 255) and
     * disabled, so there is nothing to clear.
     */
    private fun showEmptyState() {
        // Show a message about there being no history
        errorText.visibility = View.VISIBLE
        historyListView.visibility = View.GONE
        deleteHistoryButton.imageAlpha = 30
        deleteHistoryButton.isEnabled = false
    }

    /**
     * Exact reverse of showEmptyState, including restoring full button opacity.
     */
    private fun showList() {
        errorText.visibility = View.GONE
        historyListView.visibility = View.VISIBLE
        deleteHistoryButton.imageAlpha = 255
        deleteHistoryButton.isEnabled = true
    }

    private fun hideListAndShowEmpty() {
        showEmptyState()
        historyListView.visibility = View.GONE
    }


    /**
     * Entries are appended to what the adapter already holds rather than replacing it; pages
     * accumulate as scrolling loads more.
     */
    suspend fun showEntries(entries: List<HistoryEntry>) {
        showList()
        historyAdapter.addEntries(entries)
    }

    /**
     * Posting to the main looper lets callers on any thread clear history, because the adapter and
     * view changes then run on the UI thread.
     */
    fun postClearHistory() {
        Handler(Looper.getMainLooper()).post { clearHistoryAndShowEmpty() }
    }

    /**
     * Unlike postClearHistory, this only empties the adapter and leaves every view's visibility
     * untouched, on the caller's thread.
     */
    fun clearHistory() {
        historyAdapter.clearEntries()
    }

    fun checkEmptyState() {
        // Zero groups means the adapter has no entries; when entries exist this does nothing and
        // does not call showList.
        if (historyAdapter.groupCount < 1) {
            Handler(Looper.getMainLooper()).post { hideListAndShowEmpty() }
        }
    }


    fun setHistoryPresenter(historyPresenter: HistoryPresenter) {
        presenter = historyPresenter
        // Each call installs a new scroll listener, so this must be called before scroll-driven
        // paging can start.
        historyListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            private var lastFirstVisiblePosition = 0

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                if (view.id != historyListView.id) {
                    return
                }
                // Example: total 50, visible 8, previous first position 35 gives 50 - (35 + 8) =
                // 7, which lies in 1..10, so a page is requested; at the very end the result is 0
                // and nothing is fetched.
                val currentFirstVisibleItem = historyListView.firstVisiblePosition
                // we're in the correct scroll view so find how many items are left to scroll through
                val numberOfItemsRemaining = totalItemCount - (lastFirstVisiblePosition + visibleItemCount)
                // only fetch more if we're not already at the end of the list and if there are only the number of
                // remaining items left as we set in prefetchThreshold
                if (numberOfItemsRemaining in 1..prefetchThreshold) {
                    Logger.verbose(tag, "History list view scrolled up. Will attempt to fetch more history entries")
                    // A load is started on every onScroll callback whose count falls in range, not
                    // once per threshold crossing.
                    GlobalScope.launch {
                        presenter!!.loadNextPage()
                    }
                }
                // The remaining count uses the first position from the previous callback; the
                // current one is saved here for the next call.
                lastFirstVisiblePosition = currentFirstVisibleItem
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
        })
    }
}
