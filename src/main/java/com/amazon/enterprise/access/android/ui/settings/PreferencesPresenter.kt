/*
 * Reads and writes the pin-unlock preference and answers feature-flag checks for the settings
 * screens. Writes run on a fire-and-forget coroutine, while reads block the calling thread with
 * runBlocking until the helper returns.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.os.Build
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PreferencesPresenter (
    private val preferencesHelper: PreferencesHelper,
    private val featureFlagsHelper: FeatureFlagsHelper
) : PreferencesContract.Presenter {
    private val tag = PreferencesPresenter::class.java.simpleName
    override fun storePinUnlockEnabledInSharedPreferences(enabled: Boolean) {
        // The write is not awaited, so a read made right after this call may still see the old
        // value.
        GlobalScope.launch {
            preferencesHelper.storeBooleanValue("pin_unlock_enabled", enabled)
            Logger.info(tag, "Stored the pin_unlock_enabled flag as $enabled.")
        }
    }

    override fun getPinUnlockEnabledFromSharedPreferences(): Boolean {
        // Stays false if the lookup throws, so pin unlock reads as disabled on failure.
        var pinUnlockEnabled = false
        runBlocking {
            try {
                pinUnlockEnabled = preferencesHelper.getBooleanValue("pin_unlock_enabled")
            }
            catch (e: Exception) {
                Logger.error(tag, "Unable to retrieve whether pin unlock should be enabled from shared preference")
            }
        }
        return pinUnlockEnabled
    }

    /**
     * Unlike the preference read, this has no try/catch, so an exception from the flag check
     * reaches the caller.
     */
    override fun getPinUnlockAvailableByFeatureFlag(): Boolean =
        runBlocking {
            featureFlagsHelper.isFeatureEnabled("pin_unlock_feature_flag")
        }

    override fun isUserEligibleForMdmMigration(): Boolean {
        // The flag is consulted only above S_V2 (API 32); on API 32 or lower the result is false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return runBlocking {
                featureFlagsHelper.isFeatureEnabled(
                    "mdm_migration_feature_flag")
            }
        }
        return false
    }

    // Crash detection is set up at every start (ForesApplication.initCrashDetection).
    override fun isCrashReportSupported(): Boolean = true

}
