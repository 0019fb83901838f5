/*
 * Holds view and WebView helpers: fade animations, HTML pages built from string resources, and
 * snackbars. fadeOut leaves a view GONE and fadeIn resets alpha to 0 and makes it VISIBLE, so
 * either call can follow the other on the same view. loadErrorPage builds its HTML through
 * getErrorPageHtml and loads it in place of the failed page.
 */
package com.amazon.enterprise.access.android.browser.utils

import android.view.View
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.webkit.WebView

import com.amazon.enterprise.access.android.browser.R
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UIUtils {
    companion object {

        // make a view fade in
        fun fadeIn(view: View, duration: Int) {
            // Alpha is zeroed before the view becomes visible, so it does not flash at its old
            // opacity.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate()
                .alpha(1f)
                .setDuration(duration.toLong())
                .setListener(null)
        }


        // make a view fade out
        fun fadeOut(view: View, duration: Int) {
            view.animate()
                .alpha(0f)
                .setDuration(duration.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // GONE rather than INVISIBLE releases the view's layout space once it is
                        // transparent.
                        view.visibility = View.GONE
                    }
                })
        }

        // return an empty page HTML load
        fun getEmptyPageHtml(webView: WebView): String = webView.resources.getString(R.string.empty_page_html)

        // return an error page HTML load
        fun getErrorPageHtml(webView: WebView, statusCode: Int, reasonCode : Int) : String {
            // statusCode and reasonCode are string resource ids, not raw numbers; each is resolved
            // to text and passed, in this order, as a format argument to error_page_html.
            val res = webView.resources
            return res.getString(
                R.string.error_page_html,
                res.getString(statusCode),
                res.getString(statusCode),
                res.getString(reasonCode)
            )
        }

        // load an error page into the WebView
        fun loadErrorPage(webView: WebView, httpCode: Int, reasonCode : Int, failingUrl: String) {
            // failingUrl serves as both base URL and history URL, so the error page's address and
            // back-history entry point at the URL that failed.
            webView.loadDataWithBaseURL(
                failingUrl,
                getErrorPageHtml(webView, httpCode, reasonCode),
                "text/html",
                "UTF8",
                failingUrl
            )
        }

        // Displays a short snackbar with the given message on the main thread.
        fun showSnackbar(view : View, stringId : Int){
            val bar = Snackbar.make(view, stringId, Snackbar.LENGTH_SHORT)
            // The high elevation draws the snackbar above other views.
            bar.view.elevation = 100f
            // Only show() is posted to the main dispatcher, so callers on background threads can
            // use this method; make() still runs on the calling thread.
            GlobalScope.launch(
                Dispatchers.Main
            ) {
                bar.show()
            }
        }

    }
}
