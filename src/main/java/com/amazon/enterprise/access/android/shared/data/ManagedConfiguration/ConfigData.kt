/*
 * Holds one app's onboarding values parsed from managed configuration; string fields default to
 * empty and list fields to null.
 */
package com.amazon.enterprise.access.android.shared.data.ManagedConfiguration

data class ConfigData(
        var clientId: String? = "",
        var packageName: String? = "",
        var sha256CertFingerprints: List<String>? = null,
        var callbackUrl: String? = "",
        var domain: List<String>? = null
)
