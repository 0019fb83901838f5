/*
 * Contract for device security checks: checking and enabling Verify Apps, listing harmful apps,
 * reading passcode status, and producing an attestation string from a UUID and challenge token.
 */
package com.amazon.enterprise.access.android.data.device

import com.amazon.enterprise.access.android.data.device.models.PackageInformation
import com.amazon.enterprise.access.android.data.device.models.PasscodeStatus

interface SecurityInfoHelper {
    suspend fun checkVerifyAppsEnabled()
    suspend fun enableVerifyApps()
    suspend fun getHarmfulApplications(): List<PackageInformation>
    suspend fun checkPasscodeStatus(): PasscodeStatus
    suspend fun performAttestation(uuid: String, challengeToken: String): String
}
