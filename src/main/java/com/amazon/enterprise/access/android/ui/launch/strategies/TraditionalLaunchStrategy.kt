/*
 * Drives app launch through a fixed sequence of LaunchSteps checks, then activation, launch-info
 * recording, service loading, and post-activation and posture checks. launch runs the full
 * sequence, while handlePdmReEnrollment re-enrolls and then runs only the post-activation and
 * posture part. Each step is awaited in turn, so a step starts only after the one before it
 * returns.
 */
package com.amazon.enterprise.access.android.ui.launch.strategies

import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.LaunchContract
import com.amazon.enterprise.access.android.ui.launch.steps.LaunchSteps
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper

class TraditionalLaunchStrategy(
    private val launchSteps: LaunchSteps,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
    private val dataProvider: DataProvider,
    private val postureAssessmentHelper: PostureAssessmentHelper,
    private val pdmReenrollHelper: PdmReenrollHelper
) : LaunchStrategy {
    /**
     * Simple class name, used as the tag on every log call in this class.
     */
    private val logTag = TraditionalLaunchStrategy::class.java.simpleName

    /**
     * Reruns only the post-activation tail of launch after re-enrolling. Any exception from
     * re-enrollment or the later checks is logged and shown as a generic error, never rethrown.
     */
    suspend fun handlePdmReEnrollment(view: LaunchContract.View){
        try {
            // Set before any suspending call below, so the message is in place throughout
            // re-enrollment.
            view.updateStepData("Finalizing update. Please do not close the app")

            Logger.debug(logTag, "Proceed with PDM re-enrollment", true)
            pdmReenrollHelper.reenrollWithPdm()

            Logger.debug(logTag, "Proceed with Launch Steps", true)
            launchSteps.verifyPostActivation()
            verifyPosture(postureAssessmentHelper)

        } catch (e: Exception) {
            Logger.error(logTag, "Exception Occurred during PDM Re-enrollment: ${e.message}")
            view.showDialogMessage(LaunchContract.UserMessages.UNKNOWN_ERROR)
        }
    }

    /**
     * Has no try/catch, so an exception from any step stops the remaining steps and reaches the
     * caller, unlike in handlePdmReEnrollment.
     */
    override suspend fun launch(
        presenter: LaunchContract.Presenter,
        view: LaunchContract.View
    ) {
        Logger.info(logTag, "Initiating traditional launch steps")

        launchSteps.setupCookieHandler()
        launchSteps.checkAppMaintenance()
        launchSteps.bindPresenter(presenter)
        launchSteps.checkInternetAvailable()
        launchSteps.checkDatabaseAccessible()
        launchSteps.verifyDeviceAllowed()
        // Only these two checks receive the view.
        launchSteps.checkAutomaticDateTime(view)
        launchSteps.checkNotificationsEnabled(view)
        Logger.info(logTag, "Verifying activation")
        launchSteps.verifyActivation()
        // Runs only after verifyActivation has returned, so launch info is written only for a
        // launch that got past activation.
        writeLaunchInfo(appDatabaseHelper, isoDatetimeFormatter)
        loadServices(dataProvider)
        Logger.info(logTag, "Verifying post activation")
        // handlePdmReEnrollment runs this same final part after re-enrolling.
        launchSteps.verifyPostActivation()
        verifyPosture(postureAssessmentHelper)
        Logger.info(logTag, "Complete traditional launch steps")
    }
}
