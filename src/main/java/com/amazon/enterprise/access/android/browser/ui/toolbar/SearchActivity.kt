/*
 * Runs an in-page find bar as an action mode and relays its commands through a SearchEventHandler.
 * startSearch opens the mode on a view, stores the handler and registers a local broadcast
 * receiver for "OCCURRENCES". onCreateActionMode installs previous and next buttons plus a custom
 * view holding the query field and a match count. Each text change or editor action posts SEARCH
 * with the query, and previous and next post PREVIOUS and NEXT. Result broadcasts update the count
 * text and color, and closing the mode posts CLEAR, unregisters the receiver and resets actionMode
 * so a new search can start.
 */
package com.amazon.enterprise.access.android.browser.ui.toolbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.shared.utils.Logger

import java.util.HashMap

/**
 * One object serves both as the action mode callback and as the query field's editor-action
 * listener.
 */
class SearchActivity(private val context: Context) : ActionMode.Callback,
    TextView.OnEditorActionListener {
    /**
     * The last color applied to the count text; 0 is a fully transparent ARGB value.
     */
    private var currentHighlightColor = 0
    /**
     * Non-null from onCreateActionMode until onDestroyActionMode; startSearch uses it to avoid
     * opening a second mode.
     */
    private var actionMode: ActionMode? = null
    private var searchField: EditText? = null
    private var countView: TextView? = null
    private val tag: String = SearchActivity::class.java.simpleName
    private var searchEventHandler: SearchEventHandler? = null
    /**
     * Length of the last query sent, which lets results for an empty query be told apart from a
     * real miss.
     */
    private var queryLength = 0
    /**
     * The intent filter admits only the "OCCURRENCES" action, so valueOf receives that name; an
     * intent without an action is logged and dropped.
     */
    private val searchOccurrencesEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.info(tag, "In searchOccurrencesEventReceiver")
            val searchEvent =
                SearchEventHandler.Event.valueOf(intent?.action ?: run {
                    Logger.error(tag, "Invalid search action for Search Event receiver")
                    return
                })

            val additionalInfo = intent.extras?.get("additionalInfo")
            handleSearchOccurrences(searchEvent, additionalInfo)
        }
    }

    fun finishActionMode() {
        actionMode?.finish()
    }

    /**
     * The handler and receiver are only set up when no mode is active, so repeated calls do not
     * register the receiver twice.
     */
    fun startSearch(view: View, searchEventHandler: SearchEventHandler) {
        if (actionMode == null) {
            view.startActionMode(this)
            this.searchEventHandler = searchEventHandler
            this.registerReceiver()
        }
    }

    /**
     * Returning true marks previous and next as handled; any other item returns false.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        val id = item?.itemId
        return when (id) {
            R.id.previous -> {
                Logger.info(tag, "previous search")
                searchEventHandler?.post("PREVIOUS")
                true
            }

            R.id.next -> {
                Logger.info(tag, "next search")
                searchEventHandler?.post("NEXT")
                true
            }

            else -> {
                Logger.info(tag, "default")
                false
            }
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        this.actionMode = mode
        val inflater = mode.menuInflater
        inflater.inflate(R.menu.find_in_page_up_down, menu)

        // Inflated without a parent because it becomes the mode's custom view rather than a child
        // of a layout.
        val findQueryView = LayoutInflater.from(context).inflate(R.layout.find_in_page, null)
        searchField = findQueryView.findViewById(R.id.query)
        countView = findQueryView.findViewById(R.id.count)
        (searchField as EditText).setOnEditorActionListener(this)
        // Every text change posts a search, including an empty one after the field is cleared,
        // which sets queryLength to 0.
        searchField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                Logger.info(tag, "The text is changed - now searching")
                performSearch(str.toString())
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })

        mode.customView = findQueryView
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    /**
     * Posting CLEAR, unregistering the receiver and nulling actionMode restore the state
     * startSearch expects.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        Logger.info(tag, "Action Mode view is being closed")
        searchEventHandler?.post("CLEAR")
        this.unregisterReceiver()
        actionMode = null
        this.finishActionMode()
    }

    /**
     * Re-sends the field's current text; returning false lets the default handling of the action
     * also run.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        performSearch(textView?.text.toString())
        return false
    }

    /**
     * Posts SEARCH with a one-entry map whose "search" value is the query.
     */
    private fun performSearch(str: String) {
        Logger.info(tag, "Searching string - $str")
        this.queryLength = str.length
        val params = HashMap<String, String>()
        params["search"] = str
        searchEventHandler?.post("SEARCH", params)
    }

    private fun handleSearchOccurrences(
        searchEvent: SearchEventHandler.Event?,
        additionalInfo: Any?
    ) {
        Logger.info(tag, "In handleSearchOccurrences")
        try {
            when (searchEvent) {
                SearchEventHandler.Event.OCCURRENCES -> {
                    // Missing keys default to an empty string; a null map makes the String cast
                    // throw, which the catch below logs.
                    val responseMap = additionalInfo as HashMap<String, String?>?
                    val numberOfMatches =
                        responseMap?.getOrDefault("numberOfMatches", "") as String
                    val activeMatchOrdinal =
                        responseMap?.getOrDefault("activeMatchOrdinal", "") as String
                    Logger.info(
                        tag,
                        "numberOfMatches - $numberOfMatches, activeMatchOrdinal - $activeMatchOrdinal"
                    )

                    // Examples: "3" matches with ordinal "1" shows white "1/3"; "0" for query
                    // "abc" shows red "0/0"; "0" for an empty query shows "0/0" in color 0. Empty
                    // values leave the count unchanged.
                    if (numberOfMatches.isNotEmpty() && activeMatchOrdinal.isNotEmpty()) {
                        val number = numberOfMatches.toInt()
                        // No matches for an empty query leave the count uncolored
                        this.currentHighlightColor = when {
                            number == 0 && this.queryLength == 0 -> 0
                            number > 0 -> Color.WHITE
                            else -> Color.RED
                        }

                        this.countView?.setTextColor(this.currentHighlightColor)
                        this.countView?.text = if (number == 0) "0/0" else "$activeMatchOrdinal/$numberOfMatches"
                    }
                }

                else -> Logger.error(tag, "Unknown search occurrence event $searchEvent")
            }
        } catch (err: Exception) {
            Logger.warning(
                tag,
                "Unable to handle search occurrence event with exception ${err.message}"
            )
        }
    }

    private fun registerReceiver() {
        Logger.info(tag, "Registering the search occurrences event receiver", true)
        // LocalBroadcastManager delivers only within this process.
        val intentFilter = IntentFilter("OCCURRENCES")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(searchOccurrencesEventReceiver, intentFilter)
    }

    private fun unregisterReceiver() {
        Logger.info(tag, "Unregistering the search event receiver", true)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(searchOccurrencesEventReceiver)
    }
}
