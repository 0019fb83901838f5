/*
 * Lists the navigation and menu actions sent through the shared local-broadcast base class.
 * Receivers match an event by its enum name, as BookmarkFragment does when it filters on
 * REFRESH_BOOKMARKS and parses the intent action with valueOf.
 */
package com.amazon.enterprise.access.android.browser.events

import android.content.Context

class BrowserNavigationEventHandler(context: Context): EventHandlerBase(context) {

    enum class Event {
        BACK,
        FORWARD,
        RELOAD,
        CANCEL,
        HOME,
        LOAD_URL,
        LOAD_AEA_AUTH_URL,
        LOAD_URL_EXTERNAL,
        AEA_AUTH_COMPLETE,
        NEW_TAB,
        BOOKMARKS,
        HISTORY,
        APP_SETTINGS,
        TAB_CHOOSER,
        ABOUT,
        FAQ,
        CLEAR_BROWSER_DATA,
        FEEDBACK,
        PDM_SETTINGS,
        DEVICE_POSTURE,
        CHECK_FOR_UPDATES,
        SHOW_ON_DEMAND_BANNER,
        HIDE_ON_DEMAND_BANNER,
        REFRESH_HISTORY,
        REFRESH_BOOKMARKS,
        MESSAGE_CENTER,
        PREFERENCES
    }
}
