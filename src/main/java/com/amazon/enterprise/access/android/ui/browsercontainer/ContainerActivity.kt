/*
 * Hosts the browser fragment and manages one shared banner slot, a separate password-improvement
 * banner and a queue of startup dialogs. onCreate injects dependencies and attaches itself as the
 * view of the presenter and custom-tabs controller. It sets IdP cookies, inflates the layout and
 * registers receivers, then installs or reuses the BrowserFragment and asks the presenter which
 * dialogs to show. Dialogs are taken from dialogQueue one at a time, and their "no" buttons
 * usually advance the queue. currentBanner records who owns the shared banner, with the
 * device-posture banner taking precedence over the notification-permission banner.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment
import com.amazon.enterprise.access.android.browser.ui.browser.SettingsInteractor
import com.amazon.enterprise.access.android.data.appservice.BannerType
import com.amazon.enterprise.access.android.shared.biometric.BrowserAuthHelper
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.recordEventMetric
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.amazon.enterprise.access.android.ui.base.BaseActivity
import com.amazon.enterprise.access.android.ui.browsercontainer.customtabs.CustomTabsContract
import com.amazon.enterprise.access.android.ui.settings.ConfirmationDialog
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * This activity hosts a browser fragment and also contains logic to show banners.
 *
 * NOTE: Password checks happen at multiple places (onCreate, onResume).
 */
class ContainerActivity :
    BaseActivity(),
    SettingsInteractor,
    ContainerContract.View, CustomTabsContract.View {

    companion object {
        /**
         * Kinds of dialog that can wait in dialogQueue; processDialogQueue maps each entry to its
         * show method.
         */
        enum class DialogType {
            ANDROID_UPDATE,
            MDM_MIGRATION_INIT,
            OLD_WORK_PROFILE_DETECTED,
            MDM_MIGRATION_CONFIRMATION,
        }
    }

    /**
     * Tag used to look the fragment up again after the activity is recreated and when handling
     * back presses.
     */
    private val BROWSER_FRAGMENT_TAG = "BrowserFragment"

    /**
     * 10000 ms, so the password-improvement banner stays visible for 10 seconds before it hides
     * itself.
     */
    private val BANNER_DELAY_MILLIS = 10000L

    /**
     * This field, keyProvider and dataProvider are handed to every BrowserFragment, both newly
     * created and restored ones. None of them is usable until injectDependencies has run.
     */
    @Inject
    lateinit var browserAuthHelper: BrowserAuthHelper

    @Inject
    lateinit var keyProvider: KeyProvider

    @Inject
    lateinit var dataProvider: DataProvider

    /**
     * Attached in injectDependencies; most calls on it are suspending and run either in
     * GlobalScope or inside runBlocking.
     */
    @Inject
    lateinit var containerPresenter: ContainerContract.Presenter

    /**
     * Factory for every confirmation, update and error dialog built in this activity.
     */
    @Inject
    lateinit var confirmationDialog: ConfirmationDialog

    /**
     * Attached to this activity in injectDependencies, alongside the presenter.
     */
    @Inject
    lateinit var customTabsController: CustomTabsContract.Controller

    /**
     * Persists the MDM-migration flag and the notification-banner dismissal flag.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Keeps the most recently created spinner so that showProgressDialog(false) can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The head of the list is shown next. onCreate replaces the whole list with the presenter's
     * result, the MDM init dialog inserts at index 0 to jump ahead, and onActivityResult can clear
     * it.
     */
    private var dialogQueue = mutableListOf<DialogType>()
    /**
     * Which banner currently owns bannerLayout, or null when none does. showBanner and hideBanner
     * use it to enforce precedence, and onBannerClicked uses it to route taps.
     */
    private var currentBanner: BannerType? = null

    /**
     * Registered for two local actions. The work runs in a GlobalScope coroutine, off the main
     * thread, so UI changes go through helpers that post to runOnUiThread.
     */
    private var postureReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // A null intent or action is logged and ignored.
            if (action == null) {
                Logger.error(logTag(), "Invalid action for Posture sending receiver")
                return
            }
            // Any action other than the two known strings falls through and does nothing.
            GlobalScope.launch {
                if (action == "SHOW_ON_DEMAND_BANNER") {
                    Logger.info(logTag(), "Intent action to show OnDemand banner")
                    showDevicePostureBanner()
                    resetCookies()
                } else if (action == "HIDE_ON_DEMAND_BANNER") {
                    Logger.info(logTag(), "Intent action to hide OnDemand banner")
                    hideDevicePostureBannerAsync()
                }
            }
        }
    }

    /**
     * Registered on the application context for the system restrictions-changed broadcast.
     */
    private val managedConfigReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info(logTag(), "received a changed managed configuration broadcast.")
            val restrictionsManager = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
            // Re-reads the full current restrictions bundle and stores it, rather than applying a
            // delta.
            ManagedConfiguration.setManagedConfigurationsData(restrictionsManager.applicationRestrictions)
        }
    }

    /**
     * Hides the shared banner only when the requested type matches currentBanner, so one type
     * cannot hide another's banner. For example, while DEVICE_POSTURE is shown,
     * hideBanner(NOTIFICATION_PERMISSION) from onResume only logs a mismatch. Callers run it on
     * the UI thread because it touches views.
     */
    private fun hideBanner(bannerType: BannerType) {
        val onShowType = currentBanner

        if (onShowType == bannerType) {
            val bannerView = findViewById<RelativeLayout>(R.id.bannerLayout)
            bannerView.visibility = View.INVISIBLE
            Logger.verbose(logTag(), "Successfully hid banner of type: $currentBanner")
            currentBanner = null
            // While the posture banner was up, showBanner refused the notification banner, so its
            // state is re-evaluated once the posture banner is gone.
            if (bannerType == BannerType.DEVICE_POSTURE) {
                handleNotificationPermissionBanner()
            }
        } else {
            Logger.verbose(logTag(), "Failed to hide banner of type: Type mismatch between attempt and on-show.")
            Logger.verbose(logTag(), "Attempt to remove $bannerType, but On-show is $onShowType")
        }
    }

    /**
     * Makes the banner view invisible without checking or resetting currentBanner, unlike
     * hideBanner.
     */
    private fun hideBannerAsync() {
        runOnUiThread {
            val bannerView = findViewById<RelativeLayout>(R.id.bannerLayout)
            bannerView.visibility = View.INVISIBLE
        }
    }

    /**
     * Posts to the UI thread so the posture receiver's background coroutine can call it.
     */
    private fun hideDevicePostureBannerAsync() {
        runOnUiThread {
            hideBanner(BannerType.DEVICE_POSTURE)
        }
    }

    /**
     * Read both for branching and as the "permissionEnabled" value in every notification metric.
     */
    private fun areNotificationsEnabled(): Boolean {
        return (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
    }

    /**
     * Extras from additionalKeyValues are added first, then the option is added as the enum's
     * string form. The result arrives in onActivityResult under request code 69.
     */
    private fun launchSettings(
        optionType: BrowserNavigationEventHandler.Event,
        additionalKeyValues: Map<String, Boolean> = mapOf()
    ) {
        val intent = Intent(this, SettingsActivity::class.java)

        for ((additionalKey, additionalValue) in additionalKeyValues) {
            intent.putExtra(additionalKey, additionalValue)
        }
        // SettingsActivity reads this extra to decide which settings option to open.
        intent.putExtra("com.amazon.enterprise.access.android.SETTING_OPTION", optionType.toString())
        startActivityForResult(intent, 69)
    }

    /**
     * Logs a metric with the current permission state, then opens the system notification settings
     * page for this app's package.
     */
    private fun openNotificationSettings() {
        val data = mapOf(
            "event" to "bannerDeepLinkToSettings",
            "permissionEnabled" to areNotificationsEnabled()
        )
        Logger.metric(logTag(), "NotificationPermission", data)
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(intent)
    }

    /**
     * Called once from onCreate and paired with unregisterReceivers in onDestroy.
     */
    private fun registerReceivers() {
        Logger.info(logTag(), "Registering broadcast receivers")
        // The same posture receiver is registered twice, once per action. LocalBroadcastManager
        // only delivers broadcasts sent within this process.
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                postureReceiver,
                IntentFilter("HIDE_ON_DEMAND_BANNER")
            )
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(
                postureReceiver,
                IntentFilter("SHOW_ON_DEMAND_BANNER")
            )
        // The managed-configuration receiver uses the application context because the system, not
        // a local sender, emits this broadcast.
        applicationContext
            .registerReceiver(
                managedConfigReceiver,
                IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED)
            )
    }

    /**
     * runBlocking blocks the calling thread until the presenter finishes. That thread is a
     * coroutine worker when called from postureReceiver and the main thread when called from
     * handleOnDemandLaunch.
     */
    private fun resetCookies() {
        runBlocking {
            containerPresenter.resetCookies()
        }
    }

    /**
     * Blocks the main thread in onCreate until the IdP cookie is set, which happens before the
     * layout or fragment exists.
     */
    private fun setIdpCookies() {
        runBlocking {
            containerPresenter.setIdpCookie()
        }
    }

    /**
     * Creates a fresh BrowserFragment and hands it the injected helpers before the transaction is
     * committed.
     */
    private fun setUpBrowserFragment() {
        val browserFragment = BrowserFragment()
        browserFragment.setBrowserAuthHelper(browserAuthHelper)
        browserFragment.setKeyProvider(keyProvider)
        browserFragment.setDataProvider(dataProvider)

        // Uses the framework (android.app) fragment manager, which is the same one the tag lookups
        // in onCreate and onBackPressed use.
        val prevFragmentManager = fragmentManager
        val fragmentTransaction = prevFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, browserFragment, BROWSER_FRAGMENT_TAG)
        fragmentTransaction.commit()

        // Also starts a password check, which is in addition to the one in onResume.
        verifyPasswordComplexity()
    }

    /**
     * Setup any dependencies. Should be called at the very beginning of onCreate
     * */
    private fun injectDependencies() {
        // Must run before any lateinit field is read. Reading one earlier throws
        // UninitializedPropertyAccessException.
        val appObj = application as ForesApplication
        appObj.dataComponent.injectContainerActivity(this)
        // After attaching, the presenter can call back into showUrl, showError,
        // showPasswordImprovementBanner and the other view methods.
        containerPresenter.attachView(this)
        customTabsController.attachView(this)
    }

    /**
     * The yes button opens system update settings and records a proceed metric even if launching
     * fails. Only the no button moves on to the next queued dialog.
     */
    private fun showAndroidUpdateDialog() {
        recordEventMetric(EventName.ANDROID_UPDATE_DIALOG_SHOWN)
        val dialog = confirmationDialog.createWithTitleAndButtons(
            context = this,
            title = getString(R.string.android_version_update),
            message = getString(R.string.os_version),
            yesButtonText = getString(R.string.update_os),
            onYesClicked = {
                try {
                    // Uses a literal settings action. A device with no handler raises
                    // ActivityNotFoundException, which is only logged.
                    val intent = Intent("android.settings.SYSTEM_UPDATE_SETTINGS")
                    startActivityForResult(intent, 0)
                } catch (e: ActivityNotFoundException) {
                    Logger.error(logTag(), "Unable to find update settings activity $e")
                } catch (e: Exception) {
                    Logger.error(logTag(), "Error while launching update settings $e")
                }
                recordEventMetric(EventName.ANDROID_UPDATE_DIALOG_PROCEED)
            },
            noButtonText = getString(R.string.proceed_to_browser),
            onNoClicked = ::processDialogQueue,
            shouldDismiss = false
        )

        dialog.show()
    }

    /**
     * The proceed metric is recorded as soon as yes is tapped. The coroutine then shows the
     * spinner, fetches the registration URL and opens it.
     */
    private fun showMdmMigrationConfirmationDialog() {
        recordEventMetric(EventName.MDM_MIGRATION_CONFIRM_SHOWN)
        val dialog = confirmationDialog.createWithTitleAndButtons(
            context = this,
            title = getString(R.string.mdm_migration_confirmation_title),
            message = getString(R.string.mdm_migration_confirmation_message),
            yesButtonText = getString(R.string.mdm_migration_confirmation_accept),
            onYesClicked = {
                GlobalScope.launch {
                    showProgressDialog(true)

                    // Any failure from the presenter or the viewer launch is logged, and the flow
                    // ends without advancing dialogQueue.
                    try {
                        val mdmRegistrationUrl = containerPresenter.getEmmMigration()
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mdmRegistrationUrl))
                        startActivity(intent)
                        // The flag is stored only if startActivity returned without throwing.
                        preferencesHelper.storeBooleanValue("userProceededWithMdmMigration", true)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(logTag(), "No suitable activity to open registration URL $e")
                    } catch (e: Exception) {
                        Logger.error(logTag(), "Error loading registration URL $e")
                    } finally {
                        // The spinner is dismissed on success and failure alike.
                        showProgressDialog(false)
                    }
                }
                recordEventMetric(EventName.MDM_MIGRATION_CONFIRM_PROCEED)
            },
            noButtonText = getString(R.string.not_now),
            onNoClicked = ::processDialogQueue,
            shouldDismiss = false
        )

        dialog.show()
    }

    /**
     * On yes, the presenter decides which follow-up dialog comes next. The no button simply
     * advances the queue.
     */
    private fun showMdmMigrationInitDialog() {
        recordEventMetric(EventName.MDM_MIGRATION_DIALOG_SHOWN)
        val dialog = confirmationDialog.createWithTitleAndButtons(
            context = this,
            title = getString(R.string.mdm_migration_title),
            message = getString(R.string.mdm_migration_message),
            yesButtonText = getString(R.string.let_s_do_it),
            onYesClicked = {
                GlobalScope.launch {
                    // The presenter call is suspending, so it runs in the background and its
                    // result is handed to the UI thread.
                    val isMdmMigrationNeeded = containerPresenter.isUserInPersonalProfile()
                    runOnUiThread {
                        if (isMdmMigrationNeeded) {
                            // Inserting at index 0 puts the follow-up ahead of everything still
                            // queued. For example, a remaining queue of [ANDROID_UPDATE] becomes
                            // [MDM_MIGRATION_CONFIRMATION, ANDROID_UPDATE], and the confirmation
                            // is shown immediately.
                            dialogQueue.add(0, DialogType.MDM_MIGRATION_CONFIRMATION)
                        } else {
                            dialogQueue.add(0, DialogType.OLD_WORK_PROFILE_DETECTED)
                        }
                        processDialogQueue()
                    }
                }
            },
            noButtonText = getString(R.string.maybe_later),
            onNoClicked = ::processDialogQueue,
            shouldDismiss = false
        )

        dialog.show()
    }

    /**
     * Uses the accent color. showBanner refuses it while the posture banner is displayed.
     */
    private fun showNotificationPermissionBannerAsync() {
        runOnUiThread {
            showBanner(
                BannerType.NOTIFICATION_PERMISSION,
                resources.getString(R.string.notification_permission_banner_txt),
                resources.getColor(R.color.colorAccent)
            )
        }
    }

    /**
     * Does not touch dialogQueue. The yes button opens notification settings, and the close button
     * permanently dismisses the banner.
     */
    private fun showNotificationPermissionDialog() {
        val dialog = confirmationDialog.createWithTitleAndButtons(
            context = this,
            title = getString(R.string.notification_permission_warning_dialog_header),
            message = getString(R.string.notification_permission_warning_dialog_message),
            yesButtonText = getString(R.string.settings_string),
            onYesClicked = {
                openNotificationSettings()
            },
            noButtonText = getString(R.string.close_button_txt),
            onNoClicked = ::dismissNotificationPermissionBanner,
            shouldDismiss = true
        )

        dialog.show()
    }

    /**
     * The yes button opens general system settings, where the user can remove the old profile. The
     * no button advances the queue.
     */
    private fun showOldProfileRemovalDialog() {
        recordEventMetric(EventName.WORK_PROFILE_REMOVAL_SHOWN)
        val dialog = confirmationDialog.createWithTitleAndButtons(
            context = this,
            title = getString(R.string.mdm_old_work_profile_detection_title),
            message = getString(R.string.mdm_old_work_profile_detection_message),
            yesButtonText = getString(R.string.mdm_old_work_profile_detection_remove),
            onYesClicked = {
                recordEventMetric(EventName.WORK_PROFILE_REMOVAL_PROCEED)
                try {
                    // Launch failures are only logged, and the queue is not advanced on this path.
                    val intent = Intent("android.settings.SETTINGS")
                    startActivityForResult(intent, 0)
                } catch (e: ActivityNotFoundException) {
                    Logger.error(logTag(), "Unable to find update settings activity $e")
                } catch (e: Exception) {
                    Logger.error(logTag(), "Error while launching update settings $e")
                }
            },
            noButtonText = getString(R.string.mdm_old_work_profile_detection_not_now),
            onNoClicked = ::processDialogQueue,
            shouldDismiss = false
        )

        dialog.show()
    }

    /**
     * Opens settings on the device-posture option and sets the refresh extra to true.
     */
    private fun launchDevicePostureSettings() {
        launchSettings(
            BrowserNavigationEventHandler.Event.DEVICE_POSTURE,
            mapOf("com.amazon.enterprise.access.android.DEVICE_POSTURE_INITIATE_REFRESH_OPTION" to true)
        )
    }

    /**
     * Red banner; showBanner always accepts this type, even over a notification banner.
     */
    private fun showDevicePostureBanner() {
        runOnUiThread {
            showBanner(
                BannerType.DEVICE_POSTURE,
                resources.getString(R.string.onDemand_banner_txt),
                resources.getColor(R.color.backgroundRed)
            )
        }
    }

    /**
     * Posts to the UI thread so background coroutines can call it. Each show creates a new
     * non-cancelable spinner, and each hide dismisses the latest one.
     */
    private fun showProgressDialog(show: Boolean) {
        runOnUiThread {
            if (show) {
                progressDialog = ProgressDialog(this)
                progressDialog?.setTitle(getString(R.string.checking_for_updates_title))
                progressDialog?.setMessage(getString(R.string.checking_for_updates_message))
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setCancelable(false)

                progressDialog?.show()
            } else {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Precedence rule: while DEVICE_POSTURE is displayed, any other type is rejected, but
     * DEVICE_POSTURE can replace anything. For example, current=DEVICE_POSTURE with
     * NOTIFICATION_PERMISSION returns early, and current=NOTIFICATION_PERMISSION with
     * DEVICE_POSTURE swaps the text and color.
     */
    private fun showBanner(bannerType: BannerType, text: String, color: Int) {
        val onDisplay = currentBanner
        if (onDisplay == BannerType.DEVICE_POSTURE && bannerType != BannerType.DEVICE_POSTURE) {
            Logger.info(logTag(), "Cannot show banner of type $bannerType, higher precedence banner already being shown.")
            return
        }
        // The metric is logged only when the notification banner is newly taking the slot, so
        // repeated onResume calls while it is shown do not log again.
        if (bannerType == BannerType.NOTIFICATION_PERMISSION && bannerType != currentBanner) {
            val data = mapOf(
                "event" to "bannerShown",
                "permissionEnabled" to areNotificationsEnabled()
            )
            Logger.metric(logTag(), "NotificationPermission", data)
        }
        Logger.info(logTag(), "Setting up banner of type $bannerType")
        currentBanner = bannerType
        val bannerView = findViewById<RelativeLayout>(R.id.bannerLayout)
        val bannerTextViewLabel = findViewById<View>(R.id.bannerTextLabel) as TextView

        bannerView.setBackgroundColor(color)
        bannerTextViewLabel.text = text
        bannerView.visibility = View.VISIBLE
    }

    /**
     * Shows at most one dialog per call. The next dialog appears only when something calls this
     * method again, usually a no button.
     */
    fun processDialogQueue() {
        if (dialogQueue.isEmpty()) {
            return
        }
        runOnUiThread {
            // The head is read again on the UI thread because the queue may have changed after the
            // emptiness check. It is removed before showing, so the dialog's own callback sees the
            // rest of the queue.
            val dialog = dialogQueue.firstOrNull() ?: return@runOnUiThread
            dialogQueue.removeAt(0)
            when (dialog) {
                DialogType.ANDROID_UPDATE -> showAndroidUpdateDialog()
                DialogType.MDM_MIGRATION_INIT -> showMdmMigrationInitDialog()
                DialogType.OLD_WORK_PROFILE_DETECTED -> showOldProfileRemovalDialog()
                DialogType.MDM_MIGRATION_CONFIRMATION -> showMdmMigrationConfirmationDialog()
                else -> {}
            }
        }
    }

    /*
     * This method handles clicks on banners.
     * */
    fun onBannerClicked(view: View) {
        // Routes by currentBanner. A tap with no banner recorded does nothing.
        if (currentBanner == BannerType.DEVICE_POSTURE) {
            launchDevicePostureSettings()
        } else if (currentBanner == BannerType.NOTIFICATION_PERMISSION) {
            val data = mapOf(
                "event" to "bannerTapped",
                "permissionEnabled" to areNotificationsEnabled()
            )
            Logger.metric(logTag(), "NotificationPermission", data)
            showNotificationPermissionDialog()
        }
    }

    /**
     * Injection and the blocking cookie setup run before super.onCreate, so every field is ready
     * and the cookies are in place before the framework builds the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()

        setIdpCookies()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        registerReceivers()

        // On recreation the framework restores the fragment by tag, but not the helpers set on it,
        // so they are handed over again.
        if (savedInstanceState != null) {
            val browserFragment = fragmentManager.findFragmentByTag(BROWSER_FRAGMENT_TAG) as? BrowserFragment
            if (browserFragment != null) {
                Logger.info(logTag(), "Found browser fragment in saved instance state, no need to set up again")
                browserFragment.setBrowserAuthHelper(browserAuthHelper)
                browserFragment.setKeyProvider(keyProvider)
                browserFragment.setDataProvider(dataProvider)
            } else {
                Logger.info(
                    savedInstanceState.logTag(),
                    "Could not find browser fragment in saved instance state, set up again"
                )
                setUpBrowserFragment()
            }
            // Returning here skips the on-demand launch check and dialog collection on every
            // recreation.
            return
        }
        setUpBrowserFragment()
        try {
            // The on-demand path runs only when the extra equals the exact literal. Any exception
            // from it hides the posture banner instead.
            if (intent.getStringExtra("LAUNCH_ON_DEMAND") == "LAUNCH_ON_DEMAND") {
                handleOnDemandLaunch()
            }
        } catch (e: Exception) {
            hideDevicePostureBannerAsync()
        }

        // Collects the dialogs to show in the background. Assigning on the UI thread replaces the
        // queue wholesale, discarding anything queued before.
        GlobalScope.launch {
            val pendingDialogs = containerPresenter.collectDialogsToBeShown().toMutableList()
            runOnUiThread {
                dialogQueue = pendingDialogs
                processDialogQueue()
            }
        }
    }

    /**
     * Unregisters receivers so they do not outlive this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    /**
     * Called when a new intent is passed to an existing Container Activity
     */
    override fun onNewIntent(intent: Intent?) {
        // Only intents carrying an "additionalInfo" extra are re-sent as local broadcasts. Their
        // action decides which local receivers get them, for example the posture receiver.
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.extras?.get("additionalInfo") != null) {
                LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
            }
        }
    }

    /**
     * Re-runs each time the user returns, for example from notification settings, so both banners
     * reflect the current state.
     */
    override fun onResume() {
        super.onResume()
        verifyPasswordComplexity()
        handleNotificationPermissionBanner()
    }

    fun passwordImprovementBannerClicked(view: View) {
        val intent = Intent(android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD)
        startActivity(intent)
    }

    /**
     * Uses a separate layout from bannerLayout, so it ignores currentBanner and the precedence
     * rules.
     */
    override fun showPasswordImprovementBanner() {
        runOnUiThread {
            val bannerLayout = findViewById<RelativeLayout>(R.id.passwordImprovementLayout)
            bannerLayout.visibility = View.VISIBLE
            // Handler() is created on the UI thread here, so the delayed hide also runs on the
            // main looper.
            Handler().postDelayed({
                hidePasswordBannerAfterDelay()
            }, BANNER_DELAY_MILLIS)
        }
    }

    override fun hidePasswordBanner() {
        runOnUiThread {
            val bannerLayout = findViewById<RelativeLayout>(R.id.passwordImprovementLayout)
            bannerLayout.visibility = View.INVISIBLE
        }
    }

    private fun hidePasswordBannerAfterDelay() {
        Logger.info(logTag(), "$BANNER_DELAY_MILLIS milliseconds elapsed, hiding password-improvement banner")
        hidePasswordBanner()
    }

    /**
     * Persists the dismissal so later handleNotificationPermissionBanner calls keep the banner
     * hidden. runBlocking holds the UI thread until the preference write completes.
     */
    private fun dismissNotificationPermissionBanner() {
        runBlocking {
            val data = mapOf(
                "event" to "bannerDismissed",
                "permissionEnabled" to areNotificationsEnabled()
            )
            Logger.metric(logTag(), "NotificationPermission", data)
            // This key must match the one read in handleNotificationPermissionBanner.
            preferencesHelper.storeBooleanValue("NotificationBannerDismissedIndefinitely", true)
        }
        hideBannerAsync()
    }

    /**
     * One LocalBroadcastManager call removes both filters registered for postureReceiver.
     */
    private fun unregisterReceivers() {
        Logger.info(logTag(), "Unregistering broadcast receivers")
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(postureReceiver)
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the error is caught and logged.
            applicationContext.unregisterReceiver(managedConfigReceiver)
        } catch (e: Exception) {
            Logger.error(logTag(), "Error occurred during unregistering broadcast receivers: ${e.message}\")")
        }
    }

    /**
     * Fire-and-forget. The presenter reports back through showPasswordImprovementBanner or
     * hidePasswordBanner.
     */
    private fun verifyPasswordComplexity() {
        GlobalScope.launch {
            containerPresenter.verifyPasswordComplexity()
        }
    }

    /**
     * Fire-and-forget background call, reached only through update("CHECK_FOR_UPDATES").
     */
    private fun checkForUpdates() {
        GlobalScope.launch {
            containerPresenter.checkForUpdates()
        }
    }

    /**
     * The confirm action opens the install URL in a viewer. Touching outside the dialog does not
     * cancel it.
     */
    override fun showAppUpdateAlert(appInstallInfo: AppInstallationInfo) {
        val confirmationAction = {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appInstallInfo.url))
            startActivity(intent)
        }
        val message = getAppUpdateMessage()
        val alertDialog = confirmationDialog.createSuspendingDialog(this, message, null, confirmationAction, null)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Hands the URL to the browser as a LOAD_AEA_AUTH_URL navigation event with the URL in the
     * payload map.
     */
    override fun showUrl(url: String) {
        BrowserNavigationEventHandler(this).post(
            BrowserNavigationEventHandler.Event.LOAD_AEA_AUTH_URL.name, hashMapOf("url" to url))
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Informational dialog with no action. Touching outside the dialog does not cancel it.
     */
    override fun showConfirmationDialog() {
        val connectionFailureMsg = getString(R.string.connection_failure_message)
        val alertDialog = confirmationDialog.createWithNoAction(this, connectionFailureMsg)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun getAppUpdateMessage(): String {
        val message = applicationContext.getString(R.string.app_update_message)
        return message
    }

    /**
     * The decision follows three cases: notifications enabled, hide; disabled and the dismissed
     * flag true, hide; disabled and the flag false or missing, show.
     */
    private fun handleNotificationPermissionBanner() {
        if (areNotificationsEnabled()) {
            hideBanner(BannerType.NOTIFICATION_PERMISSION)
        } else {
            runBlocking {
                var bannerDismissedIndefinitely = false
                try {
                    // A key that was never stored throws KeyNotFoundException, which is treated as
                    // not dismissed.
                    bannerDismissedIndefinitely = preferencesHelper.getBooleanValue("NotificationBannerDismissedIndefinitely")
                } catch (e: KeyNotFoundException) {
                    Logger.verbose(logTag(), "User has not dismissed notification permission banner in the past")
                }
                // Banner changes are posted to the UI thread, and
                // showNotificationPermissionBannerAsync posts once more.
                runOnUiThread {
                    if (bannerDismissedIndefinitely == true) {
                        hideBanner(BannerType.NOTIFICATION_PERMISSION)
                    } else {
                        showNotificationPermissionBannerAsync()
                    }
                }
            }
        }
    }

    /**
     * Handle Activity results from Settings
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.verbose(logTag(), "onActivityResult requestCode:$requestCode resultCode:$resultCode")

        // Result code 96 discards every pending dialog and starts the MDM migration flow from its
        // first dialog.
        if (resultCode == 96) {
            Logger.info(logTag(), "Initiating MDM migration flow")
            dialogQueue.clear()
            dialogQueue.add(DialogType.MDM_MIGRATION_INIT)
            processDialogQueue()
        }
    }

    /**
     * The banner is shown first, then cookies are reset while blocking, then posture settings
     * open.
     */
    private fun handleOnDemandLaunch() {
        showDevicePostureBanner()
        resetCookies()
        launchDevicePostureSettings()
    }

    /**
     * Custom listeners for Settings
     */
    override fun update(optionType: String) {
        Logger.verbose(logTag(), "Launching Settings Options")
        // CHECK_FOR_UPDATES is handled here. Any other string must exactly match a
        // BrowserNavigationEventHandler.Event name, or valueOf throws IllegalArgumentException.
        if (optionType == "CHECK_FOR_UPDATES") {
            checkForUpdates()
        } else {
            launchSettings(BrowserNavigationEventHandler.Event.valueOf(optionType))
        }
    }

    override fun onBackPressed() {
        Logger.info(logTag(), "onBackPressed in Container Activity")
        val fragTag = fragmentManager.findFragmentByTag(BROWSER_FRAGMENT_TAG) as? BrowserFragment

        if (fragTag != null) {
            // The current tab is read on the calling thread, then navigation runs in a
            // main-dispatched coroutine.
            val tab = fragTag.tabManager.currentTab
            // A tab with history goes back one step. Otherwise the default back behavior runs, and
            // a null tab does nothing.
            GlobalScope.launch(Dispatchers.Main) {
                tab ?: return@launch
                if (tab.canGoBack()) {
                    tab.goBack()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }
}
