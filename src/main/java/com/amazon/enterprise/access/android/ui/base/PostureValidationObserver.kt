package com.amazon.enterprise.access.android.ui.base

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.steps.RequiresPostureAssessmentException
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * PostureValidationObserver is a custom implementation of the AppForegroundBackgroundObserver
 * that evaluates the device's posture and sends an intent to display On Demand Banner whenever the app
 * comes into the foreground.
 *
 * @property postureAssessmentHelper An instance of PostureAssessmentHelper used for posture assessment.
 * @property context                 The context used for sending broadcasts.
 */
class PostureValidationObserver(
    private val postureAssessmentHelper: PostureAssessmentHelper,
    private val context: Context,
) : AppForegroundBackgroundObserver {

    private val tag = PostureValidationObserver::class.java.simpleName

    /**
     * Evaluates the device posture by verifying posture status.
     *
     * If the posture status is invalid, sends a broadcast to show the On Demand banner.
     */
    private suspend fun evaluatePosture() {
        try {
            verifyPostureStatus()
            Logger.info(tag, "Posture evaluation on foreground succeeded")
        } catch (requiresPostureAssessmentException: RequiresPostureAssessmentException) {
            Logger.warning(tag, "Sending broadcast to clear cookies as posture eval is not compliant")
            // This action string must match the one a receiver registers for, or the banner is
            // never shown.
            val bannerIntent = Intent("SHOW_ON_DEMAND_BANNER")
            LocalBroadcastManager.getInstance(context).sendBroadcast(bannerIntent)
        }
    }

    /**
     * Verifies the posture status of the device by uploading the latest posture data.
     *
     * @throws RequiresPostureAssessmentException if the device posture is invalid.
     */
    private suspend fun verifyPostureStatus() {
        Logger.info(tag, "Verifying posture status")
        // Each foreground event triggers its own upload call.
        val latestPosture = postureAssessmentHelper.uploadDevicePosture()
        for (currentDevicePosture in latestPosture.data) {
            // One entry that is not exactly "Compliant" (case-sensitive) fails the whole check. An
            // empty data list passes.
            if (currentDevicePosture.state != "Compliant") {
                Logger.warning(tag, "Invalid posture encountered")
                throw RequiresPostureAssessmentException()
            }
        }
    }

    /**
     * Lifecycle event handler invoked when the app comes into the foreground.
     *
     * Evaluates posture in a background coroutine.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        Logger.info(tag, "App is Foregrounded, need to check posture")
        // GlobalScope is not tied to this lifecycle, so a check already in flight keeps running
        // after the app is backgrounded.
        GlobalScope.launch {
            // Failures other than RequiresPostureAssessmentException, such as from the upload,
            // escape evaluatePosture and are logged here. Uncaught in GlobalScope, they would
            // reach the thread's uncaught-exception handler.
            try { evaluatePosture() }
            catch (e: Exception) { Logger.error(tag, "Evaluating latest posture and clearing cookies failed due to $e") }
        }
    }
}
