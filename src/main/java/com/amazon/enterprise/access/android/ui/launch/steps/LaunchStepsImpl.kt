/*
 * Runs the launch screen's checks and reports progress through a bound presenter. Activation
 * checks run one after another in the order given, while post-activation checks start together and
 * are then awaited. Single checks such as internet, device support, automatic date and time, and
 * the cookie handler are exposed one by one. bindPresenter must run before any method that shows
 * status or asks about an update. Failures reach the caller as exceptions, except a failed renewal
 * of a CMS certificate that is only expiring soon, which is just logged.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

import android.content.Context
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.appmaintenance.AppUpdateRequiredException
import com.amazon.enterprise.access.android.appmaintenance.AppUpdater
import com.amazon.enterprise.access.android.appmaintenance.ProceedWithOptionalUpdateException
import com.amazon.enterprise.access.android.data.pdm.PdmEnrollmentProgressStatus
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper
import com.amazon.enterprise.access.android.guard.SupportedDeviceDetection
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.NetworkInfoRetriever
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.SharedCookieStore
import com.amazon.enterprise.access.android.ui.launch.LaunchContract
import com.amazon.enterprise.access.android.ui.launch.steps.ActivationCheckOptions.CHECK_APP_UPDATE
import com.amazon.enterprise.access.android.ui.launch.steps.ActivationCheckOptions.VERIFY_CMS_REGISTRATION
import com.amazon.enterprise.access.android.ui.launch.steps.ActivationCheckOptions.VERIFY_PDM_REGISTRATION
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.CHECK_MDM
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.DECRYPT_DATABASE
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.DEVICE_ADMIN_CHECK
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.FEATURE_FLAGS_UPDATE
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.REGISTER_PUSH_TOKEN
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.SAFETYNET_CHECK
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions.SECURITY_UPDATES
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.net.CookieHandler
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class LaunchStepsImpl(
    private val cmsActivation: CmsActivation,
    private val pdmActivation: PdmActivation,
    private val postActivation: PostActivation,
    private val context: Context,
    private val appUpdater: AppUpdater,
    private val supportedDeviceDetection: SupportedDeviceDetection,
    private val preferencesHelper: PreferencesHelper,
    private val featureFlagsHelper: FeatureFlagsHelper
) : LaunchSteps {

    /**
     * Set only by bindPresenter. As a lateinit property, any status update before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var launchPresenter: LaunchContract.Presenter
    /**
     * checkAutomaticDateTime passes only when the view's setting equals exactly this value. Any
     * other number fails.
     */
    private val automaticDateTimeRequiredValue = 1

    private val logTag: String = LaunchStepsImpl::class.java.simpleName

    // Start Private Methods -----------------------
    private suspend fun handleSecurityUpdates() {
        // Either Play Services failure is first shown as the status text, with a null message
        // shown as an empty string. It is then rethrown, so the launch still fails.
        try {
            postActivation.updateSecurityProvider()
        } catch (e: GooglePlayServicesNotAvailableException) {
            launchPresenter.updateStatusText(e.localizedMessage ?: "")
            throw e
        } catch (e: GooglePlayServicesRepairableException) {
            launchPresenter.updateStatusText(e.localizedMessage ?: "")
            throw e
        }
    }

    private suspend fun resetPdmEnrollmentStatus() {
        Logger.info(logTag, "Setting pdm_enrollment_progress_status to notInProgress.", true)
        // Cleared at the start of every PDM verification, so each attempt begins from the
        // not-in-progress state.
        preferencesHelper.storeStringValue("pdm_enrollment_progress_status", PdmEnrollmentProgressStatus.NOT_IN_PROGRESS.value)
    }

    private fun showStatus(status: String) = launchPresenter.updateStatusText(status)

    private suspend fun verifySafetyNet() {
        postActivation.verifySafetyNetEnabled()
    }

    /**
     * Checks run in a fixed order, and the first failure skips the rest. An expired certificate
     * triggers renewal through verifyPdmRegistration, and a failure there propagates. An
     * expiring-soon certificate triggers the same renewal, but its errors are only logged, so the
     * launch continues on the current certificate. Missing activation is logged and rethrown.
     * Exceptions of any other type are not caught here.
     */
    private suspend fun verifyCms(){
        try {
            Logger.info(logTag,"Verifying CMS Activation", true)
            cmsActivation.verifyUuidGenerated()
            cmsActivation.verifyKeyMaterialPresent()
            cmsActivation.verifyCertificateExists()
            cmsActivation.verifyCertificateValidity()
            Logger.info(logTag,"CMS Activation info found successfully", true)
        }catch (e: CmsCertificateExpiredException) {
            Logger.warning(logTag, "CMS Certificate has already expired, attempting to renew", true)
            showStatus(context.getString(R.string.fetching_activation_info))
            cmsActivation.verifyPdmRegistration()
        }catch (e: CmsCertificateExpiringSoonException) {
            Logger.warning(logTag, "CMS certificate is expiring soon", true)
            showStatus(context.getString(R.string.fetching_activation_info))
            try {
                cmsActivation.verifyPdmRegistration()
            } catch (ex: Exception) {
                Logger.warn(logTag, "Error occurred while renewing Cms certificate: ${ex.message}." +
                        "Renewal will be retried next time user opens the app.")
            }
        }catch (e: CmsActivationUnavailableException) {
            Logger.error(logTag,"CMS Activation not found: ${e.message}")
            throw e;
        }
    }

    private suspend fun verifyDatabaseAccessibility() {
        postActivation.verifyDatabaseAccessibility()
    }

    /**
     * Unlike the CMS path, a failed renewal of an expiring-soon PDM certificate is not caught
     * here, so it fails the launch.
     */
    private suspend fun verifyPdm(){
        try{
            Logger.info(logTag, "Verifying PDM Activation", true)
            resetPdmEnrollmentStatus()
            pdmActivation.verifyKeyMaterialPresent()
            pdmActivation.verifyPDMRegistration()
            pdmActivation.verifyCertificateValidity()
            Logger.info(logTag,"PDM Activation info found successfully.", true)
        }catch (e: PdmCertificateExpiringSoonException){
            showStatus(context.getString(R.string.fetching_activation_info))
            pdmActivation.renewPdmCertificate()
        }catch (e: PdmActivationUnavailableException){
            Logger.error(logTag,"PDM Activation not found: ${e.message}")
            throw e;
        }
    }
    // End Private Methods -----------------------

    public override suspend fun verifyPostActivation(options: Array<PostActivationCheckOptions>) {
        Logger.debug(logTag, "Begging post activation with options as $options")
        showStatus(context.getString(R.string.user_verification))

        // Each selected check starts immediately in GlobalScope. The checks therefore run
        // concurrently and are not cancelled if the caller's coroutine is cancelled. Options that
        // match no branch add nothing.
        val coroutines= ArrayList<Deferred<Unit>>()
        options.forEach { option->
            when (option) {
                CHECK_MDM-> {
                    coroutines.add(GlobalScope.async {
                        postActivation.checkMdm()
                    })
                }
                REGISTER_PUSH_TOKEN -> {
                    coroutines.add(GlobalScope.async {
                        postActivation.registerPushTokenIfNotAlready()
                    })

                }
                SAFETYNET_CHECK -> {
                    coroutines.add(GlobalScope.async {
                        verifySafetyNet()
                    })
                }
                DECRYPT_DATABASE -> {
                    coroutines.add(GlobalScope.async {
                        verifyDatabaseAccessibility()
                    })
                }
                SECURITY_UPDATES -> {
                    coroutines.add(GlobalScope.async {
                        handleSecurityUpdates()
                    })
                }
                DEVICE_ADMIN_CHECK -> {
                    coroutines.add(GlobalScope.async {
                        postActivation.renewPdmCertificate()
                    })
                }
                FEATURE_FLAGS_UPDATE -> {
                    coroutines.add(GlobalScope.async {
                        featureFlagsHelper.refreshFlags()
                    })
                }
                else -> {}
            }
        }
        // Results are awaited in the order the checks were added, so a failure surfaces only when
        // its turn comes. For example, with [SAFETYNET_CHECK, CHECK_MDM], if CHECK_MDM fails
        // first, its exception is thrown only after the SafetyNet check has finished. Checks after
        // the failing one are no longer awaited but keep running.
        coroutines.forEach { it.await()}
        Logger.debug(logTag, "All the launch Steps executed successfully")
    }

    public override suspend fun checkNotificationsEnabled(view: LaunchContract.View) =
        view.verifyNotificationsEnabled()

    public override suspend fun checkDatabaseAccessible()  = verifyDatabaseAccessibility()

    /**
     * Returns Unit when the setting matches the required value. Otherwise it throws, and the
     * launch stops there.
     */
    public override suspend fun checkAutomaticDateTime(view: LaunchContract.View) =
        if (view.getAutomaticDateTimeSetting() == automaticDateTimeRequiredValue) Unit
        else {
            throw AutomaticDateTimeNotEnabledException()
        }

    public override suspend fun setupCookieHandler() {
        // Only verifies that the process-wide default handler is already a SharedCookieStore. It
        // installs nothing, so that handler must have been set elsewhere first.
        if (CookieHandler.getDefault() is SharedCookieStore) Unit
        else {
            throw CookieHandlerSetupException()
        }
    }

    public override suspend fun checkInternetAvailable(){
        // The status is shown before the check, so it stays on screen if the check throws.
        showStatus(context.getString(R.string.check_internet))
        NetworkInfoRetriever.checkInternetAvailable()
    }

    /**
     * Options run strictly in array order, and an exception stops the remaining ones. A duplicated
     * option runs its check again.
     */
    public override suspend fun verifyActivation(options: Array<ActivationCheckOptions>)  {
        for(option in options){
            when(option){
                CHECK_APP_UPDATE -> checkAppUpdate()
                VERIFY_CMS_REGISTRATION->verifyCms()
                VERIFY_PDM_REGISTRATION ->verifyPdm()
                else -> {}
            }
        }
    }

    /**
     * Delegates to the maintenance checker from the shared DI component, passing the application
     * context.
     */
    public override suspend fun checkAppMaintenance() =
        SharedModuleDIWrapper.component.appMaintenanceChecker().checkAppMaintenance(context)

    public override suspend fun bindPresenter(presenter: LaunchContract.Presenter) {
        this.launchPresenter=presenter
    }

    public override suspend fun verifyDeviceAllowed() {
        // Any exception from the supported-device check propagates unchanged.
        showStatus(context.getString(R.string.checking_device))
        supportedDeviceDetection.checkSupportedDevice()
    }

    suspend fun checkAppUpdate() {
        showStatus(context.getString(R.string.check_update))
        // A fresh version lookup happens on every call. The required flag from this same response
        // decides below whether the update is forced.
        val latestVersionInfo = appUpdater.getLatestVersion()
        val latestVersion = latestVersionInfo.version
        val appUpdateAvailable = appUpdater.isAppUpdateAvailable(latestVersion)

        if (appUpdateAvailable) {
            val updateUrl = appUpdater.getAppInstallUrl();
            // ask the user on the main thread and wait until the prompt is answered
            withContext(Dispatchers.Main) {
                // The presenter receives the continuation, and this coroutine stays suspended
                // until the presenter resumes it. If it is never resumed, the launch waits
                // forever. The first argument is true when the update is optional.
                suspendCoroutine<Unit> { continuation ->
                    launchPresenter.showAppUpdateDialog(!latestVersionInfo.required, updateUrl, continuation)
                }
            }
            // A required update always throws once the dialog is answered, whatever the user
            // chose. For an optional update, the selection flag is cleared before throwing
            // ProceedWithOptionalUpdateException, so a stale choice is not reused later. A null
            // selection counts as not selected, and the method then returns normally so the launch
            // continues.
            if (latestVersionInfo.required) {
                throw AppUpdateRequiredException()
            } else if (launchPresenter.isOptionalUpdateSelected() == true){
                launchPresenter.setOptionalUpdateSelected(false)
                throw ProceedWithOptionalUpdateException()
            }
        }
    }
}
