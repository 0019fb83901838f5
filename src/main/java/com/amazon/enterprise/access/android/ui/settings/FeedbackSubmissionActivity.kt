/*
 * Collects feedback text and an optional screenshot for the category passed in the intent, and
 * hands them to a presenter for submission. onCreate injects and attaches the presenter, then adds
 * FeedbackSubmissionFragment, whose listener callbacks drive the screenshot switch. A picked image
 * returns through onActivityResult and is shown in the preview. It is also kept as a Base64 JPEG
 * string that submitFeedback sends. The presenter reports progress through updateSubmitButton,
 * which fires latency or failure metrics on GlobalScope, using the NTP start time recorded at
 * submission.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch

import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.base.BaseActivity
import com.amazon.enterprise.access.android.utils.Utils

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FeedbackSubmissionActivity :
    BaseActivity(), FeedbackSubmissionFragment.FeedbackSubmissionListener, FeedbackSubmissionContract.View {

    companion object {
        /**
         * These request codes let onActivityResult tell a first pick, which unchecks the switch on
         * cancel, from a replacement pick, which leaves everything as it was.
         */
        private const val REQUEST_PICK_IMAGE_PREVIEW = 601
        private const val REQUEST_CHANGE_SCREENSHOT = 602
    }

    /**
     * Null while no screenshot is attached; submitFeedback passes it to the presenter as is.
     */
    private var encodedScreenshot: String? = null
    /**
     * Set when a submission starts; submitLatencyMetric sends nothing while it is null.
     */
    private var submitStartTime: Long? = null
    private val tag = FeedbackSubmissionActivity::class.java.simpleName
    lateinit var feedbackSubmissionPresenter: FeedbackSubmissionContract.Presenter
    lateinit var confirmationDialog: ConfirmationDialog

    private fun pickImage(requestCode: Int) {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = "image/*"

        startActivityForResult(getIntent, requestCode)
    }

    private fun encodeBitmap(bitmap: Bitmap): String {
        var quality = 100
        // ensure size limitations on screenshot
        val maxSize = 1920
        // Large bitmaps aren't resized; only the JPEG quality drops in proportion to the longest
        // side. A 3840x2160 image gives 1920/3840*100 = 50, while images up to 1920 on both sides
        // keep quality 100.
        if (bitmap.height > maxSize || bitmap.width > maxSize) {
            val max = if (bitmap.height > bitmap.width) bitmap.height else bitmap.width
            quality = ((maxSize.toFloat() / max) * quality).toInt()
        }

        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val jpegBytes = baos.toByteArray()

        return Utils.Base64.encodeToString(jpegBytes)
    }

    override fun setUsageDataEnabled(isChecked: Boolean) {
        Logger.verbose(tag, "onShareLogsCheckedChanged Switch changed to $isChecked")
        feedbackSubmissionPresenter.setShareLogsEnabled(isChecked)
    }

    override fun setCrashReportsEnabled(isChecked: Boolean) {
        Logger.verbose(tag, "onShareScreenshotCheckedChanged Switch changed to $isChecked")
        // Turning the switch on opens the picker at once; if that pick is cancelled,
        // handleScreenshotResult turns the switch back off.
        if (isChecked) {
            pickImage(REQUEST_PICK_IMAGE_PREVIEW)
        } else {
            clearScreenshot()
        }
    }

    override fun updateSubmitButton(buttonState: ButtonState) {
        val submitButtonView = findViewById<Button>(R.id.btn_submit_feedback)
        val processProgressBarView = findViewById<ProgressBar>(R.id.progressBar_submit_feedback)
        val feedbackEditableText = findViewById<EditText>(R.id.et_feedback_info)

        if (submitButtonView != null) {
            // Disabled up front for every state and re-enabled only on FAILURE, so a sent feedback
            // cannot be resent and taps during PROCESSING do nothing.
            submitButtonView.isClickable = false
            when (buttonState) {
                ButtonState.SUCCESS -> {
                    submitButtonView.text = getString(R.string.sent_feedback)
                    submitButtonView.setBackgroundResource(R.color.turquoise_material_button)
                    processProgressBarView?.visibility = View.GONE

                    feedbackEditableText?.clearFocus()
                    // The metric calls are suspend functions, so they run in a coroutine that is
                    // not tied to this activity's lifecycle.
                    GlobalScope.launch {
                        submitLatencyMetric()
                    }
                }
                ButtonState.FAILURE -> {
                    submitButtonView.text = getString(R.string.send_feedback)
                    submitButtonView.isClickable = true
                    processProgressBarView?.visibility = View.GONE

                    GlobalScope.launch {
                        submitFailureMetric()
                    }
                }
                ButtonState.PROCESSING -> {
                    // The text is cleared so only the progress bar shows while the request runs.
                    submitButtonView.text = null
                    processProgressBarView?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun onFeedbackScreenshotPreviewClicked(view: View) {
        val shareScreenshotSwitch = findViewById<Switch>(R.id.switch_share_screenshot_with_feedback)
        // With the switch on, tapping the preview replaces the image, and a cancelled replacement
        // keeps the current one.
        if (shareScreenshotSwitch.isChecked) {
            pickImage(REQUEST_CHANGE_SCREENSHOT)
        } else {
            shareScreenshotSwitch.isChecked = true
        }
    }

    fun onFeedbackSubmissionClicked(view: View) {
        Logger.verbose(tag, "Submitting feedback. Checking with user for confirmation")

        val message = applicationContext.getString(R.string.feedback_confirmation)
        // Feedback is sent only after the user confirms the dialog.
        confirmationDialog.createWithAction(this, message, { submitFeedback() }, true).show()
    }

    private fun submitFeedback() {
        Logger.verbose(tag, "Feedback submission confirmed")
        val feedbackCategory =
            intent.getStringExtra("com.amazon.enterprise.access.android.FEEDBACK_CATEGORY") ?: FeedbackCategory.OTHER.value
        val feedbackText = findViewById<EditText>(R.id.et_feedback_info).text.toString()
        val emailAddress = getString(R.string.auth0_noreply_mail)
        // Recorded just before the presenter call, so the latency covers the whole submission up
        // to the SUCCESS state.
        submitStartTime = NtpClientWrapper.currentNtpTimeMillis()
        feedbackSubmissionPresenter.submitFeedback(feedbackCategory, feedbackText, emailAddress, encodedScreenshot)
    }

    private fun clearScreenshot() {
        // Clear out the screenshot
        val feedbackPreviewImage = findViewById<ImageView>(R.id.iv_feedback_preview)
        // The preview and the stored string are both cleared, so an unchecked switch never sends
        // an earlier image.
        feedbackPreviewImage.setImageBitmap(null)
        encodedScreenshot = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are only logged.
        if (requestCode == REQUEST_PICK_IMAGE_PREVIEW) {
            handleScreenshotResult(resultCode, data)
        } else if (requestCode == REQUEST_CHANGE_SCREENSHOT) {
            handleImageResult(resultCode, data)
        } else {
            Logger.verbose(tag, "Unknown request result received")
        }
    }

    private fun handleScreenshotResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            loadScreenshot(data)
        } else {
            // If the user cancels out of the image picker,
            // undo the selected state of the screenshot button
            val takeScreenshotSwitch = findViewById<Switch>(R.id.switch_share_screenshot_with_feedback)
            takeScreenshotSwitch.isChecked = false
        }
    }

    private fun handleImageResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A cancelled or empty replacement pick leaves the switch, the preview and the stored
            // screenshot unchanged.
            loadScreenshot(data)
        }
    }

    private fun loadScreenshot(data: Intent) {
        val navigationData = data.data
        Logger.verbose(tag, "Received image data")
        // An unreadable image returns here, before either the preview or the stored screenshot changes.
        val bitmap = try {
            // Any exception thrown while loading the image becomes null and is handled below.
            MediaStore.Images.Media.getBitmap(this.contentResolver, navigationData)
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) {
            Logger.error(tag, "Selected image could not be loaded")
            return
        }

        // The preview and the encoded copy are updated together, so the image shown is the one
        // that gets sent.
        showScreenshotPreview(bitmap)
        setEncodedScreenshot(bitmap)
    }

    private fun setEncodedScreenshot(bitmap: Bitmap) {
        encodedScreenshot = encodeBitmap(bitmap)
    }

    private fun showScreenshotPreview(bitmap: Bitmap) {
        val imageView = findViewById<ImageView>(R.id.iv_feedback_preview)
        imageView.setImageBitmap(bitmap)
    }

    override fun onBackPressed() {
        val backStackEntryCount = fragmentManager.backStackEntryCount
        // With no fragment entry on the back stack the activity closes; otherwise only the top
        // entry is popped.
        if (backStackEntryCount == 0) {
            finish()
        } else {
            fragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_feedback)
        setupPresenter()
        showFeedbackFragment()
    }

    private fun setupPresenter() {
        (application as ForesApplication).dataComponent.injectFeedbackSubmissionActivity(this)
        feedbackSubmissionPresenter.attachView(this)
    }

    private fun showFeedbackFragment() {
        // After a configuration change the fragment manager restores the existing fragment, so
        // this check keeps a second copy from being added.
        if (fragmentManager.findFragmentById(R.id.settings_container) != null) {
            return
        }
        val feedbackFragment = FeedbackSubmissionFragment()
        fragmentManager.beginTransaction().add(R.id.settings_container, feedbackFragment).commit()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private suspend fun submitFailureMetric() {
        Logger.error(tag, "Submitting Feedback Submission Failure Metric")
        // A failure is counted as one ERROR event and needs no start time.
        var metric = AppMetricInfo(MetricName.ERROR, 1.0, MetricUnit.COUNT, EventName.FEEDBACK_SUBMISSION)
        MetricGenerator.submitMetric(MetricType.APP, metric)
    }

    private suspend fun submitLatencyMetric() {
        val endTime = NtpClientWrapper.currentNtpTimeMillis()
        submitStartTime?.let {
            // Both ends come from the same NTP clock, so a start of 1000 and an end of 2350 report
            // 1350 ms.
            val timeDiff = endTime - it
            Logger.verbose(tag, "Submitting feedback submission duration metric: $timeDiff")
            val metric = PerformanceMetricInfo(
                MetricName.LATENCY, timeDiff.toDouble(), MetricUnit.MILLISECONDS, EventName.FEEDBACK_SUBMISSION
            )
            MetricGenerator.submitMetric(MetricType.PERFORMANCE, metric)
        }
    }
}
