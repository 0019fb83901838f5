/*
 * Checks the settings presenter's option routing and the clear-browser-data page. The first test
 * feeds each option name to handleSettingsOption and compares the view's recorded calls. There,
 * ABOUT passes along the stored identifier and UNKNOWN adds nothing. The second test opens
 * SettingsActivity with the option extra, confirms the clearing dialog, and polls until the cookie
 * is gone.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.browser.data.StorageHelperImpl
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.LogsWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsPresenterTest {
    private lateinit var app: Application
    /**
     * Each view call appends one label, so the list shows both which pages opened and in what
     * order.
     */
    private val shown = mutableListOf<String>()

    private val view = object : SettingsContract.View {
        override fun showDevicePosture() { shown += "DEVICE_POSTURE" }
        override fun showAppSettings() { shown += "APP_SETTINGS" }
        override fun showPreferences() { shown += "PREFERENCES" }
        override fun showAbout(identifier: String) { shown += "ABOUT $identifier" }
        override fun showPdmSettings() { shown += "PDM_SETTINGS" }
        override fun showFaq() { shown += "FAQ" }
        override fun showClearBrowserData() { shown += "CLEAR_BROWSER_DATA" }
        override fun showFeedback() { shown += "FEEDBACK" }
        override fun showMessageCenter() { shown += "MESSAGE_CENTER" }
        // Neither of these two labels is in the first test's expected list, so routing any option
        // to them would fail that test.
        override fun sendClaimsBroadcast() { shown += "claims" }
        override fun onBrowserDataCleared() { shown += "cleared" }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Both tests need the shared component and the log directory in place before the presenter
        // or activity runs.
        SharedModuleDIWrapper.initialize(app)
        LogsWriter.createLogDirectory()
    }

    @Test
    fun everyOptionShowsItsPage() {
        // A preferences helper built directly here holds the identifier that ABOUT reports.
        val prefs = PreferencesHelperImpl(app)
        runBlocking { prefs.storeStringValue("identifier", "device-42") }
        val presenter = SettingsPresenter(prefs, StorageHelperImpl(app))
        presenter.attachView(view)

        val options = listOf("CLEAR_BROWSER_DATA", "DEVICE_POSTURE", "PREFERENCES", "PDM_SETTINGS", "FAQ",
            "FEEDBACK", "MESSAGE_CENTER", "APP_SETTINGS")
        (options + "ABOUT" + "UNKNOWN").forEach { presenter.handleSettingsOption(it) }
        // Expected order mirrors the order the options were sent. ABOUT carries the stored
        // identifier, and UNKNOWN leaves no entry.
        assertEquals(options + "ABOUT device-42", shown)
    }

    @Test
    fun clearingBrowserDataFromItsSettingsPageRemovesTheCookiesAndDisablesTheButton() {
        // Set before the activity opens, so there is a cookie to clear.
        CookieManager.getInstance().setCookie("https://wiki.corp.example", "session=1")
        // the page as the browser's overflow menu opens it
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)
            .putExtra("com.amazon.enterprise.access.android.SETTING_OPTION", "CLEAR_BROWSER_DATA")).setup().get()
        // Idling lets the page for the requested option attach before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val button = settings.findViewById<Button>(R.id.clearBrowserDataButton)

        button.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Up to 50 rounds of 20 ms, about one second, for the cookie removal to finish in the
        // background.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (CookieManager.getInstance().getCookie("https://wiki.corp.example") == null) break
            Thread.sleep(20)
        }
        assertNull(CookieManager.getInstance().getCookie("https://wiki.corp.example"))
        // After clearing, the button shows the cleared text and no longer accepts clicks.
        assertEquals(app.getString(R.string.fores_settings_clear_browser_data_button_cleared_action_text), button.text.toString())
        assertFalse(button.isClickable)
    }
}
