package com.amazon.enterprise.access.android.data.browsing

/** Exposes methods for handling cookies of current web session of browser */
interface CookieHandler {
    /** Generates signed claims and sets them as a cookie for selected hosts */
    suspend fun setIdpCookie()

    /** Clears all cookies */
    suspend fun clearCookies()
}
