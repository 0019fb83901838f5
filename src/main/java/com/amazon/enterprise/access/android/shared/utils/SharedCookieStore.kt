/*
 * Plugs into java.net.CookieManager so that HTTP code reads and writes cookies in Android WebKit's
 * cookie database, and WebViews see the same cookies. put copies every Set-Cookie and Set-Cookie2
 * value into WebKit under the URI's string form. get reads WebKit's cookie string for that URI
 * back as a single "Cookie" request header. Exceptions inside both are logged, not rethrown. A
 * null argument makes put return silently but makes get throw IllegalArgumentException.
 */
package com.amazon.enterprise.access.android.shared.utils

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.net.URI
import java.util.Arrays

/**
 * Instead of storing cookies in an in-memory store, we are keeping this cookiejar in sync with WebKit CookieManager database by leveraging WebKit CookieManager instead
 * */
class SharedCookieStore @JvmOverloads constructor(store: CookieStore? = null, cookiePolicy: CookiePolicy? = null) : CookieManager(null, cookiePolicy) {
    val tag: String = SharedCookieStore::class.java.simpleName
    /**
     * WebKit's CookieManager.getInstance returns a process-wide singleton, so every instance of
     * this class shares one jar.
     */
    private val webCookieManager: android.webkit.CookieManager = android.webkit.CookieManager.getInstance()

    override fun getCookieStore(): CookieStore {
        // Cookies exist only in WebKit's database, so no java.net CookieStore is offered.
        throw UnsupportedOperationException()
    }

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if (uri == null || responseHeaders == null)
           return

        val uriString = uri.toString()

        try {
            for (headerKey in responseHeaders.keys) {
                // Header names are matched ignoring case, and the null check matters because
                // header maps such as HttpURLConnection's carry the status line under a null key.
                if ((headerKey != null &&
                            ((headerKey.equals("Set-Cookie2", ignoreCase = true)) ||
                                    (headerKey.equals("Set-Cookie", ignoreCase = true)))
                    )
                ) {
                    val cookies = responseHeaders.get(headerKey)

                    for (cookie in cookies!!) {
                        // Each header value is handed over whole, and WebKit parses its attributes
                        // such as path and expiry.
                        webCookieManager.setCookie(uriString, cookie)
                    }

                }
            }

        } catch (e: Exception) {
           Logger.error(tag, "Exception during put operation in Shared Cookie Store " + e.message)
        }
    }

    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): MutableMap<String, MutableList<String>> {
        if (uri == null || requestHeaders == null)
            throw IllegalArgumentException("Null Arguments")

        val uriString = uri.toString()
        val cookieMap = hashMapOf<String, MutableList<String>>()

        try {
            webCookieManager.getCookie(uriString)?.let {
                // WebKit joins all matching cookies into one string like "a=1; b=2", so the map
                // has at most one entry; when WebKit has no cookies, no Cookie header is added.
                cookieMap.put("Cookie", Arrays.asList(it))
            }
        } catch (e: Exception) {
            // On failure, the map returned is empty.
            Logger.error(tag, "Exception during get operation in Shared Cookie Store " + e.message)
        }

        return cookieMap
    }
}
