/*
 * Collects identifiers, build properties and the installed-app list of the current Android device
 * through platform APIs. Identifiers come from Settings.Secure, the Google services content
 * provider and Firebase Instance ID, while hardware details come from Build and apps from
 * PackageManager. The methods share only the injected Context and keep no state, so they can be
 * called in any order. The three identifier methods throw DeviceDataNotFoundException instead of
 * returning null when a value cannot be obtained.
 */
package com.amazon.enterprise.access.android.data.device

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.amazon.enterprise.access.android.data.device.models.DeviceInfo
import com.amazon.enterprise.access.android.data.device.models.PackageInformation
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.extensions.hash
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

internal class DeviceInfoHelperImpl(private val context: Context) : DeviceInfoHelper {
    private val tag = DeviceInfoHelperImpl::class.java.simpleName
    /**
     * Digest algorithm name passed to the hash extension when turning the Android ID into a device
     * ID.
     */
    private val DEVICE_ID_HASH_TYPE = "SHA-256"

    /**
     * Logs the cause and returns null instead of throwing when the secure setting cannot be read,
     * so getDeviceIdHash can turn every failure into one exception type.
     */
    private fun obtainAndroidId(): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            Logger.error(tag, "Unable to obtain SECURE ANDROID ID: $e")
            null
        }
    }

    /**
     * The raw Android ID is never returned, and only its SHA-256 hash leaves this method.
     */
    override suspend fun getDeviceIdHash(): String {
        val deviceId = obtainAndroidId()
            ?: throw DeviceDataNotFoundException("Unable to obtain android identifier")

        return deviceId.hash(DEVICE_ID_HASH_TYPE)
    }

    override suspend fun getDeviceInfo(): DeviceInfo {
        var hardwareName: String = Build.BOARD

        // Reports just the board when it equals the hardware name and both otherwise, so hardware
        // "qcom" with board "msm8998" gives "qcom - msm8998".
        if (Build.BOARD != Build.HARDWARE) {
            hardwareName = Build.HARDWARE + " - " + Build.BOARD
        }

        return DeviceInfo(
            Build.MANUFACTURER,
            Build.BRAND,
            Build.MODEL,
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE,
            Build.VERSION.SECURITY_PATCH,
            hardwareName
        )
    }

    /**
     * Attempt to get the FCM device push token. This call
     * is made synchronously so should happen off the main thread.
     */
    override suspend fun getDevicePushToken(): String {
        // Without a Firebase app there is no token source, so this case fails with the same
        // exception as a missing token.
        val firebaseApp = FirebaseApp.getInstance()
        val firebaseInstanceId = if (firebaseApp != null) {
            FirebaseInstanceId.getInstance(firebaseApp)
        } else { return throw DeviceDataNotFoundException("Push token information was not found")}

        return firebaseInstanceId.token
            ?: throw DeviceDataNotFoundException("Push token information was not found")
    }

    /**
     * Attempt to get the Emm device ID. This call
     * is made synchronously so should happen off the main thread.
     *
     * @throws DeviceDataNotFoundException - if the value cannot be determined
     * @return EMM device ID
     */
    override suspend fun getEmmDeviceId(): String {
        // Any failure inside, including a query error or a non-numeric value, is logged and
        // rethrown as DeviceDataNotFoundException, while a null cursor yields null and reaches the
        // not-found exception below.
        val result = try {
            Logger.info(tag, "Obtaining Emm device ID")

            val uri = Uri.parse("content://com.google.android.gsf.gservices")

            context.contentResolver.run {
                @OptIn(ExperimentalStdlibApi::class)
                query(uri, null, null, arrayOf("android_id"), null)?.use { cursor ->
                    cursor.moveToFirst()

                    // The value in column 1 is parsed as a decimal long and rewritten as lowercase
                    // hex, so "255" becomes "ff".
                    val string = cursor.getString(1)
                    val emmDeviceId = java.lang.Long.toHexString(java.lang.Long.parseLong(string)).lowercase().trim()
                    Logger.info(tag, "Determined EMM Device ID")
                    emmDeviceId
                }
            }
        } catch (e: Exception) {
            Logger.error(tag, "Exception while determining EMM device Id ${e.message}")
            throw DeviceDataNotFoundException("Error while determining Emm device Id")
        }

        return result
            ?: throw DeviceDataNotFoundException("Emm device Id not found")
    }

    override suspend fun getInstalledApplications(): List<PackageInformation> {
        val installedApplications: MutableList<ApplicationInfo> =
            context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        val packageList: MutableList<PackageInformation> = arrayListOf()

        installedApplications.forEach { applicationInfo ->
            val appName = context.packageManager.getApplicationLabel(applicationInfo).toString()
            val packageName =
                context.packageManager.getPackageInfo(applicationInfo.packageName, 0).packageName
            // A null versionName is reported as "0.0", and if getPackageInfo throws for a package
            // that has gone, the whole call fails.
            val versionNumber =
                context.packageManager.getPackageInfo(applicationInfo.packageName, 0)?.versionName
                    ?: "0.0"

            packageList.add(PackageInformation(appName, packageName, versionNumber))
        }

        return packageList
    }
}
