/*
 * Carries events within the app through LocalBroadcastManager. post sends an Intent whose action
 * is the event name and whose "additionalInfo" extra holds the info map. register delivers
 * broadcasts with that name to a receiver, which must be registered before post to see an event.
 */
package com.amazon.enterprise.access.android.browser.events

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import java.util.HashMap

abstract class EventHandlerBase(
    private val context: Context
): EventHandler {

    open val tag: String = EventHandler::class.java.simpleName

    override fun post(eventName: String, additionalInfo: HashMap<String, String>) {
        val intent = Intent(eventName)
        intent.putExtra("additionalInfo", additionalInfo)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    open fun register(eventName: String, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(eventName))
    }
}
