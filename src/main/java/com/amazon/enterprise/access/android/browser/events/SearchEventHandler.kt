/*
 * Names the search actions that can be posted or registered through the shared local-broadcast
 * base class.
 */
package com.amazon.enterprise.access.android.browser.events

import android.content.Context

class SearchEventHandler(context: Context): EventHandlerBase(context) {

    enum class Event {
        SEARCH,
        NEXT,
        PREVIOUS,
        CLEAR,
        OCCURRENCES
    }
}
