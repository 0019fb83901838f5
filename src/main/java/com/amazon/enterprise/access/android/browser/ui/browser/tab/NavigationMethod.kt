package com.amazon.enterprise.access.android.browser.ui.browser.tab

/**
 * Possible interaction methods used to navigate URL in a tab.
 */
enum class NavigationMethod {
    /**
     * Records how a URL reached the tab; OTHER is the catch-all for anything not listed.
     */
    BOOKMARK,
    HISTORY,
    OMNIBOX,
    EXTERNAL,
    WEB_SEARCH,
    OTHER
}
