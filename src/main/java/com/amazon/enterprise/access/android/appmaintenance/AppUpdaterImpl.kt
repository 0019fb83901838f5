/*
 * Implements AppUpdater. The two fetch methods dispatch an endpoint through madsClient and use
 * Gson to parse the String reply into AppVersionInfo or AppInstallationInfo. The version check is
 * local arithmetic with no client call. The three methods share no state, so they can be called in
 * any order.
 */
package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.data.mads.MadsClient
import com.amazon.enterprise.access.android.data.mads.MadsEndpoint
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

class AppUpdaterImpl(
    private val madsClient: MadsClient,
    private val preferencesHelper: PreferencesHelper
) : AppUpdater {

    private val tag: String = AppUpdater::class.java.simpleName

    override suspend fun getAppInstallUrl(): AppInstallationInfo {
        // The cast throws ClassCastException if dispatch returns anything other than a String.
        val appInfoJson = madsClient.dispatch(MadsEndpoint.APP_INSTALL) as String
        val appInstallationInfo = Utils.gson.fromJson(appInfoJson, AppInstallationInfo::class.java)
        Logger.verbose(tag,"App Download URL ${appInstallationInfo.url}")
        return appInstallationInfo

    }

    override suspend fun getLatestVersion(): AppVersionInfo {
        val appVersionInfoJson = madsClient.dispatch(MadsEndpoint.APP_LATEST_VERSION) as String
        val appVersionInfo = Utils.gson.fromJson(appVersionInfoJson, AppVersionInfo::class.java)
        Logger.verbose(tag,"Latest App version $appVersionInfoJson")

        return appVersionInfo
    }

    override suspend fun isAppUpdateAvailable(appVersion: String): Boolean {

        // Needs at least three dot-separated integer parts. Extra parts are ignored, and fewer or
        // non-numeric parts throw.
        var versionList = appVersion.split(".")
        // "major.minor.patch" is encoded as major * 100000 + minor * 1000 + patch
        val versionNumber = (versionList[0].toInt() * 100000) + (versionList[1].toInt() * 1000) +
                (versionList[2].toInt() * 1)
        Logger.verbose(tag,"Latest App version code $versionNumber")
        // Example: "2.1.39" gives 200000 + 1000 + 39 = 201039, which is above 201038, so the
        // result is true. "2.1.38" equals 201038, so the result is false.
        return 201038 < versionNumber

    }
}
