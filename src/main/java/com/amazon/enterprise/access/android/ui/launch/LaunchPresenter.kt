/*
 * Runs the app's launch sequence and turns its outcome into view updates and metrics.
 * verifyLaunchSteps starts a coroutine that counts the launch and checks the work profile. It then
 * runs the EMM strategy, or the traditional strategy if the app is not in the EMM work profile. A
 * successful launch, or a posture-assessment exception, picks the launch mode to show and records
 * success and latency. Other exceptions go to handleLaunchStepsException, which chooses the user
 * message, any follow-up action and the failure metric. The view must be attached before any of
 * this runs.
 */
package com.amazon.enterprise.access.android.ui.launch

import android.content.Intent
import android.os.SystemClock
import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.appmaintenance.AppUpdateRequiredException
import com.amazon.enterprise.access.android.appmaintenance.ChromeNotEnabledException
import com.amazon.enterprise.access.android.appmaintenance.ChromeNotInstalledException
import com.amazon.enterprise.access.android.appmaintenance.ProceedWithOptionalUpdateException
import com.amazon.enterprise.access.android.data.device.DeviceDataCleaner
import com.amazon.enterprise.access.android.data.pdm.MdmInfoUnavailableException
import com.amazon.enterprise.access.android.guard.DeviceAdminNotActiveException
import com.amazon.enterprise.access.android.guard.DeviceNotAllowedException
import com.amazon.enterprise.access.android.guard.InsufficientPasswordException
import com.amazon.enterprise.access.android.guard.KeyMaterialComplianceException
import com.amazon.enterprise.access.android.guard.ManufacturerDeniedAccess
import com.amazon.enterprise.access.android.guard.ModelDeniedAccess
import com.amazon.enterprise.access.android.guard.StorageEncryptionNotSupported
import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.AEAAuthInNonEMMProfileException
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.metrics.InternetUnavailableException
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.LaunchMode
import com.amazon.enterprise.access.android.ui.launch.LaunchContract.UserMessages
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import com.amazon.enterprise.access.android.ui.launch.steps.AutomaticDateTimeNotEnabledException
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivationUnavailableException
import com.amazon.enterprise.access.android.ui.launch.steps.CmsCertificateExpiredException
import com.amazon.enterprise.access.android.ui.launch.steps.CookieHandlerSetupException
import com.amazon.enterprise.access.android.ui.launch.steps.DatabaseNotAccessibleException
import com.amazon.enterprise.access.android.ui.launch.steps.NotificationsNotEnabledException
import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivationUnavailableException
import com.amazon.enterprise.access.android.ui.launch.steps.ReenrollmentRequiredException
import com.amazon.enterprise.access.android.ui.launch.steps.RequiresPostureAssessmentException
import com.amazon.enterprise.access.android.ui.launch.steps.SuspiciousInvocationException
import com.amazon.enterprise.access.android.ui.launch.strategies.LaunchStrategy
import com.amazon.enterprise.access.android.ui.launch.strategies.TraditionalLaunchStrategy
import kotlin.coroutines.Continuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Class to handle all Presenter specific logic, call the appropriate steps and update the Views as
 * required
 *
 */
class LaunchPresenter(
    private val preferences: PreferencesHelper,
    private val traditionalLaunchStrategy: LaunchStrategy,
    private val emmLaunchStrategy: LaunchStrategy,
    private val deviceDataCleaner: DeviceDataCleaner,
    private val aeaEmmWorkProfileVerifier: AeaEmmWorkProfileVerifier
) : LaunchContract.Presenter {
    /**
     * Set only by attachView. Any view-backed call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var launchView: LaunchContract.View
    private val tag = LaunchPresenter::class.java.simpleName
    override var standaloneFlag: Boolean = false
    /**
     * Elapsed-realtime mark, in milliseconds, set at the start of each strategy run and read by
     * displayLaunchMode. It is never reset, so a later displayLaunchMode measures from the most
     * recent strategy start.
     */
    private var launchStartTime: Long? = null
    /**
     * Only written and read through setOptionalUpdateSelected and isOptionalUpdateSelected; no
     * logic in this class branches on it.
     */
    private var optionalUpdateSelected = false

    /**
     * Call to attach the view
     */
    override fun <T : Any?> attachView(view: BaseView<T>) {
        // Unchecked cast: a view that does not implement LaunchContract.View fails here with
        // ClassCastException rather than later.
        launchView = view as LaunchContract.View
    }

    override fun showMessage(message: String) {
        launchView.showMessage(message)
    }

    /**
     * Get user alias stored in preferences
     */
    override fun getUserAlias(): String {
        // Stays empty when the key is missing, so callers get "" instead of an exception.
        var userAlias = ""
        try {
            // Blocks the calling thread until the preference read finishes, because the read is a
            // suspend call and this method is not.
            runBlocking {
                userAlias = preferences.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS")
            }
        } catch (e: KeyNotFoundException) {
            Logger.error(tag, "Key com.amazon.enterprise.access.android.USER_ALIAS not found")
        }
        // Returned after the blocking read has finished, so it holds either the stored alias or
        // the initial empty value.
        return userAlias
    }

    /**
     * Show the app install or app update view
     */
    override fun handleAppInstallation(
        isInstall: Boolean,
        appInstallInfo: AppInstallationInfo,
        cont: Continuation<Unit>
    ) {
        // The continuation is handed to the view unchanged; this method neither resumes nor stores
        // it.
        if (isInstall) {
            launchView.showAppInstall(appInstallInfo, cont)
        } else {
            launchView.showAppUpdate(appInstallInfo, cont)
        }
    }

    /**
     * Inverts the flag: a mandatory update (isOptional = false) becomes isInstall = true and shows
     * the install view, while isOptional = true shows the update view.
     */
    override fun showAppUpdateDialog(
        isOptional: Boolean,
        appInstallInfo: AppInstallationInfo,
        cont: Continuation<Unit>
    ) = handleAppInstallation(!isOptional, appInstallInfo, cont)

    override fun isOptionalUpdateSelected() = optionalUpdateSelected

    override fun setOptionalUpdateSelected(selected: Boolean) {
        optionalUpdateSelected = selected
    }

    override fun updateStatusText(status: String) = launchView.updateStepData(status)

    /**
     * Check for launch App
     */
    override fun verifyLaunchSteps(activityIntent: Intent) {
        // Runs in GlobalScope, so the launch work is not tied to the view's lifecycle and
        // continues even if the screen goes away.
        GlobalScope.launch {
            // Counted once per verifyLaunchSteps call, before either strategy runs, so failed
            // launches are counted as starts too.
            submitLaunchStartMetric()
            try {
                // Only AppNotInAeaEmmWorkProfileException is caught below. The EMM path handles
                // its own exceptions, so this catch only sees what verifyEmmWorkProfile throws.
                aeaEmmWorkProfileVerifier.verifyEmmWorkProfile()
                verifyEmmLaunchSteps()
            } catch (e: AppNotInAeaEmmWorkProfileException) {
                //clear the MDM migration flag if it was set
                if (preferences.containsKey("userProceededWithMdmMigration")) {
                    Logger.info(
                        tag,
                        "User reopened standalone app after registration was triggered",
                        true
                    )
                    // Removed only when present. The traditional path below then runs without the
                    // migration flag.
                    preferences.removeKey("userProceededWithMdmMigration")
                }

                // Fallback path for a non-EMM profile; it sets launchStartTime itself.
                verifyTraditionalLaunchSteps()
            }
        }
    }

    /**
     * Launch app with the EMM launch strategy as we are in EMM work profile
     */
    private suspend fun verifyEmmLaunchSteps() {
        try {
            // Mark taken just before the strategy, so the latency later reported covers the
            // strategy run and the view update.
            launchStartTime = SystemClock.elapsedRealtime()
            emmLaunchStrategy.launch(this, launchView)
            displayLaunchMode(LaunchMode.BROWSER)
        } catch (e: RequiresPostureAssessmentException) {
            Logger.warning(tag, "Invalid posture encountered")
            displayLaunchMode(LaunchMode.ONDEMAND)
        } catch (e: Exception) {
            Logger.error(tag, "Failed during App launch during verifyEmmLaunchSteps: ${e.message}")
            handleLaunchStepsException(e)
        }
    }

    /**
     * Verify and initiate non-emm device activation
     */
    private suspend fun verifyTraditionalLaunchSteps() {
        try {
            launchStartTime = SystemClock.elapsedRealtime()
            traditionalLaunchStrategy.launch(this, launchView)
            displayLaunchMode(LaunchMode.BROWSER)
        } catch (e: AccessIssueException) {
            Logger.error(tag, "Access forbidden during launch steps: ${e.message}")
            // Access-forbidden is turned into CmsActivationUnavailableException. As a result, the
            // handler may erase device data and always shows the registration-blocked view.
            handleLaunchStepsException(
                CmsActivationUnavailableException(
                    "CMS Certificate not found in App Management Service"
                )
            )
        } catch (e: RequiresPostureAssessmentException) {
            Logger.warning(tag, "Invalid posture encountered")
            displayLaunchMode(LaunchMode.ONDEMAND)
        } catch (e: ReenrollmentRequiredException) {
            // Handled here before the generic catch, so re-enrollment is attempted instead of
            // showing a message.
            handlePdmReenrollment()
        } catch (e: Exception) {
            Logger.error(
                tag,
                "Failed during App launch during verifyTraditionalLaunchSteps : ${e.message}"
            )
            handleLaunchStepsException(e)
        }
    }

    /**
     * Handler for PDM re-enrollment when re-enrollment is required
     */
    private suspend fun handlePdmReenrollment() {
        // The cast assumes the traditional strategy passed to the constructor is a
        // TraditionalLaunchStrategy; any other LaunchStrategy makes the cast throw
        // ClassCastException, which the generic catch below hands to handleLaunchStepsException.
        try {
            (traditionalLaunchStrategy as TraditionalLaunchStrategy).handlePdmReEnrollment(
                launchView
            )
            // launchStartTime still holds the mark from verifyTraditionalLaunchSteps, so the
            // reported latency includes the failed first attempt plus re-enrollment.
            displayLaunchMode(LaunchMode.BROWSER)
        } catch (e: RequiresPostureAssessmentException) {
            Logger.warning(tag, "Invalid posture encountered")
            displayLaunchMode(LaunchMode.ONDEMAND)
        } catch (e: Exception) {
            Logger.error(
                tag,
                "Failed during App launch during handlePdmReenrollment : ${e.message}"
            )
            handleLaunchStepsException(e)
        }
    }

    /**
     * Handle all the registration and activation related exceptions during launch steps of the App
     * Display appropriate messages on View layer
     */
    @Suppress("CyclomaticComplexMethod")
    override suspend fun handleLaunchStepsException(e: Exception) {
        Logger.warning(tag, "Received launch steps exception as ${e.message}")
        // Branches are tested top to bottom and the first type match wins. An exception that is a
        // subtype of an earlier listed type takes that earlier branch.
        when (e) {
            //network request failures are ignored here
            is BadRequestException,
            is ServerErrorException,
            is UnknownNetworkErrorException -> return
            is DatabaseNotAccessibleException -> {
                launchView.showUserMessage(UserMessages.DATABASE_UNAVAILABLE)
                submitLaunchFailureMetric(EventName.DatabaseNotAccessibleException)
            }
            is PdmActivationUnavailableException, is MdmInfoUnavailableException -> {
                // Both PDM and MDM-info failures share one message and one event name. This is the
                // only branch that offers a retry.
                launchView.showUserMessage(
                    UserMessages.PDM_ACTIVATION_UNAVAILABLE
                )
                submitLaunchFailureMetric(EventName.PdmActivationUnavailableException)
                showRetry()
            }
            is CmsActivationUnavailableException -> {
                //erase device data unless the app was launched as a setup action
                try {
                    // A stored true here skips the erase; false, or a missing key in the catch
                    // below, erases device data. The registration-blocked view and metric follow
                    // in every case.
                    val launchedAsSetupAction = preferences.getBooleanValue(
                        "com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION"
                    )
                    if (!launchedAsSetupAction) deviceDataCleaner.eraseData()
                } catch (e: KeyNotFoundException) {
                    deviceDataCleaner.eraseData()
                }
                launchView.showRegistrationBlocked()
                submitLaunchFailureMetric(EventName.REGISTRATION_BLOCKED_PDM)
            }
            is AppUpdateRequiredException -> {
                launchView.showUserMessage(UserMessages.APP_UPDATE_REQUIRED)
                submitLaunchFailureMetric(EventName.AppUpdateRequiredException)
            }
            is ProceedWithOptionalUpdateException -> {
                // Only this branch and the other message-only branches below skip the failure
                // metric.
                launchView.showUserMessage(UserMessages.APP_UPDATE_PROCEED)
            }
            is ChromeNotInstalledException -> {
                launchView.showUserMessage(UserMessages.CHROME_NOT_INSTALLED)
            }
            is ChromeNotEnabledException -> {
                launchView.showUserMessage(UserMessages.CHROME_NOT_ENABLED)
            }
            is InsufficientPasswordException -> {
                launchView.showUserMessage(UserMessages.PASSWORD_RESTRICTION_NOT_MET)
                // Shows the password prompt in addition to the message, so the user can fix the
                // restriction right away.
                launchView.showPasswordPrompt()
            }
            is InternetUnavailableException -> {
                launchView.showUserMessage(UserMessages.INTERNET_UNAVAILABLE)
                submitLaunchFailureMetric(EventName.InternetUnavailableException)
            }
            is DeviceNotAllowedException -> {
                launchView.showUserMessage(UserMessages.DEVICE_NOT_SUPPORTED)
                submitLaunchFailureMetric(EventName.DeviceNotAllowedException)
            }
            is ModelDeniedAccess -> {
                launchView.showUserMessage(UserMessages.MODEL_DENIED_ACCESS)
            }
            is ManufacturerDeniedAccess -> {
                launchView.showUserMessage(UserMessages.MANUFACTURER_DENIED_ACCESS)
            }
            is AutomaticDateTimeNotEnabledException -> {
                launchView.showUserMessage(UserMessages.AUTOMATIC_DATE_TIME_NOT_ENABLED)
                submitLaunchFailureMetric(EventName.AutomaticDateTimeNotEnabledException)
            }
            is NotificationsNotEnabledException -> {
                launchView.showUserMessage(UserMessages.NOTIFICATIONS_NOT_ENABLED)
            }
            is ReenrollmentRequiredException -> {
                // Runs the same re-enrollment path as the traditional strategy. If it fails, its
                // exception comes back through this method.
                handlePdmReenrollment()
            }
            is CmsCertificateExpiredException -> {
                launchView.showUserMessage(
                    UserMessages.CMS_CERTIFICATE_EXPIRED
                )
                submitLaunchFailureMetric(EventName.CmsCertificateExpiredException)
            }
            is DeviceAdminNotActiveException -> {
                launchView.showUserMessage(
                    UserMessages.ADMIN_RIGHTS_NOT_ENABLED
                )
                submitLaunchFailureMetric(EventName.DeviceAdminNotActiveException)
            }
            is StorageEncryptionNotSupported -> {
                // StorageEncryptionNotSupported and KeyMaterialComplianceException show the same
                // message but are recorded under different event names.
                launchView.showUserMessage(
                    UserMessages.SECURITY_CHECK_FAILED
                )
                submitLaunchFailureMetric(EventName.StorageEncryptionNotSupported)
            }
            is KeyMaterialComplianceException -> {
                launchView.showUserMessage(UserMessages.SECURITY_CHECK_FAILED)
                submitLaunchFailureMetric(EventName.SecurityCheckFailed)
            }
            is BiometricsNotEnrolledException -> {
                launchView.showUserMessage(UserMessages.BIOMETRIC_NOT_ENROLLED)
                submitLaunchFailureMetric(EventName.BiometricNotEnrolled)
            }
            is SuspiciousInvocationException -> {
                launchView.showUserMessage(UserMessages.SUSPICIOUS_INVOCATION)
                submitLaunchFailureMetric(EventName.SuspiciousInvocation)
            }
            is AEAAuthInNonEMMProfileException -> {
                launchView.showUserMessage(UserMessages.AEA_AUTH_NOT_IN_EMM_PROFILE)
                submitLaunchFailureMetric(EventName.AeaAuthNotInEmmProfile)
            }
            is CookieHandlerSetupException -> {
                launchView.showUserMessage(UserMessages.INVALID_DEVICE_STATE)
                submitLaunchFailureMetric(EventName.InvalidDeviceState)
            }
            else -> {
                // Unlisted exceptions show a generic message and submit no failure metric.
                launchView.showUserMessage(UserMessages.UNKNOWN_ERROR)
            }
        }
    }

    override fun updateSharedPreference(key: String, value: Boolean) {
        // Fire-and-forget: the method returns before the value is stored, and a failed store is
        // not reported to the caller.
        GlobalScope.launch {
            preferences.storeBooleanValue(key, value)
        }
    }

    /**
     * Show the retry option on the view
     */
    private fun showRetry() {
        launchView.showRetry()
    }

    /**
     * Display the given launch mode and submit the launch success and time metrics
     */
    private fun displayLaunchMode(launchMode: LaunchMode) {
        // Clears the current mode before showing the new one, so only one mode is on screen.
        launchView.clearLaunchMode()
        launchView.showLaunchMode(launchMode)

        // Metrics are skipped when no strategy has set a start mark. For example, a start at
        // 10,000 ms and a display at 12,500 ms report a latency of 2,500.
        launchStartTime?.let {
            submitLaunchSuccessMetric()
            val timeTaken = SystemClock.elapsedRealtime() - it
            submitLaunchTimeMetric(timeTaken)
        }
    }

    /**
     * Metric to track if run the App launch for every launch
     */
    private fun submitLaunchStartMetric() {
        Logger.verbose(tag, "Submitting launch start metric")
        // Count metric with value 1.0. The same object is submitted twice, with and without the
        // trailing true argument.
        val appMetricInfo = AppMetricInfo(
            MetricName.COUNT,
            1.0,
            MetricUnit.COUNT,
            EventName.APP_LAUNCH_START
        )
        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo,
            true
        )
        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo
        )
    }

    /**
     * Metric to track if the launch was successful
     */
    private fun submitLaunchSuccessMetric() {
        // Recorded under APP_LAUNCH_FRESH, the same event name that the latency metric uses.
        Logger.verbose(tag, "Submitting successful launch  metric")
        val appMetricInfo = AppMetricInfo(
            MetricName.COUNT,
            1.0,
            MetricUnit.COUNT,
            EventName.APP_LAUNCH_FRESH
        )
        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo,
            true
        )
        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo
        )
    }

    /**
     * Metric to track App launch failures
     */
    private fun submitLaunchFailureMetric(eventName: EventName) {
        Logger.verbose(tag, "Submitting app launch failure metrics ")
        // The caller's event name is used as is. The two submissions run in the reverse order from
        // the start and success metrics: first without the trailing flag, then with it.
        val appMetricInfo = AppMetricInfo(
            MetricName.COUNT,
            1.0,
            MetricUnit.COUNT,
            eventName
        )
        Logger.info(tag, "Failed during app launch during submitAppLaunchFailureMetric ${eventName.value}")

        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo
        )

        MetricGenerator.submitMetric(
            MetricType.APP,
            appMetricInfo,
            true
        )
    }

    /**
     * Metric to track App Launch Time
     */
    private fun submitLaunchTimeMetric(timeTaken: Long) {
        Logger.verbose(tag, "Submitting Launch time metric: $timeTaken")

        // Unlike the count metrics, latency is submitted only once, as a PERFORMANCE metric in
        // milliseconds.
        MetricGenerator.submitMetric(
            MetricType.PERFORMANCE,
            PerformanceMetricInfo(
                MetricName.LATENCY,
                timeTaken.toDouble(),
                MetricUnit.MILLISECONDS,
                EventName.APP_LAUNCH_FRESH
            )
        )
    }
}
