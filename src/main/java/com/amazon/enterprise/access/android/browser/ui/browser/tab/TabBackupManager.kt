package com.amazon.enterprise.access.android.browser.ui.browser.tab

/**
 * Listens to the tab manager and to each tab, and writes through TabRepository on every event.
 */
class TabBackupManager(private val tabRepository: TabRepository) : TabObserver(), TabManager.TabManagerObserver
{
    /**
     * Callback for when a TabsManager has ADDED a Tab
     *
     * @param tab A reference to the tab that was added.
     * @param position The ordinal position of the tab.
     */
    override suspend fun onTabAdded(tab: Tab, position: Int){
        tabRepository.saveTabState(tab)
    }

    /**
     * Callback for when a TabsManager has CLOSED a Tab
     *
     * @param tab A reference to the tab that was closed.
     */
    override suspend fun onTabRemoved(tab: Tab, index: Int){
        tabRepository.deleteTab(tab)
    }

    /**
     * Callback for when a TabsManager has CREATED a Tab
     *
     * @param tab A reference to the tab that was created.
     */
    suspend fun onTabCreated(tab: Tab?) {
        // Registers for this tab's history updates so onHistoryUpdated fires. The tab must be
        // non-null, because the save uses !! and throws on null.
        tab?.addObserver(this)
        tabRepository.saveTabState(tab!!)
    }

    /**
     * Callback for when a TabsManager has SELECTED a Tab
     *
     * @param tab A reference to the tab that was selected.
     */
    override suspend fun onTabSelected(tab: Tab){
        tabRepository.saveTabState(tab)

    }

    override suspend fun onTabDeselected(tab: Tab) {
        tabRepository.saveTabState(tab)
    }

    /**
     * Callback for when a TabsManager has TABSCHANGED a tabset.
     *
     * @param tabs The tabs that have changed.
     */
    suspend fun onTabsChanged(tabs: List<Tab>) {
        tabRepository.saveTabs(tabs)
    }

    /**
     * Callback for when a TabsManager has DESTROYED a Tab
     *
     * @param tab A reference to the tab that was destroyed.
     */
    suspend fun onTabDestroyed(tab: Tab){
        // Unregisters so a destroyed tab no longer triggers history saves; its final state is
        // still written.
        tab.removeObserver(this)
        tabRepository.saveTabState(tab)
    }

    /**
     * Callback for when a TabsManager has MOVED a Tab
     *
     * @param tab A reference to the tab that was moved.
     * @param position The ordinal position of the tab.
     */
    suspend fun onTabMoved(tab: Tab, position: Int) {
        tabRepository.saveTabState(tab)
    }

    /**
     * Saves the tab state whenever the tab's history is updated.
     */
    override suspend fun onHistoryUpdated(tab: Tab, url: String, usingPrivacyFeatures: Boolean, title: String) {
        tabRepository.saveTabState(tab)
    }
}
