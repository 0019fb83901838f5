/*
 * Holds four boolean feature flags that Gson fills from the JSON keys named in each
 * SerializedName. The private setters leave deserialization as the only way to set them. A key
 * missing from the JSON keeps its default of false. equals and hashCode both use all four flags,
 * so two instances parsed from the same values compare and hash alike.
 */
package com.amazon.enterprise.access.android.featureflags

import com.google.gson.annotations.SerializedName

/**
 * Holds the enabled / disabled state of each feature flag
 */
class FeatureFlags {

    @SerializedName("AEAAuth")
    var aeaAuth: Boolean = false
        private set

    @SerializedName("PINUnlock")
    var pinUnlock: Boolean = false
        private set

    @SerializedName("MDMMigration")
    var mdmMigration: Boolean = false
        private set

    @SerializedName("SafetyNet")
    var safetyNet: Boolean = false
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureFlags) return false

        if (aeaAuth != other.aeaAuth) return false
        if (pinUnlock != other.pinUnlock) return false
        if (mdmMigration != other.mdmMigration) return false
        if (safetyNet != other.safetyNet) return false

        return true
    }

    /**
     * Folds the flags in the same order equals compares them, multiplying the running result by 31
     * before each one is added.
     */
    override fun hashCode(): Int {
        var result = aeaAuth.hashCode()
        result = 31 * result + pinUnlock.hashCode()
        result = 31 * result + mdmMigration.hashCode()
        result = 31 * result + safetyNet.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeatureFlags(AEAAuth=$aeaAuth, PINUnlock=$pinUnlock, MDMMigration=$mdmMigration, safetyNet=$safetyNet)"
    }
}
