package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The browser's WebView, inflated from R.layout.fores_webview for each tab.
 */
class ForesWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
