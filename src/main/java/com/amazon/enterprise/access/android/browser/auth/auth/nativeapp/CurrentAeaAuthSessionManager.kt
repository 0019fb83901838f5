package com.amazon.enterprise.access.android.browser.auth.auth.nativeapp

/**
 * Holds at most one current session; null means none is set.
 */
class CurrentAeaAuthSessionManager {
    private val tag = CurrentAeaAuthSessionManager::class.java.simpleName
    var session: CurrentAeaAuthSession? = null
}
