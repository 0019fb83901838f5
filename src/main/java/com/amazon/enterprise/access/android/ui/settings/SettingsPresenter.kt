/*
 * Routes settings-menu actions from the view. An option string picks which screen the attached
 * view shows. A clear request wipes cookie, form and web storage, then tells the view. attachView
 * must run before clearBrowserData or handleSettingsOption, since both read the view field.
 */
package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.browser.data.StorageHelper
import com.amazon.enterprise.access.android.browser.data.StorageLocations
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Presenter for Settings
 */
class SettingsPresenter(
    private val preferencesHelper: PreferencesHelper,
    private val storageHelper: StorageHelper
) : SettingsContract.Presenter {

    private val tag = SettingsPresenter::class.java.simpleName
    /**
     * Set only by attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var settingsView: SettingsContract.View

    override fun <T> attachView(view: BaseView<T>) {
        // The cast throws ClassCastException for any view that does not implement
        // SettingsContract.View.
        settingsView = view as SettingsContract.View
    }

    override fun clearBrowserData() {
        // Runs on the main dispatcher, so the clear call and the view callback after it happen in
        // order on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            storageHelper.clearLocations(
                listOf(
                    StorageLocations.COOKIES,
                    StorageLocations.FORM_DATA,
                    StorageLocations.WEB_DATA
                )
            )
            Logger.verbose(tag, "Cleared browser data")
            settingsView.onBrowserDataCleared()
            Logger.verbose(tag, "Set required cookies")
        }
    }

    override fun handleSettingsOption(option: String) {
        // Option strings must match exactly; anything else, including case variants, is only
        // logged as an error.
        when (option) {
            "CLEAR_BROWSER_DATA" -> { settingsView.showClearBrowserData() }
            "DEVICE_POSTURE" -> { settingsView.showDevicePosture() }
            "PREFERENCES" -> { settingsView.showPreferences() }
            "PDM_SETTINGS" -> { settingsView.showPdmSettings() }
            "FAQ" -> { settingsView.showFaq() }
            "ABOUT" -> {
                // runBlocking blocks the calling thread until the stored identifier has been read.
                val identifier = runBlocking { preferencesHelper.getStringValue("identifier") }
                settingsView.showAbout(identifier)
            }
            "FEEDBACK" -> { settingsView.showFeedback() }
            "MESSAGE_CENTER" -> { settingsView.showMessageCenter() }
            "APP_SETTINGS" -> { settingsView.showAppSettings() }
            else -> { Logger.error(tag, "Unknown Setting option: $option") }
        }
    }
}
