package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TabChooserPresenter(
    private val context: Context,
    private val tabChooser: TabChooser,
    private val navigationEventHandler: BrowserNavigationEventHandler,
    private val tabManager: TabManager,
) : TabManager.TabManagerObserver {

    /**
     * This is the last value passed to setTabChooserVisible. It is forwarded to openNewTab and
     * toggleTabChooser.
     */
    private var tabChooserShown = false
    init {
        // Sets the badge to the current counts in the hidden state before any broadcast can
        // arrive.
        refreshTabChooser(false)
        navigationEventHandler.register("TAB_CHOOSER", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null || intent == null) return
                // The broadcast is expected to carry an "additionalInfo" string map with a
                // "showTabChooser" entry.
                val additionalInfo = intent.extras?.get("additionalInfo") as HashMap<String, String>
                // toBoolean treats only "true" (any case) as true. Any other text means hide.
                val showTabChooser = additionalInfo["showTabChooser"]?.toBoolean()
                onShowTabChooserChanged(showTabChooser!!)
            }
        })
    }

    /**
     * Refresh the tab chooser when the state of the tabs changes.
     */
    private fun refreshTabs() {
        // This updates only the counts. refreshTabChooser also passes the shown state to the
        // badge.
        val publicTabCount = tabManager.countTabs(false)
        val privateTabCount = tabManager.countTabs(true)
        tabChooser.setTabBadgeCount(publicTabCount, privateTabCount)
    }

    private fun refreshTabChooser(tabChooserShown: Boolean) {
        val publicTabCount = tabManager.countTabs(false)
        val privateTabCount = tabManager.countTabs(true)
        tabChooser.setTabBadgeState(publicTabCount, privateTabCount, isNewContentAvailable = tabChooserShown)
    }

    override suspend fun onTabSelected(tab: Tab) {
        tabChooser.selectTab(tabManager.indexOfTab(tab), false)
        refreshTabs()
    }

    suspend fun onTabUpdated(tab: Tab) {
        return
    }

    override suspend fun onTabShown(tab: Tab?) {
        tabChooser.hide()
    }

    suspend fun onTabStateChanged(tab: Tab) {
        return
    }

    override suspend fun onAllTabsClosed(tabs: MutableList<Tab>) {
        tabChooser.clearTabs()
        refreshTabs()
    }

    suspend fun onTabContentChanged(tab: Tab) {
        return
    }

    override suspend fun onTabAdded(tab: Tab, position: Int) {
        tabChooser.addTab(position, tab.id, tab.title, tab.isPrivate)
        refreshTabs()
    }

    override suspend fun onTabRemoved(tab: Tab, index: Int) {
        tabChooser.removeTab(index, tab.isPrivate)
        refreshTabs()
    }

    fun onCloseTabsMenuItemClicked(item: MenuItem) {
        // Ignored while the chooser is hidden, so the menu cannot close tabs the user is not
        // looking at.
        if (!tabChooser.isVisible()) return
        // Runs on the main thread. The click handler returns before the tabs are actually closed.
        GlobalScope.launch(Dispatchers.Main) {
            tabManager.closeAllTabs()
        }
    }
    fun onNavigationItemSelected(item: MenuItem) {
        GlobalScope.launch(Dispatchers.Main) {
            when (item.itemId) {
                R.id.bottom_nav_new_tab -> tabManager.createNewForegroundTab(context, "aea:home", tabChooserShown)
                R.id.bottom_nav_tab_chooser -> navigationEventHandler.post("TAB_CHOOSER", hashMapOf("showTabChooser" to (!tabChooserShown).toString()))
                // The overflow menu receives the private tab count.
                R.id.bottom_nav_close_tab -> tabChooser.showOverflowMenu(tabManager.countTabs(true))
            }
        }
    }

    /**
     * Called when the current page in the [ViewPager] changes.
     *
     * @param position The index of the page that is now selected.
     */
    fun onPageSelected(position: Int) {
        tabChooser.dismissOverflowMenu()
        tabChooser.onPageScrollStateChanged(position)
    }

    /**
     * Called when the tab chooser is shown or hidden. Updates the badge state, theme and navigation of the view.
     * @param tabChooserVisible true if the tab chooser is shown, false otherwise.
     */
    fun setTabChooserVisible(tabChooserVisible: Boolean) {
        // Stored first, so later new-tab and toggle actions see the same state the view was
        // updated with.
        tabChooserShown = tabChooserVisible
        refreshTabChooser(tabChooserVisible)
        tabChooser.applyTheme(tabChooserVisible)
        tabChooser.setNavigationEnabled(tabChooserVisible)
    }

    /**
     * Called when the tab chooser's visibility changes.
     * @param showTabChooser true to show the tab chooser, false otherwise.
     */
    fun onShowTabChooserChanged(showTabChooser: Boolean) {
        tabChooserShown = showTabChooser
        if (showTabChooser) {
            // Both lists are reloaded on every show. The chooser then reflects the tab manager's
            // full state rather than only the add and clear events received while hidden.
            tabChooser.setTabs(tabManager.tabList(false), tabManager.tabList(true))
            refreshTabs()

            val currentTab = tabManager.currentTab
            if (currentTab != null) {
                // The page is selected before scrolling so the scroll applies to that page's list.
                tabChooser.selectTabsPage(currentTab.isPrivate)
                tabChooser.scrollToTab(tabManager.indexOfTab(currentTab), currentTab.isPrivate)
            }

            // Shown only after the lists and selection are set, so it never appears with stale
            // entries.
            tabChooser.show()
        } else {
            tabChooser.hide()
            // After the shown tab was closed in the chooser, the tab the chooser selected is shown.
            if (tabManager.currentTab == null) {
                GlobalScope.launch(Dispatchers.Main) {
                    tabManager.requestToShowSelectedTab(false)
                }
            }
        }
    }

    /**
     * Called when a tab chooser tab "close" button is clicked.
     * @param tabIndex The index of the tab in its respective list.
     * @param incognitoMode Whether this tab belongs to the incognito mode list.
     */
    fun onTabCloseClicked(tabIndex: Int, incognitoMode: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            tabManager.closeTabAt(tabIndex, incognitoMode)
            // Runs after closeTab returns in the same coroutine, so the counts already exclude the
            // closed tab.
            tabChooser.setTabBadgeCount(tabManager.countTabs(false), tabManager.countTabs(true))
        }
    }

    /**
     * Called when a tab chooser tab item is clicked.
     * @param tabIndex The index of the tab in its respective list.
     * @param incognitoMode Whether this tab belongs to the incognito mode list.
     */
    fun onTabItemClicked(tabIndex: Int, incognitoMode: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            tabManager.requestToShowTabAt(tabIndex, incognitoMode)
        }
    }
}
