package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import e.c_2

/**
 * Holds one process-wide session; setting replaces the previous one, clearSession resets it to
 * null.
 */
class CustomTabsSessionManager {
    companion object {
        private var session: c_2? = null

        fun getSession(): c_2? {
            return session
        }

        fun setSession(value: c_2?) {
            session = value
        }

        fun clearSession() {
            session = null
        }
    }

}
