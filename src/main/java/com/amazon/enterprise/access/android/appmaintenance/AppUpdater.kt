/*
 * Contract for update checks: compare a version string, and fetch the latest version and the
 * install URL, where the two fetches may throw UnsupportedValueTypeException.
 */
package com.amazon.enterprise.access.android.appmaintenance

import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException

interface AppUpdater {

    suspend fun isAppUpdateAvailable(appVersion: String) : Boolean
    @Throws(UnsupportedValueTypeException::class)
    suspend fun getLatestVersion(): AppVersionInfo
    @Throws(UnsupportedValueTypeException::class)
    suspend fun getAppInstallUrl(): AppInstallationInfo
}
