/*
 * Fetches feature flags from the app service, stores each one as a boolean preference, and answers
 * flag queries from those stored preferences. refreshFlags calls retrieveFeatureFlags, which sends
 * the GET_FEATURE_FLAGS request, then parses the response and writes four flags under fixed keys.
 * isFeatureEnabled reads only preferences, so a flag changes only when its stored value is
 * rewritten, for example by refreshFlags. Both public methods catch exceptions and log them rather
 * than throwing.
 */
package com.amazon.enterprise.access.android.featureflags

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

class FeatureFlagsHelperImpl(
    private val appServiceClient: AppServiceClient,
    private val preferencesHelper: PreferencesHelper
) : FeatureFlagsHelper {

    private val tag = FeatureFlagsHelperImpl::class.java.simpleName

    /**
     * The name must match a key that refreshFlags writes, such as "pin_unlock_feature_flag". If
     * reading the preference throws, the method logs the error and returns false.
     */
    override suspend fun isFeatureEnabled(name: String): Boolean {
        return try {
            return preferencesHelper.getBooleanValue(name)
        } catch (e: java.lang.Exception) {
            Logger.error(tag, "Failed when retrieving the $name feature flag")
            false
        }
    }

    override suspend fun refreshFlags() {
        try {
            val featureFlagsResponse = retrieveFeatureFlags()
            Logger.debug(tag, "Parsing featureFlagsResponse $featureFlagsResponse")
            // Converts the data field to JSON and parses it again, which turns it into a
            // FeatureFlagsData instance.
            val featureFlagsData = Utils.fromJson(
                Utils.toJson(featureFlagsResponse.data), FeatureFlagsData::class.java
            ) as FeatureFlagsData
            val featureFlags = featureFlagsData.featureFlags

            Logger.debug(tag, "Parsing featureFlags $featureFlags")
            // If the fetch or the parsing above fails, no flag is written and the stored values
            // stay as they were. If a write fails partway, the flags already written keep their
            // new values and the later ones keep their old values.
            preferencesHelper.storeBooleanValue(
                "aea_auth_feature_flag", featureFlags.aeaAuth
            )
            Logger.info(
                tag, "Stored feature flag value for aea auth ${featureFlags.aeaAuth}", true
            )
            preferencesHelper.storeBooleanValue(
                "pin_unlock_feature_flag", featureFlags.pinUnlock
            )
            Logger.info(
                tag, "Stored feature flag value for pin unlock ${featureFlags.pinUnlock}", true
            )
            preferencesHelper.storeBooleanValue(
                "mdm_migration_feature_flag", featureFlags.mdmMigration
            )
            Logger.info(
                tag,
                "Stored feature flag value for MDM migration ${featureFlags.mdmMigration}",
                true
            )
            Logger.debug(
                tag, "Storing feature flag value for SafetyNet " + featureFlags.safetyNet
            )
            preferencesHelper.storeBooleanValue(
                "safety_net_feature_flag", featureFlags.safetyNet
            )
            Logger.info(
                tag, "Stored feature flag value for SafetyNet " + featureFlags.safetyNet, true
            )
        } catch (e: Exception) {
            // Errors from the request, the parsing or the storage are logged and not rethrown, so
            // a caller cannot tell that a refresh failed.
            Logger.error(
                tag,
                "Failed when updating feature flag with error $e and message ${e.message} and stack trace ${e.stackTrace}"
            )
        }
    }

    private suspend fun retrieveFeatureFlags(): FeatureFlagsBody {
        Logger.debug(tag, "Retrieving feature flags ")
        // The request is signed with a key material name derived from the stored identifier.
        val identifier = preferencesHelper.getStringValue("identifier")
        val cmsKeyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        val result = appServiceClient.dispatch(
            AppServiceEndpoint.GET_FEATURE_FLAGS,
            emptyMap(),
            cmsKeyMaterialName
        )
        Logger.debug(tag, "Retrieved feature flag successfully")
        Logger.debug(tag, "Got feature flag result: $result ")
        // A parse error here is not caught in this method, so it reaches the catch in
        // refreshFlags.
        return Utils.fromJson(result, FeatureFlagsBody::class.java) as FeatureFlagsBody
    }
}
