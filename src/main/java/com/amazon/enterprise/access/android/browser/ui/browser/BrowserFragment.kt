/*
 * Hosts the browser screen: on view creation it builds a dependency submodule from the inflated
 * views, injects the presenters and tab manager into this fragment, wires tab observers and local
 * broadcast receivers, and restores tabs. Navigation, find-in-page and load-completed events
 * arrive as LocalBroadcastManager intents whose action is an enum name. Each receiver turns the
 * action back into its enum and dispatches to a handler. Most handlers act on the current tab
 * inside main-thread coroutines. setBrowserAuthHelper, setDataProvider and setKeyProvider must be
 * called before onViewCreated, which reads these values, and the receivers registered there are
 * removed in onDestroy.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LabeledIntent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper
import com.amazon.enterprise.access.android.browser.di.BrowserSubModule
import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBackupManager
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooserPresenter
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager
import com.amazon.enterprise.access.android.browser.ui.history.HistoryObserver
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationPresenter
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView
import com.amazon.enterprise.access.android.browser.ui.urlbar.Omnibox
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.AutocompleteSuggestionsAdapter
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.ui.confirmationDialog.ConfirmationDialog
import com.amazon.enterprise.access.android.shared.utils.AEAAuthMetricsUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.HashMap
import javax.inject.Inject

/**
 * This is where the major heavy lifting of the browser is,
 * it hosts the main fragment that is responsible for the browser
 * related business logic and property injection into
 * the browser scope.
 */
class BrowserFragment : Fragment(), BrowserContract.View {

    /**
     * Log tag used by most log calls here; some calls use the fragment's own tag property instead.
     */
    private val logTag = BrowserFragment::class.java.simpleName

    /**
     * Supplied only through setBrowserAuthHelper and passed on to tabManager in onViewCreated;
     * reading it before the setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var browserAuthHelper: BrowserAuthHelper

    /**
     * Supplied only through setKeyProvider and handed to symmetricHelper in onViewCreated.
     */
    private lateinit var keyProvider: KeyProvider

    /**
     * Supplied only through setDataProvider and passed into BrowserSubModule by initViews, so it
     * must be set before the view is created.
     */
    private lateinit var dataProvider: DataProvider

    @Inject
    lateinit var browserContentPresenter: BrowserContentPresenter

    @Inject
    lateinit var noOpTabManagerObserver: TabManager.TabManagerObserver

    @Inject
    lateinit var bottomNavigationPresenter: BottomNavigationPresenter

    @Inject
    lateinit var historyObserver: HistoryObserver

    @Inject
    lateinit var browserDatabaseHelper: BrowserDatabaseHelper

    @Inject
    lateinit var omniboxPresenter: OmniboxPresenter

    @Inject
    lateinit var tabManager: TabManager

    @Inject
    lateinit var tabChooser: TabChooser

    @Inject
    lateinit var tabChooserPresenter: TabChooserPresenter

    @Inject
    lateinit var tabBackupManager: TabBackupManager

    @Inject
    lateinit var symmetricHelper: SymmetricHelper

    /**
     * Used to post BROWSER_LOAD_COMPLETED after tab restore; that action name is the one
     * browserEventReceiver filters on.
     */
    @Inject
    lateinit var browserEventHandler: BrowserEventHandler

    /**
     * Maps the intent action back to a navigation enum with valueOf, so only actions named exactly
     * after a constant can be handled; registerNavigationReceiver limits delivery to such names.
     * The optional payload travels in the additionalInfo extra.
     */
    private val navigationEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // An intent with no action is logged and dropped.
            val action = intent?.action ?: run {
                Log.e(logTag, "Invalid navigation action for Browser navigation receiver")
                return
            }

            val event = BrowserNavigationEventHandler.Event.valueOf(action)
            handleBrowserNavigation(event, intent.extras?.get("additionalInfo"))
        }
    }

    /**
     * Same scheme as the navigation receiver, for the find-in-page actions registered in
     * registerSearchReceiver.
     */
    private val searchEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: run {
                Logger.error(logTag, "Invalid search action for Search Event receiver")
                return
            }

            val searchEvent = SearchEventHandler.Event.valueOf(action)
            handleWebviewSearch(searchEvent, intent.extras?.get("additionalInfo"))
        }
    }

    /**
     * Receives only BROWSER_LOAD_COMPLETED, per registerBrowserEventReceiver, and forwards it to
     * handleBrowserEvent.
     */
    private val browserEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: run {
                Log.e(logTag, "Invalid action for Browser event receiver")
                return
            }

            val browserEvent = BrowserEventHandler.Event.valueOf(action)
            handleBrowserEvent(browserEvent, intent.extras?.get("additionalInfo"))

        }

    }

    /**
     * Inflates with the fragment's context rather than the supplied inflater, and does not attach
     * to container because the framework adds the returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LayoutInflater.from(context).inflate(R.layout.fragment_browser, container, false)

    /**
     * Removes the three receivers registered in onViewCreated; because retainInstance is set, this
     * runs when the fragment is finally destroyed, not on every activity recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    /**
     * The reload is dispatched to the main thread, so super.onPause completes before
     * browserContentPresenter.reloadTab starts.
     */
    override fun onPause() {
        GlobalScope.launch(Dispatchers.Main) {
            browserContentPresenter.reloadTab()
        }
        super.onPause()
    }

    /**
     * As in onPause, the current-tab reload is queued and begins after super.onResume returns.
     */
    override fun onResume() {
        GlobalScope.launch(Dispatchers.Main) {
            browserContentPresenter.reloadCurrentTab()
        }
        super.onResume()
    }

    /**
     * Order matters: initViews performs injection, which every later step relies on, and receivers
     * are registered before the launching intent is rebroadcast so that broadcast can reach them.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Keeps this instance, with its injected graph and tabs, across activity recreation.
        retainInstance = true
        symmetricHelper.setKeyProvider(keyProvider)
        attachBottomNavigation()
        registerTabManagerObservers()
        registerReceivers()
        tabManager.setBrowserAuthHelper(browserAuthHelper)
        restoreTabs(view)

        // If the activity was started with an additionalInfo extra, its intent is resent as a
        // local broadcast, so the matching receiver handles it like an in-app event, provided its
        // action is one of the registered names.
        activity.intent?.extras?.get("additionalInfo")?.let {
            LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(activity.intent)
        }
    }

    /**
     * On the main thread, asks tabManager to restore saved tabs; the restore callback initializes
     * tabs and attaches the tab chooser. The method then opens a home tab if none exists, points
     * the omnibox at the current tab and posts BROWSER_LOAD_COMPLETED, which handleBrowserEvent
     * turns into autocomplete bootstrap. AEA_AUTH_COMPLETE runs this method again.
     */
    private fun restoreTabs(view: View?) {
        GlobalScope.launch(Dispatchers.Main) {
            tabManager.restoreTabs(view!!.context, object : TabManager.TabRestoreCallback() {
                override fun onRestoreComplete() {
                    // This launch uses the enclosing coroutine's scope, so initializeTabs runs as
                    // a queued child coroutine, while attach is called immediately.
                    launch(Dispatchers.Main) {
                        restoreTabsWith(view.context)
                    }
                    tabChooser.attach(tabChooserPresenter)
                }
            })

            // Example: with nothing restored, tabCount is 0 and a foreground aea:home tab is
            // created.
            if (tabManager.tabCount() == 0) {
                launch(Dispatchers.Main) {
                    tabManager.createNewForegroundTab(view.context, "aea:home", false)
                }
            }
            tabManager.currentTab?.let { omniboxPresenter.onTabSelected(it) }
            browserEventHandler.post(BrowserEventHandler.Event.BROWSER_LOAD_COMPLETED.name)
        }
    }

    /**
     * Only BROWSER_LOAD_COMPLETED is acted on; eventData is unused.
     */
    private fun handleBrowserEvent(event: BrowserEventHandler.Event, eventData: Any?) {
       when(event) {
           BrowserEventHandler.Event.BROWSER_LOAD_COMPLETED -> {
               bootstrapAutocomplete()
           }
           else -> {}
       }
    }

    /**
     * The current tab is captured once, when the event arrives, and every branch uses that
     * capture, including those that run later in coroutines.
     */
    private fun handleBrowserNavigation(event: BrowserNavigationEventHandler.Event, eventData: Any?) {

        val tab = tabManager.currentTab

        when (event) {
            // With no tab the safe call makes this a no-op, whereas FORWARD and RELOAD return
            // before launching anything.
            BrowserNavigationEventHandler.Event.BACK -> {

                GlobalScope.launch(Dispatchers.Main) {
                    tab?.goBack()
                }
            }

            BrowserNavigationEventHandler.Event.FORWARD -> {
                if (tab == null) return
                GlobalScope.launch(Dispatchers.Main) {
                    tab.goForward()
                }
            }

            BrowserNavigationEventHandler.Event.RELOAD -> {
                if (tab == null) return
                GlobalScope.launch(Dispatchers.Main) {
                    tab.reload()
                }
            }

            // Stops loading synchronously, without a coroutine.
            BrowserNavigationEventHandler.Event.CANCEL -> {
                tab?.stopLoading()
            }

            BrowserNavigationEventHandler.Event.LOAD_URL -> {
                loadUrl(tab, eventData)
            }

            BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL -> {
                loadAEAAuthUrl(eventData)
            }

            // Brings the captured tab to the front and opens a fresh home tab in a queued
            // coroutine; loadUrlExternal is called right away rather than inside that coroutine.
            BrowserNavigationEventHandler.Event.LOAD_URL_EXTERNAL -> {
                GlobalScope.launch(Dispatchers.Main) {
                    val dest = tabManager.indexOfTab(tab)
                    tabManager.requestToShowTabAt(dest, false)
                    // return@launch ends only this coroutine when the fragment has no context.
                    tabManager.createNewForegroundTab(context ?: return@launch, "aea:home", false)
                }
                loadUrlExternal(eventData)
            }

            // Returns to the tab that was current when the event arrived and reruns restoreTabs
            // with this fragment's view.
            BrowserNavigationEventHandler.Event.AEA_AUTH_COMPLETE -> {
                GlobalScope.launch(Dispatchers.Main) {
                    tabManager.requestToShowTabAt(tabManager.indexOfTab(tab!!), false)
                    restoreTabs(view)
                }
            }

            else -> {
                Log.e(logTag, "Unknown browser navigation event $event")
            }
        }
    }

    /**
     * Each local helper queues one find operation on the current tab on the main thread, and
     * nothing happens when there is no current tab. Any exception raised while reading the
     * payload, such as a failed cast, is caught and logged.
     */
    private fun handleWebviewSearch(event: SearchEventHandler.Event, eventData: Any?) {

        fun findPrevious(tab: Tab) {
            GlobalScope.launch(Dispatchers.Main) {
                tab.findPrevious()
            }
        }

        fun findNext(tab: Tab) {
            GlobalScope.launch(Dispatchers.Main) {
                tab.findNext()
            }
        }

        fun clearFind(tab: Tab) {
            GlobalScope.launch(Dispatchers.Main) {
                tab.clearMatches()
            }
        }

        fun findText(tab: Tab, searchQuery: String) {
            GlobalScope.launch(Dispatchers.Main) {
                tab.findAll(searchQuery)
            }
        }

        try {
            val tab = tabManager.currentTab
            when (event) {
                SearchEventHandler.Event.SEARCH -> {
                    // Expects a HashMap payload with a search entry. Example: {search="foo"} calls
                    // findAll("foo"), and a map without the key searches for "". A null payload
                    // makes the String cast throw, which the catch below logs.
                    val searchQuery = (eventData as HashMap<String, Any>?)?.getOrDefault("search", "") as String
                    tab?.let { findText(it, searchQuery) }
                }

                SearchEventHandler.Event.NEXT -> {
                    tab?.let { findNext(it) }
                }

                SearchEventHandler.Event.PREVIOUS -> {
                    tab?.let { findPrevious(it) }
                }

                SearchEventHandler.Event.CLEAR -> {
                    tab?.let { clearFind(it) }
                }

                else -> {
                    Logger.error(logTag, "Unknown search event $event")
                }
            }
        } catch (ex: Exception) {
            Log.w(tag, "Unable to handle search event with exception ${ex.message}")
        }
    }


    /**
     * Submits the AEA_AUTH_REQUEST metric on the default dispatcher, separately from tab creation,
     * then opens the payload's url in a new foreground auth tab on the main thread.
     */
    private fun loadAEAAuthUrl(eventData: Any?) {
        GlobalScope.launch {
            AEAAuthMetricsUtils.submitAeaAuthMetric(EventName.AEA_AUTH_REQUEST)
        }

        val data = eventData as HashMap<String, Any>
        GlobalScope.launch(Dispatchers.Main) {
            // A missing url entry falls back to an empty string; tab creation is skipped when the
            // fragment has no context.
            val url = data.getOrDefault("url", "") as String
            tabManager.createNewAeaAuthForegroundTab(context ?: return@launch, url, false)
        }
    }

    private fun loadUrl(tab: Tab?, eventData: Any?) {
        val data = eventData as HashMap<String, Any>
        GlobalScope.launch(Dispatchers.Main) {
            val isNewTab = data.getOrDefault("OpenInNewTab", false) as Boolean
            val url = data.getOrDefault("url", "") as String
            if (isNewTab) {
                val msg = data["NewTabParcelableMessage"] as Message?
                context?.let {
                    if (msg != null) tabManager.createNewForegroundTab(it, msg, false)
                    else tabManager.createNewForegroundTab(it, url, false)
                }
            } else tab?.loadUrl(url)
        }
    }

    /**
     * Hands a url to another app. Data URLs are dropped, the query string is stripped except for
     * the wickrent and slack schemes, and matching apps are looked up. The user then sees a
     * not-found dialog, a confirmation followed by the chooser for http and https, or the chooser
     * directly for other schemes. Any exception is logged and swallowed.
     */
    private fun loadUrlExternal(eventData: Any?) {
        try {
            val data = eventData as HashMap<String, String>
            var url = Uri.parse(data.getOrDefault("url", ""))
            if (url.scheme == "data") {
                Logger.info(tag, "Data urls are not supported by external browsers, ignoring load url external")
                return
            }

            if (url.scheme == "wickrent" || url.scheme == "slack") {
                Logger.info(tag, "Do not clear query for ${url.scheme} scheme")
            } else {
                url = url.buildUpon().clearQuery().build()
            }

            Logger.info(tag, "Starting the external intent...")
            // Copied into a mutable list because showAppChooser removes the first entry from the
            // list it receives.
            val externalIntents = Utils.DevicePackageManger.queryPackages(url).toMutableList()

            if (externalIntents.isEmpty()) {
                Logger.warning(
                    tag,
                    "No supported apps were detected for $url"
                )
                ConfirmationDialog.createConfirmationDialog(
                    context,
                    getString(R.string.supported_app_not_found_message)
                ).show()
            } else {
                // For web links the chooser opens only from the confirmation dialog's positive
                // action.
                if (url.scheme == "http" || url.scheme == "https") {
                    Logger.info(
                        tag,
                        "${externalIntents.size} supported apps detected for $url, showing prompt to redirect."
                    )

                    val appRedirectionDialog = ConfirmationDialog.createDialog(
                        context,
                        getString(R.string.app_redirection_message),
                        positiveAction = { showAppChooser(externalIntents) }
                    )

                    appRedirectionDialog.show()
                } else {
                    Logger.info(
                        tag,
                        "Supported apps were detected for $url, showing app chooser."
                    )
                    showAppChooser(externalIntents)
                }
            }
        } catch (ex: Exception) {
            Logger.warning(
                tag,
                "Unable to open url in external browser with exception ${ex.message}"
            )
        }

    }

    /**
     * These three setters are the only way the auth helper, data provider and key provider reach
     * the fragment; none of them is injected.
     */
    fun setBrowserAuthHelper(browserAuthHelper: BrowserAuthHelper) {
        this.browserAuthHelper = browserAuthHelper
    }

    fun setDataProvider(dataProvider: DataProvider) {
        this.dataProvider = dataProvider
    }

    fun setKeyProvider(keyProvider: KeyProvider) {
        this.keyProvider = keyProvider
    }

    /**
     * Uses the first intent as the chooser target and offers the rest as EXTRA_INITIAL_INTENTS.
     * Example: with three intents, the first becomes the target and the other two become extra
     * entries. The passed list loses its first element, and an empty list would throw
     * IndexOutOfBoundsException; loadUrlExternal calls this only with a non-empty list.
     */
    fun showAppChooser(intentList: MutableList<LabeledIntent>) {
        val initialIntent = intentList.removeAt(0)
        val intent = Intent.createChooser(
            initialIntent,
            getString(R.string.app_chooser_message)
        )
        intent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            intentList.toTypedArray<Parcelable>()
        )
        startActivity(intent)
    }

    /**
     * Suspending wrapper so the restore callback can initialize tabs from within a coroutine.
     */
    private suspend fun restoreTabsWith(context: Context) {
        tabManager.initializeTabs(context)
    }

    /**
     * Binds the bottom navigation presenter to this fragment as its view and refreshes the tab
     * chooser state.
     */
    private fun attachBottomNavigation() {
        bottomNavigationPresenter.attachView(this)
        bottomNavigationPresenter.refreshTabChooser()
    }

    /**
     * Called once from onViewCreated; unregisterReceivers undoes all three registrations.
     */
    private fun registerReceivers() {
        registerSearchReceiver()
        registerNavigationReceiver()
        registerBrowserEventReceiver()
    }

    private fun registerBrowserEventReceiver() {
        Logger.info(tag, "Registering the browser event receiver")
        // Filter actions are enum names, matching the valueOf lookup in the receivers.
        val browserEventFilter = IntentFilter(BrowserEventHandler.Event.BROWSER_LOAD_COMPLETED.name)
        LocalBroadcastManager.getInstance(context).registerReceiver(browserEventReceiver, browserEventFilter)
    }

    private fun registerNavigationReceiver() {
        Logger.info(logTag, "Registering the navigation event receiver", true)
        // Lists all eight navigation events that handleBrowserNavigation has branches for, so that
        // method's else branch is not reached through this receiver.
        val navigationFilter = IntentFilter(BrowserNavigationEventHandler.Event.BACK.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.FORWARD.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.RELOAD.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.CANCEL.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.LOAD_URL.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.LOAD_URL_EXTERNAL.name)
        navigationFilter.addAction(BrowserNavigationEventHandler.Event.AEA_AUTH_COMPLETE.name)
        LocalBroadcastManager.getInstance(context).registerReceiver(navigationEventReceiver, navigationFilter)
    }

    /**
     * Registers each injected observer with tabManager so it reacts to tab changes; this must
     * follow injection in initViews.
     */
    private fun registerTabManagerObservers() {
        tabManager.registerObserver(tabBackupManager)
        tabManager.registerObserver(noOpTabManagerObserver)
        tabManager.registerObserver(bottomNavigationPresenter)
        tabManager.registerObserver(browserContentPresenter)
        tabManager.registerObserver(omniboxPresenter)
        tabManager.registerObserver(tabChooserPresenter)
        tabManager.registerObserver(historyObserver)
    }

    private fun registerSearchReceiver() {
        Logger.info(logTag, "Registering the search event receiver", true)
        val searchFilter = IntentFilter(SearchEventHandler.Event.SEARCH.name)
        searchFilter.addAction(SearchEventHandler.Event.NEXT.name)
        searchFilter.addAction(SearchEventHandler.Event.PREVIOUS.name)
        searchFilter.addAction(SearchEventHandler.Event.CLEAR.name)
        LocalBroadcastManager.getInstance(context).registerReceiver(searchEventReceiver, searchFilter)
    }

    /**
     * Looks up the browser's child views and passes them, with a new suggestions adapter and
     * dataProvider, to initSubModule; a null view skips both the lookup and the injection.
     */
    private fun initViews(view: View?) {
        if (view == null) return
        val webViewContainer: FrameLayout = view.findViewById(R.id.web_view_container)
        val tabChooserContainer = view.findViewById<View>(R.id.tab_chooser)
        val contentOverlay = view.findViewById<View>(R.id.content_overlay)
        val omnibox: Omnibox = view.findViewById(R.id.omnibox)
        val browserContentContainer: BrowserContentContainer = view.findViewById(R.id.browser_content_container)
        val bottomNavigationView: BottomNavigationView = view.findViewById(R.id.bottom_nav)
        val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.pdf_render_progress_bar)
        val suggestionsAdapter = AutocompleteSuggestionsAdapter(view.context)
        val suggestionsList: ListView = view.findViewById(R.id.search_suggestions)
        initSubModule(
            view.context,
            omnibox,
            contentOverlay,
            tabChooserContainer,
            webViewContainer,
            progressBar,
            browserContentContainer,
            bottomNavigationView,
            SearchSuggestionsContainer(
                suggestionsList,
                suggestionsAdapter
            ),
            dataProvider
        )
    }

    private fun initSubModule(
        context: Context,
        omnibox: Omnibox,
        contentOverlay: View,
        tabChooserContainer: View,
        webViewContainer: FrameLayout,
        progressBar: ProgressBar,
        browserContentContainer: BrowserContentContainer,
        bottomNavigationView: BottomNavigationView,
        searchSuggestionsContainer: SearchSuggestionsContainer,
        dataProvider: DataProvider
    ) {
        // The submodule's url bar component fills this fragment's @Inject fields through inject;
        // the module instance itself is not kept.
        BrowserSubModule(
            context,
            omnibox,
            contentOverlay,
            tabChooserContainer,
            webViewContainer,
            progressBar,
            browserContentContainer,
            bottomNavigationView,
            searchSuggestionsContainer,
            dataProvider
        )
            .getUrlbarComponent()
            .inject(this)
    }

    private fun unregisterReceivers() {
        unregisterNavigationReceiver()
        unregisterBrowserEventReceiver()
        unregisterSearchReceiver()
    }

    private fun unregisterBrowserEventReceiver() {
        Logger.info(tag, "Unregistering the browser event receiver")
        LocalBroadcastManager.getInstance(context).unregisterReceiver(browserEventReceiver)
    }

    private fun unregisterNavigationReceiver() {
        Logger.info(logTag, "Unregistering the navigation event receiver", true)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(navigationEventReceiver)
    }

    private fun unregisterSearchReceiver() {
        Logger.info(logTag, "Unregistering the search event receiver", true)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(searchEventReceiver)
    }

    /**
     * Runs on the default dispatcher rather than the main thread.
     */
    private fun bootstrapAutocomplete() {
            GlobalScope.launch {
                Logger.info(logTag, "Bootstrapping service catalog")
                omniboxPresenter.bootstrapAutocomplete()
            }
    }

    /**
     * Assumes the hosting activity implements SettingsInteractor; otherwise the cast throws
     * ClassCastException.
     */
    override fun onOptionSelected(option: String) {
        (activity as SettingsInteractor).update(option)
    }

    /**
     * Closes any open overflow menu and passes the new orientation to the tab chooser presenter.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bottomNavigationPresenter.dismissOverflowMenu()
        tabChooserPresenter.onPageSelected(newConfig.orientation)
    }
}
