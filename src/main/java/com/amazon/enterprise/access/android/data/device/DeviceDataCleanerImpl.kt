/*
 * Wipes locally stored device data when eraseData runs. It deletes the "app" and "browser"
 * databases, then removes two keystore entries whose aliases come from the stored "identifier"
 * preference. It then starts clearing cookies, form data and web data without waiting, and finally
 * clears all preferences. Keystore deletion has to come before the preference clear, because it
 * reads the identifier that the clear removes.
 */
package com.amazon.enterprise.access.android.data.device

import android.content.Context

import com.amazon.enterprise.access.android.browser.data.StorageHelper
import com.amazon.enterprise.access.android.browser.data.StorageLocations
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceDataCleanerImpl (
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper,
    private val storageHelper: StorageHelper,
    private val context: Context
): DeviceDataCleaner {

    /**
     * Built from the interface's simple name, so log lines show DeviceDataCleaner rather than the
     * Impl class.
     */
    private val tag = DeviceDataCleaner::class.java.simpleName

    private suspend fun deleteFlagpostKeyMaterial() {
        Logger.info(tag, "Erasing Flagpost Key Material on Device", true)
        try {
            // The cast throws if the value is null or not a String, and only KeyNotFoundException
            // is caught, so such a failure propagates out of eraseData.
            val uuid = preferencesHelper.getStringValue("identifier") as String
            // Flagpost key material is stored under the device UUID with a "-flag" suffix
            keyStoreHelper.deleteKeyMaterial("$uuid-flag")
            Logger.info(tag, "Erasing Flagpost Key Material on Device - Successful", true)
        } catch (exception: KeyNotFoundException) {
            // A missing identifier is only logged, so erasure goes on to the next step.
            Logger.error(tag, "Device UUID not found")
        }
    }

    private suspend fun deleteKeyMaterial() {
        Logger.info(tag, "Erasing Cms Key Material on Device", true)
        try{
            val uuid = preferencesHelper.getStringValue("identifier") as String
            keyStoreHelper.deleteKeyMaterial(uuid)
            Logger.info(tag, "Erasing Cms Key Material on Device - Successful", true)
        } catch (exception: KeyNotFoundException) {
            Logger.error(tag, "Device UUID not found")
        }
    }

    internal suspend fun eraseBrowserData() {
        val browserLocations = arrayListOf(
            StorageLocations.COOKIES,
            StorageLocations.FORM_DATA,
            StorageLocations.WEB_DATA
        )
        storageHelper.clearLocations(browserLocations)
    }

    private suspend fun eraseDatabases() {
        Logger.info(tag, "Erasing Databases on Device", true)
        // Splitting "app|browser" yields "app" and "browser", which are deleted in that order.
        val database = "app|browser"
        val databaseArray = database.split("|")
        for (dataBase in databaseArray) {
            Logger.info(tag, "Erasing Database $dataBase", true)
            // The false result of a failed or missing deletion is only logged, so the loop still
            // tries the next database.
            val databaseDeletionStatus = context.deleteDatabase(dataBase)
            Logger.info(tag, "Erasing Database $dataBase with status  -" +
                    " $databaseDeletionStatus", true)
        }
    }

    private suspend fun eraseKeystoreData() {
        // Each call reads the identifier separately and handles its own missing-UUID case, so the
        // "-flag" entry is attempted even if the first deletion finds no UUID.
        deleteKeyMaterial()
        deleteFlagpostKeyMaterial()
    }

    private suspend fun eraseSharedPreferencesData() {
        Logger.info(tag, "Erasing Shared Preferences", true)
        preferencesHelper.clear()
        Logger.info(tag, "Erasing Shared Preferences - Successful", true)
    }

    override suspend fun eraseData() {
        Logger.info(tag, "Beginning to erase data", true)
        eraseDatabases()
        eraseKeystoreData()
        // Browser data is cleared in the background without waiting for it
        GlobalScope.launch(Dispatchers.Main) { eraseBrowserData() }
        // Runs right after the launch, so preferences may be cleared before the browser data is
        // gone.
        eraseSharedPreferencesData()
    }
}
