/*
 * Asks the browser to load a page by sending a local LOAD_URL broadcast. Its additionalInfo extra
 * is a HashMap holding the url, an OpenInNewTab flag and, for new-tab requests, the Message; both
 * public methods go through sendLoadUrlBroadcast.
 */
package com.amazon.enterprise.access.android.browser.utils

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.util.HashMap

class IntentBuilder {
    companion object {

        private val tag = IntentBuilder::class.java.simpleName

        /**
         * The url is empty here, so the attached Message is the only page payload sent.
         */
        fun loadMessageInNewTab(resultMsg: Message, context: Context) {
            Logger.info(
                tag,
                "Trying to load message in new tab",
                true
            )
            sendLoadUrlBroadcast("", context, true, resultMsg)
        }

        fun loadUrl(url: String, context: Context) {
            sendLoadUrlBroadcast(url, context, false, null)
        }

        private fun sendLoadUrlBroadcast(url: String, context: Context, openInNewTab: Boolean, message: Message?) {
            val additionalInfoMap = HashMap<String, Any?>()
            additionalInfoMap["url"] = url
            additionalInfoMap["OpenInNewTab"] = openInNewTab
            // When no Message is given, the NewTabParcelableMessage key is absent rather than
            // mapped to null.
            if (message != null) {
                additionalInfoMap["NewTabParcelableMessage"] = message
            }
            val intent = Intent("LOAD_URL")
            intent.putExtra("additionalInfo", additionalInfoMap)
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
