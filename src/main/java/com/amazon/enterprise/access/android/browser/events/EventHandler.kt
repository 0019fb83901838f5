package com.amazon.enterprise.access.android.browser.events

import java.util.HashMap

/**
 * Interface for publishing events to the application layer
 */
interface EventHandler {

    /**
     * Posts an event for any subscribers to receive
     * @param eventName The name of the event message
     * @param additionalInfo Additional info for the event. Optional
     */
    fun post(eventName: String, additionalInfo: HashMap<String, String> = HashMap())
}
