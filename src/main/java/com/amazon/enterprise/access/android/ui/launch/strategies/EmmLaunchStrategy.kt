/*
 * Runs the EMM launch sequence as a fixed chain of suspend calls on the injected LaunchSteps,
 * interleaved with launch-info writing, service loading and posture verification. The presenter
 * and view are passed straight to the steps that need them. After the activation and
 * post-activation checks, a PDM registration check runs with its outcome inverted, and a pass
 * aborts the launch with SuspiciousInvocationException.
 */
package com.amazon.enterprise.access.android.ui.launch.strategies

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.LaunchContract
import com.amazon.enterprise.access.android.ui.launch.steps.ActivationCheckOptions
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps
import com.amazon.enterprise.access.android.ui.launch.steps.PostActivationCheckOptions
import com.amazon.enterprise.access.android.ui.launch.steps.SuspiciousInvocationException
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper

class EmmLaunchStrategy(
    private val launchSteps: LaunchSteps,
    private val databaseHelper: AppDatabaseHelper,
    private val datetimeFormatter: IsoDatetimeFormatter,
    private val dataProvider: DataProvider,
    private val postureAssessmentHelper: PostureAssessmentHelper,
) : LaunchStrategy {
    /**
     * The steps run strictly in order, so an exception from any call stops every later step from
     * running.
     */
    override suspend fun launch(presenter: LaunchContract.Presenter, view: LaunchContract.View) {
        Logger.info(getStrategyName(), "Initiating EMM launch steps")
        // Register cookie handler
        launchSteps.setupCookieHandler()

        // Verify app maintenance
        launchSteps.checkAppMaintenance()

        launchSteps.bindPresenter(presenter)

        launchSteps.checkInternetAvailable()

        // Verify database is available
        launchSteps.checkDatabaseAccessible()

        // Ensure device is allowed
        launchSteps.verifyDeviceAllowed()

        // Ensure automatic date time is set
        launchSteps.checkAutomaticDateTime(view)

        // Ensure notifications are enabled
        launchSteps.checkNotificationsEnabled(view)

        Logger.info(getStrategyName(), "Verifying activation")
        // Only the update and CMS checks are requested here, because the PDM check runs separately
        // at the end with inverted meaning.
        launchSteps.verifyActivation(
            arrayOf(ActivationCheckOptions.CHECK_APP_UPDATE, ActivationCheckOptions.VERIFY_CMS_REGISTRATION),
        )

        // Launch info is recorded and services are loaded only after activation verification has
        // returned.
        writeLaunchInfo(databaseHelper, datetimeFormatter)
        loadServices(dataProvider)

        Logger.info(getStrategyName(), "Doing post activation")
        launchSteps.verifyPostActivation(
            arrayOf(
                PostActivationCheckOptions.REGISTER_PUSH_TOKEN,
                PostActivationCheckOptions.DECRYPT_DATABASE,
                PostActivationCheckOptions.SECURITY_UPDATES,
                PostActivationCheckOptions.FEATURE_FLAGS_UPDATE,
            ),
        )

        verifyPdmRegistrationDoesNotExists()

        verifyPosture(postureAssessmentHelper)
    }

    /**
     * A normal return from the PDM activation check is treated as suspicious, while any exception
     * from the check is logged and swallowed so the launch continues.
     */
    private suspend fun verifyPdmRegistrationDoesNotExists() {
        try {
            launchSteps.verifyActivation(arrayOf(ActivationCheckOptions.VERIFY_PDM_REGISTRATION))
            // A passing PDM registration check is not expected for EMM
            throw SuspiciousInvocationException()
        } catch (e: Exception) {
            // The catch-all also catches the SuspiciousInvocationException thrown just above, so
            // it must be rethrown here or the suspicious case would be logged as expected.
            if (e is SuspiciousInvocationException) {
                throw e
            } else {
                Logger.error(
                    getStrategyName(),
                    "Verify PDM Activation failed as expected for EMM",
                )
            }
        }
    }
}
