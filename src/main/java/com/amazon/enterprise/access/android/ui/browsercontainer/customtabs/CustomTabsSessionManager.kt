/*
 * Holds one process-wide custom tabs session token in a companion object. The service sets and
 * clears it, and the controller reads it to validate intents.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import androidx.browser.customtabs.CustomTabsSessionToken

class CustomTabsSessionManager {
    companion object {
        private var session: CustomTabsSessionToken? = null

        fun getSession(): CustomTabsSessionToken? {
            return session
        }

        fun setSession(value: CustomTabsSessionToken?) {
            session = value
        }

        fun clearSession() {
            session = null
        }
    }

}
