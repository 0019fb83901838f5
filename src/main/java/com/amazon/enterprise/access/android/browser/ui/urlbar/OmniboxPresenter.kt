/*
 * Presents the browser's URL bar by turning the current tab's URL, progress, page-start and SSL
 * events into omnibox text, security icon, progress bar, bookmark state and display mode. User
 * actions flow the other way: typed text goes to the autocomplete helper and suggestion list,
 * while submitted text, reload and cancel are posted as named navigation events. The bookmark
 * button toggles the bookmark through the active bookmarks repository. The presenter subscribes to
 * a tab in onTabShown and unsubscribes in onTabHideRequested, so only the shown tab drives the
 * omnibox. Display mode is recomputed from omnibox focus and the current tab whenever focus, URL
 * or load progress changes.
 */
package com.amazon.enterprise.access.android.browser.ui.urlbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabObserver
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem
import com.amazon.enterprise.access.android.browser.utils.BrowserMetricUtils
import com.amazon.enterprise.access.android.browser.utils.UIUtils
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OmniboxPresenter(
    private val omnibox: Omnibox,
    private val contentOverlay: View,
    private val tabManager: TabManager,
    private val navigationEventHandler: BrowserNavigationEventHandler,
    private val activeBookmarksRepository: ActiveBookmarksRepository,
    private val searchSuggestionsContainer: SearchSuggestionsContainer,
    private val autocompleteHelper: AutocompleteHelper
) : TabObserver(), TabManager.TabManagerObserver {
    /**
     * Progress value treated as a finished load by both onProgressChanged and updateDisplayMode,
     * so a tab at 99 still shows PAGE_LOAD_START.
     */
    private val loadCompleteProgress = 100
    private val tag = OmniboxPresenter::class.java.simpleName

    /**
     * Construction registers this presenter with the omnibox and the suggestion container, hooks
     * the overlay click and subscribes to TAB_CHOOSER navigation events.
     */
    init {
        contentOverlay.setOnClickListener {
            clearOmniboxFocus()
        }

        registerWithOmnibox()
        searchSuggestionsContainer.setPresenter(this)

        // TAB_CHOOSER events carry an additionalInfo string map; a showTabChooser value of true,
        // in any letter case, hides the omnibox through setEditMode, and any other value shows it.
        // Because of the cast and !!, a broadcast without that map or key throws inside onReceive.
        navigationEventHandler.register(
            "TAB_CHOOSER",
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    context?.let { _ ->
                        intent?.let { innerIntent ->
                            val additionalInfo = innerIntent.extras?.get("additionalInfo") as java.util.HashMap<String, String>
                            val showTabChooser = additionalInfo["showTabChooser"]!!.toBoolean()
                            setEditMode(showTabChooser)
                        }
                    }
                }
            }
        )
    }

    override suspend fun onTabAdded(
        tab: Tab,
        position: Int
    ) {
    }

    suspend fun onTabClosed(tab: Tab) {
    }

    /**
     * Subscribes to the shown tab and copies its URL, security state and progress into the
     * omnibox, setting progress without animation. The omnibox is shown even for a null tab, and a
     * custom tab has its controls disabled after being shown.
     */
    override suspend fun onTabShown(tab: Tab?) {

        tab?.let {
            it.addObserver(this)
            updateOmniboxForUrl(it.currentUrl, it.isSecure)
            omnibox.setProgress(it.progress, false)
        }

        omnibox.show()
        omnibox.expandAppBar()

        if (tab?.isCustomTab == true) {
            omnibox.disableControls()
        }
    }

    suspend fun onTabDestroyed(tab: Tab) {
    }

    suspend fun onTabsRestored(tabs: MutableList<Tab>) {
    }

    override suspend fun onTabHideRequested(tab: Tab) {
        // Pairs with addObserver in onTabShown so hidden tabs stop updating the omnibox.
        tab.removeObserver(this)
    }

    suspend fun onTabReordered(
        tab: Tab,
        newPosition: Int
    ) {
    }

    override suspend fun onHistoryUpdated(
        tab: Tab,
        oldIsBrowserView: String,
        newIsBrowserView: Boolean,
        title: String
    ) {
        // The oldIsBrowserView string is what gets displayed and checked for bookmarks, together
        // with the tab's current security flag.
        updateOmniboxForUrl(oldIsBrowserView, tab.isSecure)
    }

    override fun onUrlChanged(
        tab: Tab,
        url: String
    ) {
        // The new url argument is not used here; the omnibox text is refreshed in onPageStarted,
        // and this only recomputes the display mode with animation.
        updateDisplayMode(true)
    }

    override fun onProgressChanged(
        tab: Tab,
        progress: Int
    ) {
        // Animates only when progress moves forward, so 40 to 70 animates, while a new load
        // dropping from 100 to 10 jumps back at once. Reaching 100 switches to PAGE_LOAD_FINISH
        // unless the omnibox has focus or the tab is private.
        val animate = omnibox.progress < progress
        omnibox.setProgress(progress, animate)

        if (progress == loadCompleteProgress) {
            updateDisplayMode(true)
        }
    }

    override fun onSslError(
        tab: Tab,
        url: String,
        error: SslError
    ) {
        // updateOmniboxForUrl is a suspend function, so this callback launches a main-thread
        // coroutine for it, and the view updates happen after the callback returns.
        GlobalScope.launch(Dispatchers.Main) {
            updateOmniboxForUrl(url, tab.isSecure)
        }
    }

    override fun onPageStarted(
        tab: Tab,
        url: String,
        favicon: Bitmap?
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            updateOmniboxForUrl(url, tab.isSecure)
        }
        // Runs synchronously, before the launched URL update.
        omnibox.expandAppBar()
    }

    /**
     * Resets the autocomplete helper by clearing, refreshing and initializing it in that order; it
     * must be called from a coroutine.
     */
    suspend fun bootstrapAutocomplete() {
        Logger.verbose(tag, "Bootstrapping autocomplete")
        autocompleteHelper.clear()
        autocompleteHelper.refresh()
        autocompleteHelper.initialize()
    }

    fun onAutocompleteTextUpdate(input: String) {
        // Without a dispatcher this coroutine runs on Dispatchers.Default, off the UI thread; each
        // call starts its own coroutine.
        GlobalScope.launch {
            handleAutoCompleteUpdate(input)
        }
    }

    fun onBookmarkButtonClick() {
        // With no current tab there is nothing to bookmark, so the click is ignored.
        val tab = tabManager.currentTab ?: return

        GlobalScope.launch(Dispatchers.Main) {
            // The omnibox's bookmarked flag, set by updateOmniboxForUrl and the bookmark
            // callbacks, decides whether this click adds or removes. The autocomplete helper is
            // cleared once either call returns.
            if (omnibox.isBookmarked) {
                removeBookmark(tab.currentUrl, tab.title)
            } else {
                addBookmark(tab.currentUrl, tab.title)
            }
            autocompleteHelper.clear()
        }
    }

    fun cancelNavigation() {
        // Stopping the load is left to whatever handles the CANCEL navigation event, as RELOAD is
        // below.
        navigationEventHandler.post(
            "CANCEL"
        )
    }

    fun clearOmnibox() {
        omnibox.setOmniboxText("")
        omnibox.setDisplayMode(Omnibox.DisplayMode.EMPTY_SEARCH)
    }

    fun reload() {
        navigationEventHandler.post(
            "RELOAD"
        )
    }

    fun onSuggestionSelected(item: SuggestionItem) {
        // A selected suggestion is submitted exactly like typed text, with the same trim, focus
        // clear and metric.
        omnibox.setOmniboxText(item.suggestionUrl)
        submitOmnibox()
    }

    /**
     * true hides the omnibox for the tab chooser; false shows it again and expands the app bar.
     */
    fun setEditMode(mode: Boolean) {
        if (mode) {
            omnibox.hide()
        } else {
            omnibox.show()
            omnibox.expandAppBar()
        }
    }

    fun onEditorAction(
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // An Enter key-down or a keyboard action without a key event is consumed; any other key
        // returns false and is left to the default handling.
        if ((event == null && actionId != EditorInfo.IME_NULL) ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
            val context = textView.context
            // Hides the soft keyboard before the text is submitted.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
            submitOmnibox()
            return true
        }
        return false
    }

    fun onFocusChanged(hasFocus: Boolean) {
        // On focus the full URL is shown without ellipsis and selected, so typing replaces it, and
        // the overlay fades out. On losing focus the keyboard and suggestions go away, the URL bar
        // is reset and the overlay fades in. Either way the display mode is recomputed without
        // animation.
        if (hasFocus) {
            omnibox.expandAppBar()
            omnibox.setEllipsizeTextEnabled(false)
            if (omnibox.omniboxText.isEmpty()) {
                omnibox.setOmniboxText("")
            } else {
                omnibox.selectUrlText()
            }
            hideContentOverlay()
        } else {
            omnibox.setEllipsizeTextEnabled(true)
            val imm = omnibox.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(omnibox.windowToken, 0)
            omnibox.resetUrlBar()
            searchSuggestionsContainer.hideList()
            showContentOverlay()
        }
        updateDisplayMode(false)
    }

    override suspend fun onTabSelected(tab: Tab) {
        // tab is non-null here, so the let always runs; only the URL, security icon and bookmark
        // state are refreshed, not progress.
        tab?.let {
            updateOmniboxForUrl(it.currentUrl, it.isSecure)
        }
    }

    /**
     * The repository answers through the callback: only onSuccess sets the omnibox bookmark flag
     * and posts REFRESH_BOOKMARKS, while a failure logs, shows a snackbar and leaves the flag as
     * it was.
     */
    private suspend fun addBookmark(
        url: String,
        title: String
    ) {
        val bookmark = Bookmark(url, title)
        activeBookmarksRepository.addOrUpdateBookmark(
            bookmark,
            object : BookmarksRepository.AddOrUpdateBookmarkCallback {
                override fun onError(e: Exception) {
                    Logger.error(tag, "Failed to add the bookmark ${e.message}")
                    UIUtils.showSnackbar(omnibox, R.string.add_bookmark_fail_message)
                }

                override fun onSuccess() {
                    omnibox.setBookmarked(true)
                    UIUtils.showSnackbar(omnibox, R.string.add_bookmark_success_message)
                    navigationEventHandler.post(
                        "REFRESH_BOOKMARKS"
                    )
                }
            }
        )
    }

    /**
     * Same pattern as addBookmark, but removal is by URL only; title is not passed to the
     * repository.
     */
    private suspend fun removeBookmark(
        url: String,
        title: String
    ) {
        activeBookmarksRepository.removeBookmark(
            url = url,
            callback = object : BookmarksRepository.DeleteBookmarkCallback {
                override fun onError(e: Exception) {
                    Logger.error(tag, "Failed to remove the bookmark. $e")
                    UIUtils.showSnackbar(omnibox, R.string.remove_bookmark_fail_message)
                }

                override fun onSuccess() {
                    omnibox.setBookmarked(false)
                    UIUtils.showSnackbar(omnibox, R.string.remove_bookmark_success_message)
                    navigationEventHandler.post(
                        "REFRESH_BOOKMARKS"
                    )
                }
            }
        )
    }

    /**
     * A null result leaves the suggestion list untouched. Non-null results are handled on the main
     * thread, where focus and input are checked again, so an empty input or a lost focus hides the
     * list instead of showing suggestions.
     */
    private suspend fun handleAutoCompleteUpdate(input: String) {
        val results = autocompleteHelper.getSuggestions(input)
        if (results != null) {
            // Suggestion list changes touch views, so they run on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                if (omnibox.hasFocus() && input.isNotEmpty()) {
                    searchSuggestionsContainer.updateSuggestions(results)
                } else {
                    searchSuggestionsContainer.hideList()
                }
            }
        }
    }

    private fun showContentOverlay() {
        // Both overlay fades pass 200 as the duration argument to UIUtils.
        UIUtils.fadeIn(contentOverlay, 200)
    }

    private fun hideContentOverlay() {
        UIUtils.fadeOut(contentOverlay, 200)
    }

    private fun registerWithOmnibox() {
        omnibox.setOmniboxPresenter(this)
    }

    private fun clearOmniboxFocus() {
        omnibox.clearFocus()
    }

    private fun submitOmnibox() {
        // Trimming first means input of only spaces clears focus and hides suggestions but posts
        // no LOAD_URL event and records no metric. Non-empty text such as "  news  " is posted as
        // url=news for the navigation handler to resolve.
        val text = omnibox.omniboxText.trim()
        omnibox.clearFocus()
        searchSuggestionsContainer.hideList()
        if (text.isNotEmpty()) {
            val additionalInfo = HashMap<String, String>().apply {
                put("url", text)
            }
            navigationEventHandler.post(
                "LOAD_URL",
                additionalInfo
            )
            // The metric is recorded in its own coroutine after the event has been posted.
            GlobalScope.launch {
                BrowserMetricUtils.recordUrlAccess(EventName.URL_ENTERED_OMNIBOX)
            }
        }
    }

    /**
     * Focused with empty text gives EMPTY_SEARCH and focused with text gives TYPING_SEARCH;
     * unfocused with no tab or a private tab gives EMPTY_SEARCH; otherwise progress below 100
     * gives PAGE_LOAD_START and 100 or more gives PAGE_LOAD_FINISH. For example, an unfocused
     * normal tab at 60 shows PAGE_LOAD_START.
     */
    private fun updateDisplayMode(animate: Boolean) {
        if (omnibox.hasFocus()) {
            if (omnibox.omniboxText.isEmpty()) {
                omnibox.setDisplayMode(Omnibox.DisplayMode.EMPTY_SEARCH, animate)
            } else {
                omnibox.setDisplayMode(Omnibox.DisplayMode.TYPING_SEARCH, animate)
            }
        } else {
            val tab = tabManager.currentTab

            if (tab == null || tab.isPrivate) {
                omnibox.setDisplayMode(Omnibox.DisplayMode.EMPTY_SEARCH, animate)
            } else {
                if (tab.progress < loadCompleteProgress) {
                    omnibox.setDisplayMode(Omnibox.DisplayMode.PAGE_LOAD_START, animate)
                } else {
                    omnibox.setDisplayMode(Omnibox.DisplayMode.PAGE_LOAD_FINISH, animate)
                }
            }
        }
    }

    private suspend fun updateOmniboxForUrl(
        url: String,
        isHttps: Boolean
    ) {
        // The bookmark button is enabled first and disabled again only for blank URLs, which are
        // displayed as empty text.
        omnibox.enableBookmark()
        var urlToDisplay = url
        if (UrlUtils.isBlankUrl(url)) {
            omnibox.disableBookmark()
            urlToDisplay = ""
        }

        val callback = object : BookmarksRepository.CheckIfBookmarkedCallback {
            override fun onResult(isBookmarked: Boolean) {
                Logger.verbose(tag, "The current webpage is $url and the status of isBookmarked is $isBookmarked")
                omnibox.setBookmarked(isBookmarked)
            }

            override fun onError(e: Exception) {
                Logger.error(tag, "Failed to get bookmark state for page ${e.message}")
            }
        }

        // The lookup still uses the raw url, and its result arrives through the callback, which
        // may run after setUrl below.
        activeBookmarksRepository.checkIfBookmarked(url, callback)

        omnibox.setUrl(urlToDisplay)
        // isHttps only picks the icon: secure pages get HTTPS and every other page gets ERROR.
        if (isHttps) {
            omnibox.setSecurityIcon(Omnibox.SecurityIcon.HTTPS)
        } else {
            omnibox.setSecurityIcon(Omnibox.SecurityIcon.ERROR)
        }
        updateDisplayMode(false)
    }

}
