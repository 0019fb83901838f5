/*
 * Shows device posture status on a settings screen by starting coroutines in GlobalScope that get
 * posture data from the helper and push a status and details to the attached view.
 * checkPostureStatus reads the stored entry first. It runs a new assessment only when that entry
 * is missing, expired or not successful. waitForDeviceSyncToFinish polls fresh assessments until
 * no posture item is dated before the assessment id. The view is shared state set by attachView,
 * which must run before any method that reaches the view.
 */
package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureAssessmentResult
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureCollectionStatus
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.shared.utils.Utils
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.launch.steps.AeaEmmWorkProfileVerifier
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import com.amazon.enterprise.access.android.ui.ondemand.LastPostureSyncTimeUnavailableException
import com.amazon.enterprise.access.android.ui.ondemand.NoPostureEntryInDbException
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper
import com.amazon.enterprise.access.android.ui.ondemand.PostureEntryInDbExpiredException
import com.amazon.enterprise.access.android.ui.ondemand.SyncRateLimitExceededException

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `DevicePosturePresenter` is responsible for managing the presentation logic related to device
 * posture, including synchronizing posture data, checking posture status, and updating UI elements
 * with posture details.
 *
 * @property postureAssessmentHelper Helper for performing posture assessments.
 * @property aeaEmmWorkProfileVerifier Verifier for EMM (Enterprise Mobility Management) work
 *                                    profile.
 */
class DevicePosturePresenter(
    private val postureAssessmentHelper: PostureAssessmentHelper,
    private val aeaEmmWorkProfileVerifier: AeaEmmWorkProfileVerifier
) : DevicePostureContract.Presenter {

  /**
   * Being lateinit, any access before attachView throws UninitializedPropertyAccessException.
   */
  private lateinit var view: DevicePostureContract.View

  private val tag: String = DevicePosturePresenter::class.java.simpleName

  @Throws(AppNotInAeaEmmWorkProfileException::class)
  override fun verifyWorkProfile() {
    // The verifier's exception is not caught, so it reaches the caller directly, unlike the other
    // methods, whose work runs inside coroutines.
    aeaEmmWorkProfileVerifier.verifyEmmWorkProfile()
  }

  override fun synchronize() {
    // The view is switched to in progress before the sync call, and only the rate-limit exception
    // is turned into a message.
    GlobalScope.launch(Dispatchers.Main) {
      try {
        updatePostureAssessmentInProgress()
        postureAssessmentHelper.syncPosture()
      } catch (e: SyncRateLimitExceededException) {
        view.showMessage("Rate limit exceeded")
      }
    }
  }

  override fun checkPostureStatus() {
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        handleDevicePostureAssessmentResult()
      }
    }
  }

  override fun waitForDeviceSyncToFinish() {
    // The assessment id is read once before polling and is compared as a string against each
    // posture item's date in isDeviceSyncComplete.
    val dateTime = postureAssessmentHelper.getAssessmentId()
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        updatePostureAssessmentInProgress()
        // Poll every 5 seconds until the sync is complete or the tries run out
        var numberOfTries = 1
        // Tries 1 to 6 each check once and then wait 5 seconds, so at most six checks and about 30
        // seconds pass before the refresh below runs anyway.
        while (numberOfTries < 7) {
          if (isDeviceSyncComplete(dateTime)) {
            Logger.debug(tag, "DeviceSync completed after $numberOfTries tries", true)
            updatePostureStatusAfterSync()
            return@withContext
          }
          delay(5000.toDuration(DurationUnit.MILLISECONDS))
          numberOfTries++
        }
        // Reached when no check reported completion; the refresh still runs a new assessment, and
        // getPostureStatus decides between SUCCESS and FAIL.
        updatePostureStatusAfterSync()
      }
    }
  }

  override fun <T> attachView(view: BaseView<T>) {
    // A view that does not implement DevicePostureContract.View fails here with
    // ClassCastException.
    this.view = view as DevicePostureContract.View
  }

  override fun updateUILastPostureSyncTime() {
    GlobalScope.launch(Dispatchers.Main) {
      try {
        // Only the missing-time exception becomes a message; the formatted text replaces it
        // otherwise.
        val lastSyncedTime = postureAssessmentHelper.getLastPostureSyncTime()
        view.showMessage(formatElapsedTime(lastSyncedTime))
      } catch (e: LastPostureSyncTimeUnavailableException) {
        view.showMessage("Device Posture Not Synced Yet Manually")
      }
    }
  }

  override fun updatePostureStatusAfterSync() {
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        getPostureStatus()
      }
    }
  }

  override fun updateLastPostureSyncTime() {
    // With no dispatcher given, this runs on Dispatchers.Default and does not touch the view.
    GlobalScope.launch {
      postureAssessmentHelper.updateLastSyncTime()
    }
  }

  override fun formatElapsedTime(dateTime: String): String {
    // The input must match this pattern exactly and is read as UTC, otherwise parse throws
    // ParseException.
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    // The value is whole seconds because it is divided by 1000. A
    // timestamp ahead of the NTP time gives a negative count, and the result is an empty string.
    val elapsedSeconds = (NtpClientWrapper.currentNtpTimeMillis() - dateFormat.parse(dateTime).time) / 1000
    val sb = StringBuilder()
    // For 3725 elapsed seconds, hours is 1, minutes (3725 - 3600) / 60 = 2 and seconds 5, giving
    // "1 hours 2 minutes 5 seconds". For 3600 it gives "1 hours 0 seconds", since a zero minute
    // count is skipped but a zero second count is kept.
    val hours = elapsedSeconds / 3600
    if (hours > 0)
      sb.append(hours).append(" hours ")
    val minutes = (elapsedSeconds - hours * 3600) / 60
    if (minutes > 0)
      sb.append(minutes).append(" minutes ")
    val seconds = elapsedSeconds - hours * 3600 - minutes * 60
    if (seconds >= 0)
      sb.append(seconds).append(" seconds")
    return sb.toString()
  }

  private suspend fun getPostureStatus() {
    // Any exception from the assessment falls back to locally fetched posture with FAIL status, so
    // the view gets a status and details either way.
    try {
      Logger.info(tag, "Getting Posture Status from Pdm")
      val result = postureAssessmentHelper.runAssessment()
      Logger.info(tag, "Updating device Posture Assessment to In Success")
      view.updatePostureStatus(PostureCollectionStatus.SUCCESS, result.devicePostureDetails)
      view.showDevicePostureDetails(result.devicePostureDetails)
    } catch (e: Exception) {
      val devicePostureDetails = postureAssessmentHelper.fetchDevicePosture()
      Logger.info(tag, "Updating device Posture Assessment to Fail")
      view.updatePostureStatus(PostureCollectionStatus.FAIL, devicePostureDetails)
      view.showDevicePostureDetails(devicePostureDetails)
    }
  }

  private suspend fun handleDevicePostureAssessmentResult() {
    try {
      // A missing entry leads to a fresh assessment, while other exceptions from the helper
      // propagate.
      val appEntry = postureAssessmentHelper.getPostureEntry()
      handlePostureEntryInDb(appEntry)
    } catch (e: NoPostureEntryInDbException) {
      getPostureStatus()
    }
  }

  private suspend fun handlePostureEntryInDb(appEntry: AppEntry) {
    // The entry's JSON is parsed and its status string is matched against each enum's value.
    val dataInEntry = Utils.fromJson(appEntry.value, DevicePostureAssessmentResult::class.java) as DevicePostureAssessmentResult
    // IN_PROGRESS only shows progress without starting an assessment. SUCCESS is shown from the
    // stored data unless validation finds it expired. Any other status string, including FAIL,
    // shows progress and then runs a fresh assessment.
    when (dataInEntry.status) {
        PostureCollectionStatus.IN_PROGRESS.value -> updatePostureAssessmentInProgress()
        PostureCollectionStatus.SUCCESS.value -> {
          try {
            postureAssessmentHelper.validateAppEntry(appEntry)
            Logger.info(tag, "Updating device Posture Assessment to In Success")
            view.updatePostureStatus(PostureCollectionStatus.SUCCESS, dataInEntry.devicePostureDetails)
            view.showDevicePostureDetails(dataInEntry.devicePostureDetails)
          } catch (e: PostureEntryInDbExpiredException) {
            // An expired entry is treated like a missing one: progress first, then a new
            // assessment.
            updatePostureAssessmentInProgress()
            getPostureStatus()
          }
        }
        else -> {updatePostureAssessmentInProgress()
          getPostureStatus()
        }
    }
  }

  private suspend fun isDeviceSyncComplete(dateTime: String): Boolean {
    Logger.info(tag, "Getting Posture Status from PDM")
    // A failed assessment counts as not complete, so the polling loop keeps trying.
    val devicePostureAssessmentResult = try {
      postureAssessmentHelper.runAssessment()
    } catch (e: Exception) {
      return false
    }
    // One item dated before the id makes the sync incomplete. An empty data list counts as
    // complete.
    devicePostureAssessmentResult.devicePostureDetails.data.forEach { devicePosture ->
      if (dateTime > devicePosture.date) {
        Logger.verbose(tag, "DeviceSync is incomplete")
        return false
      }
    }
    Logger.verbose(tag, "DeviceSync is complete")
    return true
  }

  private suspend fun updatePostureAssessmentInProgress() {
    // Locally fetched details are shown with the in-progress status, so the view has data while an
    // assessment is pending.
    val devicePostureDetails = postureAssessmentHelper.fetchDevicePosture()
    Logger.info(tag, "Updating device Posture Assessment to In Progress")
    view.updatePostureStatus(PostureCollectionStatus.IN_PROGRESS, devicePostureDetails)
    view.showDevicePostureDetails(devicePostureDetails)
  }

  companion object
}
