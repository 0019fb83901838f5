/*
 * Keeps at most one CurrentAeaAuthSession in memory; setSession replaces it, null clears it, and
 * getSession returns the last value set.
 */
package com.amazon.enterprise.access.android.browser.auth.auth.nativeapp

class CurrentAeaAuthSessionManager {
    private val tag = CurrentAeaAuthSessionManager::class.java.simpleName
    private var session: CurrentAeaAuthSession? = null

    fun getSession(): CurrentAeaAuthSession? = session

    fun setSession(currentAeaAuthSession: CurrentAeaAuthSession?) {
        session = currentAeaAuthSession
    }
}
