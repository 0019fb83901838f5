/*
 * Sends user feedback to the app service. When log sharing is turned on, log collection starts in
 * the background. On submit, the code waits for those logs, builds a JSON payload and dispatches
 * it to the create-feedback endpoint. The payload holds the mapped category, a description with
 * device and app details, and the user alias. The submit button moves to processing and then to
 * success or failure on the main thread. attachView must be called before submitFeedback because
 * the view field is lateinit.
 */
package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.utils.Utils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackSubmissionPresenter(
    val preferencesHelper: PreferencesHelper,
    val appServiceClient: AppServiceClient,
    private val deviceInfoHelper: DeviceInfoHelper,
    val logProcessor: LogProcessor
) : FeedbackSubmissionContract.Presenter {

    private lateinit var feedbackSubmissionView: FeedbackSubmissionContract.View
    /**
     * Set by setShareLogsEnabled and awaited in submitFeedback. It is not cleared after being
     * awaited, so a later submission reuses the same completed result.
     */
    private var logsDeferred: Deferred<String>? = null
    private var logs: String? = null
    private val TAG = FeedbackSubmissionPresenter::class.java.simpleName

    /**
     * For example, the POSTURE_ISSUE value maps to "PostureError", and any string not listed,
     * including an empty one, maps to "Bug".
     */
    private suspend fun mapCategory(category: String): String =
        when (category) {
            FeedbackCategory.AEA_FEATURE_REQUEST.value,
            FeedbackCategory.SERVICE_ONBOARDING_REQUEST.value -> "Feature"
            FeedbackCategory.POSTURE_ISSUE.value -> "PostureError"
            else -> "Bug"
        }

    private suspend fun prepareFeedback(
        category: String,
        feedbackBody: String,
        identifier: String,
        appVersion: String,
        title: String?,
        logs: String?
    ): String {
        val mappedCategory = mapCategory(category)
        val description = prepareFeedbackDescription(feedbackBody, appVersion)

        // If reading the alias fails, the error is logged and an empty alias is used, so the
        // feedback is still sent.
        val userAlias = try {
            preferencesHelper.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS")
        } catch (e: Exception) {
            Logger.error(TAG, "Unable to retrieve user alias: ${e.message}")
            ""
        }

        // The raw category fills two positions next to the mapped one. The arguments are
        // positional, so their order must match Feedback's constructor.
        val feedback = Feedback(
            identifier,
            category,
            mappedCategory,
            category,
            description,
            userAlias,
            logs,
            title
        )
        return Utils.toJson(feedback)
    }

    private suspend fun prepareFeedbackDescription(
        feedbackBody: String,
        appVersion: String
    ): String {
        val deviceInfo = deviceInfoHelper.getDeviceInfo()
        val osVersion = deviceInfo.versionRelease
        val osSpl = deviceInfo.securityPatch
        val deviceModel = deviceInfo.model

        val userAlias = try {
            preferencesHelper.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS")
        } catch (e: Exception) {
            Logger.error(TAG, "Unable to retrieve user alias: ${e.message}")
            ""
        }

        // Builds the body, then the alias with "@" appended, the OS version with the security
        // patch, the app version and the model, separated by blank lines.
        return "$feedbackBody" + "\n" +
                "alias: $userAlias" + "@" + " \n\n" +
                "Android Version: $osVersion" + " / " + "SPL: $osSpl" + "\n\n" +
                "App Version: $appVersion" + "\n\n" +
                "Device Model: $deviceModel" + "\n\n"
    }

    override fun <T : Any?> attachView(view: BaseView<T>) {
        // The unchecked cast throws ClassCastException if the view does not implement the
        // contract's View.
        this.feedbackSubmissionView = view as FeedbackSubmissionContract.View
    }

    override fun submitFeedback(
        category: String,
        feedbackBody: String,
        appVersion: String,
        title: String?
    ) {
        Logger.verbose(TAG, "Handling submission of feedback")
        // Work runs off the main thread, and each view update switches to Dispatchers.Main because
        // UI calls must run there.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                feedbackSubmissionView.updateSubmitButton(ButtonState.PROCESSING)
            }
            // Any exception from reading the identifier, awaiting logs, building the payload or
            // dispatching lands in the catch and shows FAILURE. This includes a failed log
            // collection.
            try {
                val identifier = preferencesHelper.getStringValue("identifier")

                // Wait for log collection if the user chose to share logs
                logs = null
                logsDeferred?.let {
                    logs = it.await()
                    Logger.verbose(TAG, "Log collection finished")
                }

                val description = prepareFeedback(
                    category, feedbackBody, identifier, appVersion, title, logs
                )
                Logger.verbose(TAG, "Feedback description generated: $description")

                val cmsKeyName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
                appServiceClient.dispatch(
                    AppServiceEndpoint.CREATE_FEEDBACK, description, cmsKeyName
                )

                withContext(Dispatchers.Main) {
                    feedbackSubmissionView.updateSubmitButton(ButtonState.SUCCESS)
                }
            } catch (error: Exception) {
                Logger.error(TAG, "Feedback submission failed: ${error.message}")
                withContext(Dispatchers.Main) {
                    feedbackSubmissionView.updateSubmitButton(ButtonState.FAILURE)
                }
            }
        }
    }

    override fun setShareLogsEnabled(shouldShare: Boolean) {
        if (shouldShare) {
            // Collection starts at once, so it can run while the user is still writing. Disabling
            // only drops the reference and does not cancel a collection already running.
            logsDeferred = GlobalScope.async {
                logProcessor.collectLogs()
            }
        } else logsDeferred = null
    }
}
