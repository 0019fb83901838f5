/*
 * Interface whose postMessage is callable from WebView JavaScript and returns a String.
 */
package com.amazon.enterprise.access.android.browser.auth

import android.webkit.JavascriptInterface

interface JsAuthHelper {

    @JavascriptInterface
    fun postMessage(message : String) : String
}
