package com.amazon.enterprise.access.android.browser.ui.browser.tab

/**
 * A default TabManagerObserver implementation that performs absolutely no action for the default
 * implementation of its observer methods.
 */
class NoOpTabManagerObserver : TabManager.TabManagerObserver {
    /**
     * Every callback returns at once, so registering this observer changes no tab state;
     * onTabCreated even accepts a null tab.
     */
    override suspend fun onTabAdded(tab: Tab, position: Int) { }
    override suspend fun onTabRemoved(tab: Tab, index: Int) { }
    override suspend fun onTabShown(tab: Tab?) { }
    override suspend fun onTabHideRequested(tab: Tab) { }
    override suspend fun onTabDeselected(tab: Tab) { }
    override suspend fun onTabSelected(tab: Tab) { }
    override suspend fun onAllTabsClosed(tabs: MutableList<Tab>) { }
}
