package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsSessionToken
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler

/**
 * The view stays null until attachView is called.
 */
class CustomTabsController(private val context: Context) : CustomTabsContract.Controller {
    private var view: CustomTabsContract.View? = null

    override fun attachView(view: CustomTabsContract.View) {
        this.view = view
    }

    /**
     * Opens the intent's URL in an AEA auth tab of the browser.
     */
    override fun launchCustomTab(tabsIntent: Intent) {
        val url = tabsIntent.dataString ?: throw CustomTabsIntentNotValidException()
        BrowserNavigationEventHandler(context).post(
            BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL.name, hashMapOf("url" to url))
    }

    override fun handleIntent(intent: Intent) {
        val session = CustomTabsSessionToken.getSessionTokenFromIntent(intent)
        try {
            if (session == null || session != CustomTabsSessionManager.getSession()) {
                throw CustomTabsIntentNotValidException()
            }
            launchCustomTab(intent)
        } catch (e: CustomTabsIntentNotValidException) {
            view?.showError("This app is not allowed to sign in through AEA")
        }
    }
}
