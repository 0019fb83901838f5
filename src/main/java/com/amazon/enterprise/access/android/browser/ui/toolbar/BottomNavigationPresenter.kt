package com.amazon.enterprise.access.android.browser.ui.toolbar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler
import com.amazon.enterprise.access.android.browser.ui.base.BaseView
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContract
import com.amazon.enterprise.access.android.browser.ui.browser.tab.Tab
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabObserver
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder

/**
 * This class acts as Presenter of BottomNavigationView.
 */
class BottomNavigationPresenter(
    private val context: Context,
    private val navigationEventHandler: BrowserNavigationEventHandler,
    private val searchEventHandler: SearchEventHandler,
    private val bottomNavigationView: BottomNavigationView,
    private val tabManager: TabManager
) : TabObserver(), TabManager.TabManagerObserver {

    private val logTag = "BottomNavigationPresenter"
    private lateinit var browserFragmentView: BrowserContract.View // used for communication back with the view

    //Overflow popup menu
    private val overflowMenu = PopupMenu(context, bottomNavigationView, Gravity.RIGHT).apply {
        inflate(R.menu.bottom_navigation_overflow_menu)
    }

    init {
        bottomNavigationView.setNavigationItemSelectedListener(BottomNavigationViewOnNavigationItemSelectedListener())
        // Listens on the same event name the tab chooser item posts. It reads the map from the
        // "additionalInfo" extra and does nothing unless both context and intent are present.
        navigationEventHandler.register("TAB_CHOOSER", object: BroadcastReceiver() {
            // respond to an event about TAB Chooser toggle (open/closed) updating the state of the bottom menu
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context != null && intent != null) {
                    val additionalInfo = intent.extras?.get("additionalInfo") as HashMap<String, String>
                    // "true" (any case) opens the chooser. Any other string counts as closed.
                    val toggleTabs = additionalInfo["showTabChooser"]?.toBoolean()
                    handleTabChooserToggle(toggleTabs!!)
                }
            }
        })
    }

    /**
     * When Tab is switched, update the common navigation buttons state.
     */
    private suspend fun updateNavigationButtonsForTab(tab: Tab) {
        // Back and forward follow the tab's history. They are refreshed on every navigation and
        // whenever a tab is shown.
        setNavigationItemState(R.id.bottom_nav_forward, tab.canGoForward())
        setNavigationItemState(R.id.bottom_nav_back, tab.canGoBack())
    }

    /**
     *  Updates the tab count on the bottom nav tab chooser icon
     */
    private fun updateTabChooser(tab: Tab){
        val tabMenuItem = bottomNavigationView.getItemIcon(R.id.bottom_nav_tab_chooser)
        val drawable = tabMenuItem as TabChooserDrawable
        drawable.setCountValue(tabManager.countTabs(false))
    }

    /**
     *  If the tab is showing, update the bottomNavigationView and other elements to reflect the tabs state.
     */
    private suspend fun showTab(tab: Tab) {
        // just in case, update the app about the tab showing
        onUrlChanged(tab.currentUrl)
        updateNavigationButtonsForTab(tab)
    }

    /**
     * The url is ignored, so any URL change simply enables the home item.
     */
    private fun onUrlChanged(url: String?) {
        selectHomeButton()
    }

    private fun selectHomeButton() {
        setNavigationItemState(R.id.bottom_nav_home, true)
    }

    /**
     * Allows listeners outside of BottomNavigation to dismiss the overflow view
     * and hide the bottom navigation.
     */
    fun dismissAllMenus() {
        overflowMenu.dismiss()
        bottomNavigationView.hide()
    }

    /**
     * Dismisses the overflow menu.
     */
    fun dismissOverflowMenu() {
        overflowMenu.dismiss()
    }

    /**
     *  Dismisses all bottom nav menus when the tab chooser opens, shows the bottom nav otherwise
     */
    fun handleTabChooserToggle(shouldOpen: Boolean){
        // Opening the chooser hides the overflow menu and the whole bar. Closing it only shows the
        // bar again.
        if (shouldOpen){
            dismissAllMenus()
        } else {
            clearNavigationSelection()
        }
    }


    /**
     * Updates the enabled state of navigation item
     */
    fun setNavigationItemState(navigationId: Int, enabledState: Boolean) {
        bottomNavigationView.setItemEnabled(navigationId, enabledState)
    }

    /**
     * Sets view whenever bottom nav is attached with the view.
     */
    fun <T> attachView(view: BaseView<T>) {
        // The view must implement BrowserContract.View, otherwise this cast throws.
        this.browserFragmentView = view as BrowserContract.View
    }

    /**
     * Shows the bottom navigation view.
     */
    fun clearNavigationSelection() {
        bottomNavigationView.show()
    }

    /**
     * When tab list changes, need to update tab chooser state, to match the current count
     */
    fun refreshTabChooser() {
        val tabMenuItem = bottomNavigationView.getItemIcon(R.id.bottom_nav_tab_chooser)
        val drawable = tabMenuItem as TabChooserDrawable
        // Passes false to getTabCount, the same argument as updateTabChooser, so both paths show
        // the same count.
        drawable.setCount(tabManager.countTabs(false))
    }

    override suspend fun onTabRemoved(tab: Tab, index: Int) {
        refreshTabChooser()
    }

    suspend fun onTabCreated(tab: Tab?) {
    }
    /**
     * Observing the shown tab is what delivers onPageStarted and onTabNavigated here.
     * onTabDetached removes the observer again.
     */
    override suspend fun onTabShown(tab: Tab?){
        tab!!.addObserver(this)
        // Enables home and sets back/forward from the tab's history before refreshing the count
        // and showing the bar.
        showTab(tab)
        updateTabChooser(tab)
        clearNavigationSelection()
    }

    suspend fun onTabClosed(tab: Tab?) {
    }

    override suspend fun onAllTabsClosed(tabs: MutableList<Tab>) {
        refreshTabChooser()
    }

    override suspend fun onTabHideRequested(tab: Tab) {
        tab.removeObserver(this)
    }

    override suspend fun onTabSelected(tab: Tab) {
        refreshTabChooser()
    }

    override suspend fun onHistoryUpdated(
        tab: Tab,
        url: String,
        isInvalidated: Boolean,
        title: String
    ) { updateNavigationButtonsForTab(tab) }

    /**
     * Every page load shows the bar again, even if the chooser had hidden it.
     */
    override fun onPageStarted(tab: Tab, url: String, favicon: Bitmap?) {
        clearNavigationSelection()
        onUrlChanged(url)
    }

    inner class BottomNavigationViewOnNavigationItemSelectedListener : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem) {
            when (item.itemId) {
                R.id.bottom_nav_back -> navigationEventHandler.post("BACK")
                R.id.bottom_nav_forward -> navigationEventHandler.post("FORWARD")
                R.id.bottom_nav_home -> IntentBuilder.loadUrl("aea:home", context)
                R.id.bottom_nav_settings -> showOverflowMenu()
                R.id.bottom_find_in_page -> openFindInPage()
                R.id.bottom_nav_tab_chooser -> {
                    // This map is what the TAB_CHOOSER receiver in init looks for under
                    // "showTabChooser".
                    val map = hashMapOf(
                        "showTabChooser" to "true"
                    )
                    navigationEventHandler.post("TAB_CHOOSER", map)
                }
            }
        }

        private fun openFindInPage() {
            SearchActivity(context).startSearch(bottomNavigationView, searchEventHandler)
        }

        private fun showOverflowMenu() {
            // The overflow menu opens only while the bar is visible, so a hidden bar cannot open
            // it.
            if (bottomNavigationView.visibility != View.VISIBLE) {
                return
            }
            overflowMenu.show()
            // The click listener is set again each time the menu opens, replacing the previous
            // one.
            overflowMenu.setOnMenuItemClickListener {
                handleOverflowItemClick(it)
            }
        }

        /**
         * When user clicked on any item in the overflow menu, we perform the selected action.
         */
        private fun handleOverflowItemClick(item: MenuItem) : Boolean {
            if (bottomNavigationView.visibility != View.VISIBLE) {
                return true // block all click events when the bottom navigation is not visible
            }

            val overflowMenuType = when (item.itemId) {
                R.id.bottom_nav_overflow_about -> "ABOUT"
                R.id.bottom_nav_overflow_faq -> "FAQ"
                R.id.bottom_nav_overflow_clear_browser_data -> "CLEAR_BROWSER_DATA"
                R.id.bottom_nav_overflow_feedback -> "FEEDBACK"
                R.id.bottom_nav_overflow_device_posture -> "DEVICE_POSTURE"
                R.id.bottom_nav_overflow_pdm_settings -> "PDM_SETTINGS"
                R.id.bottom_nav_overflow_check_for_updates -> "CHECK_FOR_UPDATES"
                R.id.bottom_nav_overflow_message_center -> "MESSAGE_CENTER"
                R.id.bottom_nav_overflow_preferences -> "PREFERENCES"
                else -> return false
            }
            // attachView must have run before any overflow item is chosen, or reading this
            // lateinit property throws.
            browserFragmentView.onOptionSelected(overflowMenuType)
            return true
        }
    }
}
