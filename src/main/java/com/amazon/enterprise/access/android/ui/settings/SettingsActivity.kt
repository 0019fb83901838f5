package com.amazon.enterprise.access.android.ui.settings

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseActivity
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterContract
import com.amazon.enterprise.access.android.ui.messagecenter.MessageCenterFragment
import javax.inject.Inject

class SettingsActivity : BaseActivity(), SettingsContract.View {
    private val tag = SettingsActivity::class.java.simpleName

    /**
     * Created eagerly so that the property always holds an instance.
     * showPreferences replaces it with the instance actually added.
     */
    private var preferencesFragment = PreferencesFragment()

    // Injected dependency
    @Inject
    lateinit var confirmationDialog: ConfirmationDialog

    // Injected dependency
    @Inject
    lateinit var settingsPresenter: SettingsContract.Presenter

    @Inject
    lateinit var preferencesPresenter: PreferencesContract.Presenter

    // Injected dependency
    @Inject
    lateinit var messageCenterPresenter: MessageCenterContract.Presenter

    /**
     * devicePosturePresenter is injected in attachPresenters during onCreate, before
     * handleSettingsOption can call this.
     */
    override fun showDevicePosture() {
        val devicePostureFragment = DevicePostureFragment()
        val presenter = devicePosturePresenter
        presenter.attachView(devicePostureFragment)
        devicePostureFragment.setPresenter(presenter)

        // Pages from show* are added without a back stack entry, so pressing back from them
        // finishes the activity.
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, devicePostureFragment)
            .commit()
    }

    @Inject
    lateinit var devicePosturePresenter: DevicePostureContract.Presenter

    /**
     * @return true if app notifications are enabled, false otherwise.
     */
    private fun isNotificationsEnabled() =
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .areNotificationsEnabled()

    /**
     * Clear browser data.
     */
    private fun clearBrowserData() {
        // Only reached through the confirmation action in onClearBrowserDataButtonClicked. The
        // button is updated after the clear is requested.
        Logger.verbose(tag, "Clear browser data confirmation acquired.")
        settingsPresenter.clearBrowserData()
        updateClearBrowserDataButton()
    }

    override fun showAppSettings() {
        val fragment = AppSettingsFragment()
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showPreferences() {
        // Reassigned so that the property holds the fragment that is added.
        preferencesFragment = PreferencesFragment().apply {
            setPresenter(preferencesPresenter)
        }
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, preferencesFragment).commit()
    }

    override fun showAbout(identifier: String) {
        val fragment = AboutFragment()
        val bundle = Bundle().apply {
            // AboutFragment receives the identifier through its arguments under this key.
            putString("com.amazon.enterprise.access.android.DEVICE_IDENTIFIER", identifier)
        }
        fragment.arguments = bundle
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showPdmSettings() {
        val fragment = PdmSettingsFragment()
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showFaq() {
        val fragment = FaqFragment()
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showClearBrowserData() {
        val fragment = ClearBrowserDataFragment()
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showFeedback() {
        val fragment = FeedbackFragment()
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun showMessageCenter() {
        val fragment = MessageCenterFragment()
        fragment.setPresenter(messageCenterPresenter)
        fragmentManager.beginTransaction()
            .add(R.id.settingsFragmentContainer, fragment).commit()
    }

    override fun sendClaimsBroadcast() {
        // A local broadcast only reaches receivers registered in this process for "SEND_CLAIMS".
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(Intent("SEND_CLAIMS"))
        Logger.info(tag, "Sent broadcast for setting midway cookie")
    }

    override fun onBackPressed() {
        // Only legal notices and terms of service push a back stack entry. Popping returns to the
        // page below; with no entries the activity closes.
        if (fragmentManager.backStackEntryCount == 0) finish()
        else fragmentManager.popBackStack()
    }

    /**
     * Injects the required presenters and attaches this view to the settings presenter.
     */
    private fun attachPresenters() {
        (application as ForesApplication).dataComponent.injectSettingsActivity(this)
        // Injection must come first. Otherwise the lateinit presenter throws when it is accessed.
        settingsPresenter.attachView(this)
    }

    /**
     * Records a MetricInfo from an input EventName
     *
     * @param name this is the event
     *
     */
    private fun recordEventMetric(name: EventName) {

        // Each event counts as a single occurrence: value 1.0 with unit COUNT.
        val metricInfo = AppMetricInfo(
            metricName = MetricName.COUNT,
            metricValue = 1.0,
            metricUnit = MetricUnit.COUNT,
            eventName = name)

        MetricGenerator.submitMetric(MetricType.APP, metricInfo)
    }

    override fun onBrowserDataCleared() {
        Logger.verbose(tag, "Browser data cleared.")
    }

    private fun updateClearBrowserDataButton() {
        // Disable the button. Clicking on it no longer has any effect.
        // Update the text of the button to reflect the same.
        findViewById<TextView>(R.id.clearBrowserDataButton).apply {
            text = getString(R.string.fores_settings_clear_browser_data_button_cleared_action_text)
            setBackgroundResource(R.color.strip_color_disabled)
        }
        // Making the button unclickable means a second clear cannot be requested from it.
        findViewById<Button>(R.id.clearBrowserDataButton).isClickable = false
    }

    /**
     * Injects the presenters and shows the requested settings page.
     *
     * @param savedInstanceState takes in the instance state if its there
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Presenters must be injected before handleSettingsOption calls the show* methods that use
        // them.
        attachPresenters()
        // On recreation the fragment manager restores the added page, so it is not added again. A
        // missing option extra leaves the container empty.
        if (savedInstanceState == null) {
            val settingsOption = intent.getStringExtra("com.amazon.enterprise.access.android.SETTING_OPTION") ?: run {
                Logger.error(tag, "could not find which setting page was clicked.")
                return
            }
            Logger.verbose(tag, settingsOption)
            settingsPresenter.handleSettingsOption(settingsOption)
        }
    }

    /**
     * Functionality that needs to execute when Submit PIN Unlock Interest For OS is clicked.
     *
     * @param view A view of row which is clicked
     */
    fun onSubmitPinUnlockInterestForOS(view: View) {
        if (view is Button) {
            Logger.debug(tag, "Recording customer interest in PIN Unlock for their OS.", true)
            view.text = getString(R.string.fores_pin_unlock_already_submitted_for_os)
            // The button is greyed and made unclickable so it can be submitted only once while
            // shown.
            view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            view.isClickable = false
        }
    }

    /**
     * Asks the user for confirmation before clearing the browser data.
     *
     * @param view took in a view (unused)
     */
    fun onClearBrowserDataButtonClicked(view: View) {
        Logger.verbose(tag, "Clearing browser data. Checking with user for confirmation")
        // Clearing happens only if the user confirms in the dialog.
        val confirmationAction = { clearBrowserData() }
        val message = applicationContext.getString(
            R.string.fores_settings_clear_browser_data_message
        )
        confirmationDialog.createWithAction(
            this,
            message,
            confirmationAction,
            true
        ).show()
    }

    /**
     * If the user clicks on a notification row in the preferences fragment, open
     * the app's notification settings.
     *
     * @param view the view associated with the row clicked on.
     */
    fun onClickNotificationPermissionRow(view: View) {
        val intent = Intent()
        // Opens the system notification settings screen for this package. NEW_TASK is added to the
        // intent before it is started.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)

        // Records whether notifications were enabled at the moment the user left for system
        // settings.
        val metadata = mapOf(
            "event" to "preferencesDeepLinkToSettings",
            "permissionEnabled" to isNotificationsEnabled()
        )
        Logger.metric(tag, "NotificationPermission", metadata)
        startActivity(intent)
    }

    /*
     * If the user clicks on a notification migration row in preferences fragment, follow through with the migration.
     */
    fun onClickNotificationMigrationRow(view: View) {
        Logger.verbose(tag, "onClickNotificationMigrationRow")
        // The metric is recorded before the activity finishes. The caller then receives result
        // code 96.
        recordEventMetric(EventName.MDM_MIGRATION_INVOKED_PREFERENCES)
        setResult(96)
        finish()
    }

    /**
     * Displays the Legal Notices fragment.
     *
     * @param view The TextView that is clicked on.
     */
    fun onLegalNoticesTextClicked(view: View) {
        val fragment = LegalNoticesFragment()
        // Replaces the page and adds a back stack entry, so back returns to the previous page
        // instead of closing.
        fragmentManager.beginTransaction()
                .replace(R.id.settingsFragmentContainer, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Displays the Terms of Service fragment.
     *
     * @param view The TextView that is clicked on.
     */
    fun onTermsOfServiceTextClicked(view: View) {
        val fragment = TermsOfServiceFragment()
        fragmentManager.beginTransaction()
                .replace(R.id.settingsFragmentContainer, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * Make sure that the notification status is up to date when this Activity returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        // The user may have changed notification permission in system settings while away.
        (fragmentManager.findFragmentById(R.id.settingsFragmentContainer) as? PreferencesFragment)
            ?.refreshNotificationStatus()
    }
}
