package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

class SettingsContract {
  /**
   * Each show call puts one settings page on screen.
   */
  interface View : BaseView<Presenter> {
    fun showDevicePosture()
    fun showAppSettings()
    fun showPreferences()

    /**
     * @param identifier the device identifier the About page shows
     */
    fun showAbout(identifier: String)
    fun showPdmSettings()
    fun showFaq()
    fun showClearBrowserData()
    fun showFeedback()
    fun showMessageCenter()
    fun sendClaimsBroadcast()

    /**
     * Called once cookies, form data and web storage are cleared.
     */
    fun onBrowserDataCleared()
  }

  interface Presenter : BasePresenter {

    /**
     * Clears cookies, form data and web storage, then tells the view.
     */
    fun clearBrowserData()

    /**
     * Shows the page for [option] (CLEAR_BROWSER_DATA, DEVICE_POSTURE, PREFERENCES, PDM_SETTINGS,
     * FAQ, ABOUT, FEEDBACK, MESSAGE_CENTER, APP_SETTINGS).
     */
    fun handleSettingsOption(option: String)
  }
}
