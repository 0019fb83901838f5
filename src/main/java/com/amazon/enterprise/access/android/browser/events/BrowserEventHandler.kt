package com.amazon.enterprise.access.android.browser.events

import android.content.Context

/**
 * Class handling Broadcast events
 * @param context Context used to broadcast events.
 */
class BrowserEventHandler(context: Context) : EventHandlerBase(context) {

    /**
     * List of Browser events
     */
    enum class Event {
        /**
         * post and register match on the action string, so the sender and receiver must use the
         * same name.
         */
        BROWSER_LOAD_COMPLETED
    }
}
