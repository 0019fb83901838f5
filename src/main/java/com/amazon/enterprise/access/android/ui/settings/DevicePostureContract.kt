package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureResponse
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureCollectionStatus
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException

class DevicePostureContract {
  /**
   * Called on the main thread.
   */
  interface View : BaseView<Presenter> {
    fun updatePostureStatus(
        postureCollectionStatus: PostureCollectionStatus,
        devicePostureResponse: DevicePostureResponse
    )

    fun showDevicePostureDetails(devicePostureResponse: DevicePostureResponse)

    /**
     * @param message the last sync time, or why there is none
     */
    fun showMessage(message: String)
  }

  interface Presenter : BasePresenter {

    /**
     * Returns when the app runs in the EMM work profile (the sync goes through the device policy
     * app); throws otherwise.
     */
    @Throws(AppNotInAeaEmmWorkProfileException::class)
    fun verifyWorkProfile()

    /**
     * Asks the device management service to sync the posture (rate limited).
     */
    fun synchronize()

    /**
     * Shows the stored posture, or runs an assessment when none is stored or it expired.
     */
    fun checkPostureStatus()

    /**
     * Polls the assessment until every claim is newer than the sync request.
     */
    fun waitForDeviceSyncToFinish()

    fun updateUILastPostureSyncTime()

    fun updatePostureStatusAfterSync()

    fun updateLastPostureSyncTime()

    /**
     * @param dateTime a UTC time as yyyy-MM-dd'T'HH:mm:ss'Z'
     * @return the time elapsed since then, as hours, minutes and seconds
     */
    fun formatElapsedTime(dateTime: String): String
  }
}
