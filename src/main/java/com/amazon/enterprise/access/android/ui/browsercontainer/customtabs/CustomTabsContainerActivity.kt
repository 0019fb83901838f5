/*
 * Acts as a short-lived entry point: on creation it injects its controller, registers itself as
 * the controller's view and passes the launching intent on. The controller replies through showUrl
 * or showError, and both end this activity.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.ui.base.BaseActivity
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerActivity
import javax.inject.Inject

class CustomTabsContainerActivity : BaseActivity(), CustomTabsContract.View{

    @Inject
    lateinit var customTabsController: CustomTabsContract.Controller

    /**
     * Hands the URL to the browser, which opens it in an AEA auth tab: a running browser in
     * onNewIntent, a new one as its view is created.
     */
    override fun showUrl(url: String) {
        // The URL travels as a one-entry HashMap under the "additionalInfo" extra, and the event
        // name is the intent action.
        startActivity(Intent(this, ContainerActivity::class.java)
            .setAction(BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL.name)
            .putExtra("additionalInfo", hashMapOf("url" to url)))
        finish()
    }

    override fun showError(errorMessage: String) {
        // Errors only surface as a toast, and nothing is handed to the browser.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        finish()
    }

    private val enterAnimKey = "android:activity.animEnterRes"
    private val exitAnimKey = "android:activity.animExitRes"

    private fun prepareWindow() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        prepareWindow()

        super.onCreate(savedInstanceState)
        (application as ForesApplication).dataComponent.injectCustomTabsContainerActivity(this)
        setContentView(com.amazon.enterprise.access.android.R.layout.activity_fragment_container)

        customTabsController.attachView(this)
        // attachView runs first so the controller has a view to call back with a URL or an error.
        customTabsController.handleIntent(intent)

    }
}
