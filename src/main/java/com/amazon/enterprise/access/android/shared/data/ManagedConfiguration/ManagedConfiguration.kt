/*
 * Parses an Android app-restrictions Bundle into a process-wide map of ConfigData and records the
 * work profile manager identifier, both held in companion state. setManagedConfigurationsData
 * builds a fresh map from the native_apps_on-boarding_info array and replaces the stored map in a
 * single assignment. cleanManagedConfigurationsData resets that map to empty.
 * verifyEMMWorkProfileIdentifierSetStatus reads the identifier saved by the last set call, so it
 * throws until a Bundle carrying the expected value has been parsed.
 */
package com.amazon.enterprise.access.android.shared.data.ManagedConfiguration

import android.os.Bundle
import com.amazon.enterprise.access.android.shared.utils.Logger

class ManagedConfiguration {
    companion object{
        private val tag = ManagedConfiguration::class.java.simpleName
        /**
         * Starts as an empty string and becomes null when a parsed Bundle lacks the key; in both
         * cases the verify check throws.
         */
        private var workProfileManagerIdentifier: String? = ""
        /**
         * Null until the first set or clean call, and never null after either one.
         */
        private var currentManagedConfigurationsData: Map<String, ConfigData>? = null
        fun getManagedConfigurationsData() = currentManagedConfigurationsData

        fun cleanManagedConfigurationsData() {
            // Leaves an empty map rather than null, so this state differs from the one before any
            // set call.
            currentManagedConfigurationsData = mutableMapOf()
        }

        fun setManagedConfigurationsData(appRestrictions: Bundle) {
            val updatedManagedConfigurationsData = mutableMapOf<String, ConfigData>()
            workProfileManagerIdentifier =
                appRestrictions.getString("work_profile_manager_identifier")
            Logger.verbose(tag, "workProfileManagerIdentifier  $workProfileManagerIdentifier")
            val nativeAppsOnBoardingInfo =
                appRestrictions.getParcelableArray("native_apps_on-boarding_info")
            // A missing or empty array leaves the new map empty, and that empty map still replaces
            // any earlier data below.
            if (nativeAppsOnBoardingInfo?.isNotEmpty() == true) {
                for (onBoardingInfo in nativeAppsOnBoardingInfo) {
                    // Each element must be a Bundle; any other Parcelable throws
                    // ClassCastException.
                    val nativeAppOnBoardingInfo = onBoardingInfo as Bundle
                    Logger.verbose(tag, "nativeAppOnBoardingInfo  $nativeAppOnBoardingInfo")
                    with(ConfigData()) {
                        packageName = nativeAppOnBoardingInfo.getString("package_name", "")
                        callbackUrl = nativeAppOnBoardingInfo.getString("callback_url", "")
                        clientId = nativeAppOnBoardingInfo.getString("client_id", "")
                        val sha256CertFingerprintsList = mutableListOf<String>()
                        val sha256CertFingerprints =
                            nativeAppOnBoardingInfo.getParcelableArray("sha256_cert_fingerprints")
                        if (sha256CertFingerprints?.isNotEmpty() == true) {
                            for (sha256CertFingerprint in nativeAppOnBoardingInfo.getParcelableArray(
                                "sha256_cert_fingerprints"
                            )
                            ) {
                                val fingerprint = sha256CertFingerprint as Bundle
                                val sha256CertFingerprintValue = fingerprint.getString("value", "")
                                // Fingerprints are lowercased, so a value given as AB:CD is stored
                                // as ab:cd.
                                sha256CertFingerprintsList.add(sha256CertFingerprintValue.lowercase())
                            }
                        }
                        this.sha256CertFingerprints = sha256CertFingerprintsList
                        val domainList = mutableListOf<String>()
                        val spDomains =
                            nativeAppOnBoardingInfo.getParcelableArray("sp_domains")

                        if (spDomains?.isNotEmpty() == true) {
                            for (spDomain in nativeAppOnBoardingInfo.getParcelableArray("sp_domains")
                            ) {
                                val domains = spDomain as Bundle
                                val domainsValue = domains.getString("name", "")
                                domainList.add(domainsValue)
                            }
                        }
                        domain = domainList
                        // The same ConfigData object is stored under both its client id and its
                        // package name. For example, client_id abc and package_name com.x give two
                        // keys that point to one object. A later entry with a matching key
                        // overwrites the earlier one, and absent keys fall back to the
                        // empty-string key.
                        updatedManagedConfigurationsData[clientId!!] = this
                        updatedManagedConfigurationsData[packageName!!] = this
                    }
                }
            }
            currentManagedConfigurationsData = updatedManagedConfigurationsData
            Logger.verbose(
                tag,
                "Updated the managedConfiguration to $currentManagedConfigurationsData"
            )
        }

        fun verifyEMMWorkProfileIdentifierSetStatus() {
            if (workProfileManagerIdentifier != "com.amazon.pdm.emm") {
                throw WorkProfileStatusFlagNotSetException()
            }
        }
    }
}
