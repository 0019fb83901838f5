/*
 * Runs a paged history list. On construction it wires the delete button, registers itself with the
 * list view and starts loading the first page in a coroutine. Each page request asks the
 * repository for pageSize entries from offset and drops home page visits. It then either marks the
 * list as exhausted or advances offset and posts the entries to the view on the main thread.
 * Clearing passes through a confirm dialog, then the repository, then resets the view and offset.
 */
package com.amazon.enterprise.access.android.browser.ui.history

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryPresenter(
    private val context: Context,
    private val historyListView: HistoryListView,
    private val deleteHistoryButton: FloatingActionButton,
    private val historyRepository: HistoryRepository
) {
    private val tag = HistoryPresenter::class.java.simpleName
    /**
     * Turns false once a page has no entries left after filtering; only refresh sets it back to
     * true.
     */
    private val hasMoreEntries = AtomicBoolean(true)
    /**
     * Set true when a request starts and false when its result callback runs; loadNextPage checks
     * it before starting another request.
     */
    private val loading = AtomicBoolean(false)
    private val pageSize = 30
    /**
     * Repository position of the next page, replaced by each non-empty result's nextPageOffset and
     * rewound to 0 by resetView and refresh.
     */
    private var offset = 0

    init {
        deleteHistoryButton.setOnClickListener { onDeleteHistoryClicked(it) }
        historyListView.setHistoryPresenter(this)
        // The constructor returns before any entries arrive.
        GlobalScope.launch {
            loadHistoryEntries()
        }
    }

    private fun onDeleteHistoryClicked(view: View) {
        showConfirmDialog(
            R.string.clear_history_message,
            R.string.clear_browsing_data_dialog_confirm_button_text,
            { dialog, which -> onClearConfirmed(dialog, which) },
            android.R.string.cancel,
            null
        )
    }

    private fun onClearConfirmed(dialog: DialogInterface, which: Int) {
        // The repository clear runs in a coroutine, so the dialog's click handler returns at once.
        GlobalScope.launch {
            clearHistory()
        }
    }

    private fun showConfirmDialog(
        titleResId: Int,
        positiveButtonTextResId: Int,
        positiveButtonListener: DialogInterface.OnClickListener?,
        negativeButtonTextResId: Int,
        negativeButtonListener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setPositiveButton(positiveButtonTextResId, positiveButtonListener)
            .setNegativeButton(negativeButtonTextResId, negativeButtonListener).show()
    }

    private suspend fun clearHistory() {
        historyRepository.clearHistory(object : HistoryRepository.HistoryManagerWriteCallback {
            override fun onFailure(exception: Exception) {
                Logger.error(tag, "Error occurred while clearing history " + exception.message)
            }

            override fun onSuccess() {
                Logger.verbose(tag, "Cleared all the history data")
                // The view is emptied and offset rewound, so the next load starts at the first
                // page.
                resetView()
            }
        })
    }

    fun resetView() {
        historyListView.postClearHistory()
        offset = 0
    }

    suspend fun loadHistoryEntries() {
        loading.getAndSet(true)
        historyRepository.getHistory(offset, pageSize, object : HistoryRepository.HistoryManagerReadCallback {
            override fun onResult(historyEntries: List<HistoryEntry>, nextPageOffset: Int) {
                Logger.verbose(tag, "Loading Histories onSuccess")
                loading.getAndSet(false)
                // Home page visits are not listed in the history.
                val entries = historyEntries.filter { "aea:home" != it.uri }
                // An empty filtered list ends paging, including a page made up only of home page
                // visits.
                if (entries.isEmpty()) {
                    hasMoreEntries.getAndSet(false)
                    historyListView.checkEmptyState()
                    return
                }
                // Taking the repository's offset rather than offset plus the number shown keeps
                // filtered-out entries from shifting the next request.
                offset = nextPageOffset
                GlobalScope.launch(Dispatchers.Main) {
                    historyListView.showEntries(entries)
                }
            }
        })
    }

    suspend fun loadNextPage() {
        // For example, after an empty page, calls here do nothing until refresh re-enables paging.
        if (hasMoreEntries.get() && !loading.get()) {
            loadHistoryEntries()
        }
    }

    suspend fun refresh() {
        // Offset is reset and paging re-enabled before the load, so the load reads offset 0.
        offset = 0
        historyListView.clearHistory()
        hasMoreEntries.getAndSet(true)
        loadHistoryEntries()
    }
}
