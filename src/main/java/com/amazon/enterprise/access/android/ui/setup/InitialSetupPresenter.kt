/*
 * Runs the app's first-time setup and reports each step to an attached view, choosing a path from
 * whether the work-profile check passes. Inside the work profile, EMM setup registers a push token
 * and checks in, then either finishes with a result or moves to biometric setup. Otherwise the
 * welcome screen leads to PDM setup, which checks device-admin policies, configures PDM, answers
 * the claims and registers the push token before opening the browser. Every flow reads the
 * lateinit view, so attachView must run before any other call. Work runs in GlobalScope
 * coroutines, so it is not cancelled with the view.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.content.Context
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimType
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator
import com.amazon.enterprise.access.android.data.pdm.PdmClientFacade
import com.amazon.enterprise.access.android.data.pdm.PdmConfigurator
import com.amazon.enterprise.access.android.guard.DeviceAdminNotActiveException
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver
import com.amazon.enterprise.access.android.guard.InsufficientPasswordException
import com.amazon.enterprise.access.android.shared.biometric.AuthCancelException
import com.amazon.enterprise.access.android.shared.biometric.AuthErrorException
import com.amazon.enterprise.access.android.shared.biometric.AuthLockoutException
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthException
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import com.amazon.enterprise.access.android.utils.Utils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class InitialSetupPresenter(
    private val preferencesHelper: PreferencesHelper,
    private val pdmConfigurator: PdmConfigurator,
    private val pdmClaimsCommunicator: PdmClaimsCommunicator,
    private val pdmClientFacade: PdmClientFacade,
    private val deviceAdminReceiver: ForesDeviceAdminReceiver,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
    private val aeaEmmWorkProfileVerifier: AeaEmmWorkProfileVerifier
) : InitialSetupContract.Presenter {

    /**
     * Read by every flow without a check; using the presenter before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initialSetupView: InitialSetupContract.View
    private var tag: String = InitialSetupPresenter::class.java.simpleName
    /**
     * Passed to pdmConfigurator.setupPdm; each message is posted to the main thread in a new
     * coroutine and the lambda returns without waiting, so setup goes on before the message is
     * shown.
     */
    private val progressReporter: suspend (message: String) -> Unit = {
        GlobalScope.launch(Dispatchers.Main) {
            initialSetupView.showStatusMessage(it)
        }
    }

    override fun onBiometricSetupRequested() {
        Logger.verbose(tag, "Navigating to Biometric Setup")
        navigateToBiometricSetup()
    }

    fun navigateToBiometricSetup() {
        initialSetupView.showBiometricSetup()
    }

    /**
     * Reruns only the EMM flow; the work-profile check in startSetup is not repeated.
     */
    override fun restartSetup() = onEmmSetup()

    private fun onEmmSetup() {
        Logger.info(tag, "Emm setup happening now", true)
        // Push token registration must succeed before check-in is tried; a failure in either skips
        // the rest and shows the EMM setup error.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                pdmClientFacade.registerDevicePushToken()
                Logger.info(tag, "Push token registration successful")
                pdmClientFacade.emmCheckin()
                Logger.info(tag, "Emm Checkin successful", true)
                // A missing key counts as false, so a device with no stored flag goes on to
                // biometric setup.
                val wasLaunchedAsSetupActionBoolean = try {
                    preferencesHelper.getBooleanValue("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION")
                } catch (e: KeyNotFoundException) {
                    Logger.info(tag, "Key was not found, defaulting to not sending result")
                    false
                }
                if (wasLaunchedAsSetupActionBoolean) {
                    Logger.info(tag, "Found launch extra, will send result")
                    // Any failure writing launch info propagates into the outer catch,
                    // leaving the flag set so a later run sends the result again.
                    writeLaunchInfo()
                    // Cleared only after the write succeeds, so the next run reads false and goes
                    // to biometric setup instead of sending the result again.
                    preferencesHelper.storeBooleanValue("com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION", false)
                    initialSetupView.finishWithResult(InitialSetupContract.ActivityResult.OK)
                } else {
                    Logger.info(tag, "Not found launch extra, will navigate to biometrics")
                    initialSetupView.showBiometricSetup()
                }
            } catch (e: Exception) {
                Logger.error(tag, "Error while performing Emm setup: ${e.message}")
                initialSetupView.showEmmSetupError()
            }
        }
    }

    /**
     * Both entries get the same formatted timestamp as creation and update time. They are written
     * in order, so if the app_launch write throws, fingerprintAuth is not written.
     */
    private suspend fun writeLaunchInfo() {
        Logger.info(tag, "Writing launch information to database")
        val appDatabaseContentProvider = appDatabaseHelper.obtainAppContentProvider()

        val currentTime =
            isoDatetimeFormatter.format(Date())
        val appLaunchEntry = AppEntry(
            key = "app_launch",
            value = "true",
            creationTime = currentTime,
            updateTime = currentTime
        )

        val fingerprintAuthLaunchEntry = AppEntry(
            key = "fingerprintAuth",
            value = "false",
            creationTime = currentTime,
            updateTime = currentTime
        )

        appDatabaseContentProvider.insertOrUpdate(appLaunchEntry)
        appDatabaseContentProvider.insertOrUpdate(fingerprintAuthLaunchEntry)
        Logger.info(tag, "Successfully written launch information to database")
    }

    private fun setupPdm() {
        // No dispatcher is given, so this runs on Dispatchers.Default; view calls are wrapped in
        // withContext(Dispatchers.Main) for that reason.
        GlobalScope.launch {
            try {
                Logger.verbose(tag, "Verifying password restriction")
                // Runs before setupPdm, so a device failing the password policy stops here with
                // InsufficientPasswordException and PDM is not configured.
                openDeviceAdminSettings()
                Logger.verbose(tag, "Setting up PDM")
                pdmConfigurator.setupPdm(progressReporter)
                Logger.info(tag, "PDM setup successfully. Attempting to check in", true)

                // AUTHENTICATE is answered before TOKEN_UPDATE; a failure in the first skips the
                // second.
                pdmClaimsCommunicator.respond(JwtClaimType.AUTHENTICATE)
                pdmClaimsCommunicator.respond(JwtClaimType.TOKEN_UPDATE)
                Logger.verbose(tag, "Authenticate and TokenUpdate are now complete")

                Logger.info(tag, "PDM Checkin complete. Registering push token", true)
                pdmClientFacade.registerDevicePushToken()
                // Stored only after registration returns, so the flag stays unset if registration
                // throws.
                preferencesHelper.storeBooleanValue("push_token_registered", true)

                Logger.info(tag, "PDM enrollment complete, navigating to browser", true)
                withContext(Dispatchers.Main) {
                    initialSetupView.showPdmSetupComplete()
                    initialSetupView.navigateToBrowser()
                }
            } catch (insufficientPasswordException: InsufficientPasswordException) {
                withContext(Dispatchers.Main) {
                    initialSetupView.showErrorMessage(InitialSetupContract.UserMessages.PASSWORD_RESTRICTION_FAILURE)
                    initialSetupView.openSetNewPassword()
                }
            } catch (e: Exception) {
                Logger.error(tag, "PDM setup failed: ${e.message}")
                submitPdmActivationFailureMetric()
                withContext(Dispatchers.Main) {
                    initialSetupView.showErrorMessage(InitialSetupContract.UserMessages.UNKNOWN_ERROR)
                }
            }
        }
    }

    /**
     * Submits one APP metric with a count of 1.0 under the ERROR name and PDM_ACTIVATION event; it
     * runs only from setupPdm's general catch.
     */
    private suspend fun submitPdmActivationFailureMetric() {
        Logger.error(tag, "Submitting PDM Activation Failure Metric")

        // PDM activation failure metric
        val appMetricInfo = AppMetricInfo(
            metricName = MetricName.ERROR,
            metricValue = 1.0,
            metricUnit = MetricUnit.COUNT,
            eventName = EventName.PDM_ACTIVATION
        )
        MetricGenerator.submitMetric(
            metricType = MetricType.APP,
            metricInfo = appMetricInfo
        )
    }

    /**
     * Only calls checkPasswordPolicy with the view's context; from setupPdm it runs on a
     * background thread.
     */
    private fun openDeviceAdminSettings() {
        Logger.verbose(tag, "Verifying password restriction")
        deviceAdminReceiver.checkPasswordPolicy(initialSetupView.context)
    }

    /**
     * Runs on the caller's thread. If device admin is not active, the permission is requested and
     * setup resumes in onDeviceAdminResult; other exceptions reach the caller.
     */
    override fun startPdmSetup() {
        val view = initialSetupView
        try {
            view.showStatusMessage("Obtaining device admin permissions")
            // setupPdm starts only if this check returns normally; DeviceAdminNotActiveException
            // sends the user to the permission request instead.
            deviceAdminReceiver.checkEncryptionPolicy(view.context)
            setupPdm()
        } catch (deviceAdminNotActiveException: DeviceAdminNotActiveException) {
            view.requestDeviceAdminPermission()
        }
    }

    /**
     * A false result shows the device-admin error on the main thread and stops. A true result
     * starts setupPdm directly, which checks the password policy but not the encryption policy
     * again.
     */
    override fun onDeviceAdminResult(isSuccess: Boolean) {
        if (!isSuccess) {
            GlobalScope.launch(Dispatchers.Main) {
                initialSetupView.showErrorMessage(InitialSetupContract.UserMessages.DEVICE_ADMIN_SETUP_FAILURE)
            }
            return
        }
        setupPdm()
    }

    override fun <T> attachView(view: BaseView<T>) {
        // The unchecked cast fails with ClassCastException if the view does not implement
        // InitialSetupContract.View.
        this.initialSetupView = view as InitialSetupContract.View
    }

    override suspend fun fetchUserAlias(): String {
        return preferencesHelper.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS")
    }

    override fun startBiometricSetup(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            // Inside supervisorScope, a failing async child does not cancel this coroutine; its
            // exception is thrown at await and reaches the catch blocks below. If the enrollment
            // check fails first, the write is never awaited, but supervisorScope still waits for
            // it to finish.
            supervisorScope {
                try {
                    Logger.verbose(tag, "Authenticating Fingerprint")
                    // The enrollment check and the database write run at the same time on
                    // Dispatchers.Default.
                    val checkEnrollment = async(Dispatchers.Default) {
                        SharedModuleDIWrapper.component.biometricAuthInteractor
                            .checkEnrollment()
                    }
                    val writeToDatabase = async(Dispatchers.Default) {
                        writeLaunchInfo()
                    }
                    checkEnrollment.await()
                    writeToDatabase.await()
                    // Stored only after both the enrollment check and the launch-info write
                    // succeed.
                    preferencesHelper.storeBooleanValue("fingerprint_set_up_status", true)

                    // After biometric setup, a device inside the work profile goes to the browser;
                    // otherwise PDM setup is shown.
                    try {
                        aeaEmmWorkProfileVerifier.verifyEmmWorkProfile()
                        initialSetupView.navigateToBrowser()
                    } catch (emmException: AppNotInAeaEmmWorkProfileException) {
                        initialSetupView.showPdmSetup()
                    }
                } catch (e: BiometricAuthException) {

                    // Subtypes are matched in this order; for example AuthLockoutException shows
                    // BIOMETRIC_LOCKOUT, while any other BiometricAuthException shows ERROR.
                    when (e) {
                        is BiometricsNotEnrolledException -> initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.NO_BIOMETRICS_ENROLLED)
                        is AuthErrorException -> initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.BIOMETRIC_CANCELED)
                        is AuthCancelException -> initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.NO_MESSAGE)
                        is AuthLockoutException -> initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.BIOMETRIC_LOCKOUT)
                        else -> initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.ERROR)
                    }
                    Logger.warning(tag, "Biometric auth request failed: $e")
                } catch (e: Exception) {
                    // Any non-biometric failure, including one from the database write or the
                    // stored flag, shows the generic error and logs the stack trace.
                    initialSetupView.showPdmErrorMessage(InitialSetupContract.UserMessages.ERROR)
                    Logger.error(tag, "Error occurred during biometric setup: ${e.message}")
                    Logger.error(tag, Utils.getStackTraceAsString(e))
                }
            }
        }
    }

    /**
     * The welcome screen always leads to PDM setup.
     */
    override fun onWelcomeNext() = initialSetupView.showPdmSetup()

    override fun startSetup() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A normal return selects the EMM path, and AppNotInAeaEmmWorkProfileException
                // selects welcome; other exceptions are not caught here.
                aeaEmmWorkProfileVerifier.verifyEmmWorkProfile()
                Logger.info(tag, "Navigating to EMM Setup")
                initialSetupView.showEmmSetup()
                // onEmmSetup starts its own coroutine, so this one ends right after the call.
                onEmmSetup()
            } catch (emmException: AppNotInAeaEmmWorkProfileException) {
                Logger.info(tag, "Navigating to welcome")
                initialSetupView.showWelcome()
            }
        }
    }
}
