/*
 * Checks launch intents against the session token the service accepted and passes either the URL
 * or an error message to the attached view. handleIntent is the entry point, and a missing or
 * mismatched token, or an intent without a data URI, ends in showError.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsSessionToken

/**
 * The view stays null until attachView is called.
 */
class CustomTabsController(private val context: Context) : CustomTabsContract.Controller {
    private var view: CustomTabsContract.View? = null

    override fun attachView(view: CustomTabsContract.View) {
        this.view = view
    }

    /**
     * Has the view show the intent's URL.
     */
    override fun launchCustomTab(tabsIntent: Intent) {
        // Throws when the intent has no data URI; handleIntent catches this, but a direct caller
        // receives the exception.
        val url = tabsIntent.dataString ?: throw CustomTabsIntentNotValidException()
        view?.showUrl(url)
    }

    override fun handleIntent(intent: Intent) {
        val session = CustomTabsSessionToken.getSessionTokenFromIntent(intent)
        try {
            // If no session is stored, every intent is rejected, because a token that reaches the
            // comparison is non-null and cannot equal null.
            if (session == null || session != CustomTabsSessionManager.getSession()) {
                throw CustomTabsIntentNotValidException()
            }
            launchCustomTab(intent)
        } catch (e: CustomTabsIntentNotValidException) {
            view?.showError("This app is not allowed to sign in through AEA")
        }
    }
}
