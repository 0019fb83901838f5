package com.amazon.enterprise.access.android.ui.ondemand

import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureAssessmentResult
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureResponse
import com.amazon.enterprise.access.android.shared.data.AppEntry

/**
 * Contract for on-demand posture checks. Most methods suspend and must be called from a coroutine.
 * The declared failures extend OnDemandPostureAssessmentException, except
 * SyncRateLimitExceededException, which extends Exception directly. Catching the base class
 * therefore does not cover a rate-limited syncPosture. getAssessmentId does not suspend and may
 * return null.
 */
interface PostureAssessmentHelper {
    /**
     * Method for running the posture assessment
     * @return result of the posture check
     */
    suspend fun runAssessment(): DevicePostureAssessmentResult

    /**
     * Method for obtaining the latest posture assessment response entry from local database
     * @return recently persisted entry of posture assessment response
     * @throws NoPostureEntryInDbException if there is no entry in DB
     */
    @Throws(NoPostureEntryInDbException::class)
    suspend fun getPostureEntry(): AppEntry

    /**
     * Method for obtaining the latest posture assessment ID
     * @return recently persisted posture assessment ID
     */
    fun getAssessmentId(): String

    /**
     * Method for checking validity of posture entry stored in local database
     * @param appEntry entry to validate
     * @throws PostureEntryInDbExpiredException if the entry has expired
     */
    @Throws(PostureEntryInDbExpiredException::class)
    suspend fun validateAppEntry(appEntry: AppEntry)

    /**
     * Method for starting new posture sync call
     * @throws SyncRateLimitExceededException if syncs are requested too often
     */
    @Throws(SyncRateLimitExceededException::class)
    suspend fun syncPosture()

    /**
     * Method for fetching latest device posture
     *
     */
    suspend fun fetchDevicePosture(): DevicePostureResponse

    /**
     * Method for uploading latest device posture
     *
     */
    suspend fun uploadDevicePosture(): DevicePostureResponse

    /**
     * Method for updating the last posture sync time
     *
     */
    suspend fun updateLastSyncTime()

    /**
     * Method for returning the last posture sync time
     * @return last posture sync time in string format
     * @throws LastPostureSyncTimeUnavailableException if the time is not available
     */
    @Throws(LastPostureSyncTimeUnavailableException::class)
    suspend fun getLastPostureSyncTime(): String
}
