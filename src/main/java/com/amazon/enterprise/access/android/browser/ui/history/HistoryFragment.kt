/*
 * Builds the history screen and keeps it refreshed. setHistoryRepository must run before
 * setupView, because setupView reads the lateinit repository and would otherwise throw. setupView
 * creates the adapter, the list wrapper and the presenter from the inflated layout, then registers
 * a local broadcast receiver. When that receiver gets REFRESH_HISTORY, it asks the presenter to
 * refresh on the main dispatcher.
 */
package com.amazon.enterprise.access.android.browser.ui.history

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryFragment : Fragment(), HistoryContract.View {
    /**
     * The presenter stays null until setupView has run, so refresh broadcasts that arrive earlier
     * do nothing.
     */
    var presenter: HistoryPresenter? = null
        private set

    private lateinit var historyRepository: HistoryRepository
    private val tag = HistoryFragment::class.java.simpleName

    private val historyRefreshEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action

            // A null intent or a missing action is logged and ignored.
            if (action == null) {
                Log.e(tag, "Invalid action for History Refresh receiver")
                return
            }

            // Check that we have the right action before interacting with the presenter.
            when (BrowserNavigationEventHandler.Event.valueOf(action)) {
                // GlobalScope ties this refresh to no lifecycle, so it can run after the fragment
                // has gone.
                BrowserNavigationEventHandler.Event.REFRESH_HISTORY -> GlobalScope.launch(Dispatchers.Main) {
                    presenter?.refresh()
                }

                else -> {}
            }
        }
    }

    override fun setHistoryRepository(historyRepository: HistoryRepository) {
        this.historyRepository = historyRepository
    }

    fun setupView(view: View) {
        val fab = view.findViewById<FloatingActionButton>(R.id.delete_history_button)
        val adapter = HistoryAdapter(view.context)
        val mainGroup = view.findViewById<ExpandableListView>(R.id.history_list)
        val emptyTextView = view.findViewById<TextView>(R.id.error_text)
        // The non-null assertion throws if the layout lacks the delete button.
        val listView = HistoryListView(mainGroup, adapter, view.context, emptyTextView, fab!!)
        presenter = HistoryPresenter(
                view.context,
                listView,
                fab,
                historyRepository
        )

        registerRefreshReceiver(view.context)
    }

    private fun registerRefreshReceiver(context: Context) {
        // The action string must equal the enum name REFRESH_HISTORY for valueOf in the receiver
        // to match it.
        val intentFilter = IntentFilter("REFRESH_HISTORY")

        // Unregistering first means repeated setupView calls leave a single registration, so one
        // broadcast causes a single refresh.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(historyRefreshEventReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(historyRefreshEventReceiver, intentFilter)
    }
}
