package com.amazon.enterprise.access.android.featureflags

/**
 * Both calls suspend, so they must be made from a coroutine.
 */
interface FeatureFlagsHelper {
    /**
     * Refreshes the feature flags
     */
    suspend fun refreshFlags()

    /**
     * checks if given feature is enabled or disabled
     */
    suspend fun isFeatureEnabled(feature: String): Boolean

}
