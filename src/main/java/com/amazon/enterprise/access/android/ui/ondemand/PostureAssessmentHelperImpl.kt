/*
 * Runs on-demand device posture assessments against the PDM service and keeps the outcome in the
 * app database. runAssessment first stores an IN_PROGRESS entry built from placeholder titles,
 * then uploads posture through pdmClient and overwrites that same LAST_POSTURE_STATUS_KEY entry
 * with SUCCESS or FAIL. getPostureEntry and validateAppEntry read that entry back and check its
 * age against NTP time. syncPosture asks PDM to synchronize, gated by a per-hour counter stored as
 * JSON under its own key. All shared state lives in the content provider, and every write here
 * goes through insertOrUpdate.
 */
package com.amazon.enterprise.access.android.ui.ondemand

import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePosture
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureAssessmentResult
import com.amazon.enterprise.access.android.data.pdm.models.posture.DevicePostureResponse
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureCollectionStatus
import com.amazon.enterprise.access.android.data.pdm.models.posture.PostureType
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.ondemand.models.PostureSyncRate
import com.amazon.enterprise.access.android.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class PostureAssessmentHelperImpl(private val pdmClient: PdmClient,
                                  private val preferencesHelper: PreferencesHelper,
                                  private val appDatabaseHelper: AppDatabaseHelper,
                                  private val isoDatetimeFormatter: IsoDatetimeFormatter): PostureAssessmentHelper {
    private val logTag = PostureAssessmentHelperImpl::class.java.simpleName
    /**
     * The id comes from the device clock through isoDatetimeFormatter, not from NTP time.
     */
    override fun getAssessmentId(): String = isoDatetimeFormatter.format(Date())

    override suspend fun runAssessment(): DevicePostureAssessmentResult {
        var assessmentStatus: PostureCollectionStatus
        try {
            Logger.info(logTag, "Need to get fresh posture status", true)
            // The placeholder titles are stored as IN_PROGRESS so a reader of the entry has
            // something to show while the upload runs.
            var postureResponse = fetchDevicePosture()
            updatePostureStatus(PostureCollectionStatus.IN_PROGRESS, postureResponse)
            // The placeholder response is replaced by the one parsed from the server, and that
            // parsed response is what gets stored with SUCCESS.
            postureResponse = uploadDevicePosture()
            assessmentStatus = PostureCollectionStatus.SUCCESS
            val assessmentResult = DevicePostureAssessmentResult(assessmentStatus.value, postureResponse)
            updatePostureStatus(assessmentStatus, postureResponse)
            return assessmentResult
        } catch (exception: Exception) {
            Logger.info(logTag, "Exception occurred while getting fresh posture status ${exception.message}", true)
            assessmentStatus = PostureCollectionStatus.FAIL
            // On failure the stored FAIL entry holds only the placeholder titles, not any partial
            // server data. The original exception is rethrown so callers still see the failure.
            val postureResponse = fetchDevicePosture()
            updatePostureStatus(assessmentStatus, postureResponse)
            throw exception
        }
    }

    /**
     * Returns normally when the entry is fresh and throws PostureEntryInDbExpiredException when it
     * is stale. For example, with updateTime 10:00:00Z and NTP time 10:01:30 the difference is
     * 90000 ms, which exceeds 60000, so it throws. At 10:00:45 the difference is 45000 ms and it
     * returns.
     */
    override suspend fun validateAppEntry(entry: AppEntry) {
        val currentTime = NtpClientWrapper.currentNtpTimeMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // The pattern treats 'Z' as a literal, so without this line the timestamp would be parsed
        // in the device's default zone.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val postureUpdateTime = formatter.parse(entry.updateTime)

        val timeRefreshRate = TIME_REFRESH_RATE // 1 min
        val timeDifference = currentTime - postureUpdateTime.time

        // A difference of exactly 60000 ms is still treated as fresh.
        if (timeDifference > timeRefreshRate) {
            Logger.info(logTag, "Fetching posture status from Pdm as it has been quite a while since the device was checked", true)
            throw PostureEntryInDbExpiredException()
        }
    }

    /**
     * Returns the first stored value for the key, which is the timestamp written by
     * updateLastSyncTime. It throws LastPostureSyncTimeUnavailableException when no row exists.
     */
    override suspend fun getLastPostureSyncTime(): String {
        val appDbContentProvider = appDatabaseHelper.obtainAppContentProvider()
        val result = appDbContentProvider.queryForKey(LAST_POSTURE_SYNC_TIME_KEY)
        if (result.isEmpty()) {
            throw LastPostureSyncTimeUnavailableException()
        } else {
            return result[0].value
        }
    }

    /**
     * Only SyncRateLimitExceededException reaches the caller. Any other failure, including one
     * from the dispatch, is logged and swallowed, so a normal return does not prove the sync
     * succeeded.
     */
    override suspend fun syncPosture() {
        try {
            Logger.info(logTag, "Synchronizing device on user request", true)
            checkRateLimiting()
            val identifier = preferencesHelper.getStringValue(IDENTIFIER_STORE_KEY)
            val cmsKeyMaterial = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
            // The request body is empty, and the key material is derived from the stored
            // identifier, the same way as in uploadDevicePosture.
            val result = pdmClient.dispatch(PdmEndpoint.SYNCHRONIZE, "", cmsKeyMaterial)
            Logger.info(logTag, "Response after call to synchronize device $result", true)
        } catch (exception: SyncRateLimitExceededException) {
            Logger.trace(logTag, "Sync rate limiting exceeded for the window, request will not be allowed")
            throw exception
        } catch (exception: Exception) {
            Logger.error(logTag, "Error occurred during device synchronization ${exception.message}")
        }
    }

    /**
     * Throws NoPostureEntryInDbException when no status has been stored yet; otherwise returns the
     * first row.
     */
    override suspend fun getPostureEntry(): AppEntry {
        Logger.debug(logTag, "Checking if we already have a posture status entry")
        val appDbContentProvider = appDatabaseHelper.obtainAppContentProvider()
        val appEntry = appDbContentProvider.queryForKey(LAST_POSTURE_STATUS_KEY)
        if (appEntry.isNotEmpty()) {
            Logger.debug(logTag, "Found latest posture assessment status in db")
            return appEntry[0]
        } else {
            Logger.warning(logTag, "No Posture entry present", true)
            throw NoPostureEntryInDbException()
        }
    }

    override suspend fun updateLastSyncTime() {
        val currentDate = isoDatetimeFormatter.format(Date())
        // The same timestamp fills the value and both later fields of the entry.
        val appEntry = AppEntry(
            LAST_POSTURE_SYNC_TIME_KEY,
            currentDate,
            currentDate,
            currentDate
        )

        val appDbContentProvider = appDatabaseHelper.obtainAppContentProvider()
        appDbContentProvider.insertOrUpdate(appEntry)
    }

    override suspend fun fetchDevicePosture(): DevicePostureResponse {
        Logger.debug(logTag, "Posture Status check in progress. Returning titles for the UI")
        val deviceInformation = DevicePosture("", PostureType.deviceInformation, "", "", DEVICE_INFORMATION)
        val securityInformation = DevicePosture("", PostureType.securityInformation, "", "", SECURITY_INFORMATION)
        val installedApplications = DevicePosture("", PostureType.installedApplications, "", "", INSTALLED_APPLICATIONS)
        val response = DevicePostureResponse(mutableListOf(deviceInformation, securityInformation, installedApplications))
        return response
    }

    override suspend fun uploadDevicePosture(): DevicePostureResponse {
        val identifier =  preferencesHelper.getStringValue(IDENTIFIER_STORE_KEY)
        val cmsKeyMaterial = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        val result = pdmClient.dispatch(PdmEndpoint.POSTURE, "", cmsKeyMaterial)
        // The PDM reply is parsed from JSON straight into the response model.
        return Utils.fromJson(result, DevicePostureResponse::class.java) as DevicePostureResponse
    }

    /**
     * Consider a window that starts at epoch 1000 with count 5. If now is 2000, the elapsed 1000
     * seconds is under 3600 and the count is under 20, so the count saved is 6 and the start is
     * unchanged. With count 20 at the same time it throws and saves nothing. Once 3600 or more
     * seconds have passed, or when no entry exists, a new window starts now with count 1.
     */
    private suspend fun checkRateLimiting() {
        val appDbContentProvider = appDatabaseHelper.obtainAppContentProvider()
        val resultForEntry = appDbContentProvider.queryForKey(POSTURE_SYNC_REQUEST_RATE_KEY)
        if (resultForEntry.isNotEmpty()) {
            val storedSyncRate = Utils.fromJson(resultForEntry[0].value, PostureSyncRate::class.java) as PostureSyncRate
            // The difference is compared with ONE_HOUR_IN_SECONDS, so Utils.getEpochTime is used
            // here as a value in seconds.
            val timeElapsedSinceStartEpoch = Utils.getEpochTime().minus(storedSyncRate.startEpochTime)
            // The limit trips once the stored count has reached MAX_POSTURE_SYNCS_PER_HOUR. The
            // count is raised before the dispatch, so a call that then fails still counts. The
            // window is fixed from startEpochTime rather than sliding.
            if (timeElapsedSinceStartEpoch < ONE_HOUR_IN_SECONDS && storedSyncRate.syncCount >= MAX_POSTURE_SYNCS_PER_HOUR) {
                throw SyncRateLimitExceededException()
            }
            if (timeElapsedSinceStartEpoch < ONE_HOUR_IN_SECONDS) {
                saveSyncRate(appDbContentProvider, storedSyncRate.startEpochTime, storedSyncRate.syncCount.plus(1))
                return
            }
        }

        saveSyncRate(appDbContentProvider, Utils.getEpochTime(), 1)
    }

    /**
     * Serializes the status value and the response into one JSON entry under
     * LAST_POSTURE_STATUS_KEY. Each of the IN_PROGRESS, SUCCESS and FAIL writes replaces the
     * previous entry.
     */
    private suspend fun updatePostureStatus(postureCollectionStatus: PostureCollectionStatus,
                                        devicePostureResponse: DevicePostureResponse) {
        Logger.info(logTag, "Updating Posture status entry in App Db with value ${postureCollectionStatus.value}", true)
        val currentDate = isoDatetimeFormatter.format(Date())
        val assessmentResult =
            DevicePostureAssessmentResult(
                postureCollectionStatus.value,
                devicePostureResponse
            )
        val appEntry = AppEntry(
            LAST_POSTURE_STATUS_KEY,
            Utils.toJson(assessmentResult),
            currentDate,
            currentDate
        )

        val appDbContentProvider = appDatabaseHelper.obtainAppContentProvider()
        appDbContentProvider.insertOrUpdate(appEntry)
        // Matches on the raw status string, so the full entry is logged only for a successful
        // collection.
        if (postureCollectionStatus.value == "success") {
            Logger.info(logTag, "Posture Collected ${appEntry.key} ${appEntry.value} ${appEntry.updateTime}", true)
        }
    }

    /**
     * The caller passes the original startEpochTime when incrementing, which keeps the window
     * fixed rather than sliding.
     */
    private fun saveSyncRate(appDbContentProvider: AppDatabaseContentProvider, startEpochTime: Long, count: Int) {
        val currentDate = isoDatetimeFormatter.format(Date())
        val syncRate = PostureSyncRate(startEpochTime, count)
        appDbContentProvider.insertOrUpdate(AppEntry(
            POSTURE_SYNC_REQUEST_RATE_KEY,
            Utils.toJson(syncRate),
            currentDate,
            currentDate
        ))
    }

    companion object {
        const val SECURITY_INFORMATION = "Security Information"
        const val DEVICE_INFORMATION = "Device Information"
        const val INSTALLED_APPLICATIONS = "Installed Applications"
        const val LAST_POSTURE_SYNC_TIME_KEY = "last_posture_sync_time"
        const val LAST_POSTURE_STATUS_KEY = "last_posture_status"
        const val POSTURE_SYNC_REQUEST_RATE_KEY = "posture_sync_request_rate"
        const val IDENTIFIER_STORE_KEY = "identifier"
        /**
         * Seconds, compared against the difference between epoch times in checkRateLimiting.
         */
        const val ONE_HOUR_IN_SECONDS = 3600L
        const val MAX_POSTURE_SYNCS_PER_HOUR = 20
        /**
         * Milliseconds, compared against the NTP-based difference in validateAppEntry; 60000 ms is
         * one minute.
         */
        const val TIME_REFRESH_RATE = 60000L
    }
}
