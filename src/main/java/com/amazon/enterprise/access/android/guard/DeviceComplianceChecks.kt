package com.amazon.enterprise.access.android.guard

import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Verifies that the device satisfies prerequisite security requirements (i.e. a biometric
 * must be enrolled).
 *
 * The verification processes supported are:
 * - biometric enrollment validation
 * - keystore key generation validation
 *
 */
internal class DeviceComplianceChecks(
    private val keyStoreHelper: KeyStoreHelper
) {
    private val tag = DeviceComplianceChecks::class.java.simpleName

    /**
     * Ensure that a biometric is enrolled by generating key material that requires it.
     */
    suspend fun validateBiometricHardware() = GlobalScope.async {
        // device biometric hardware must be enrolled
        Logger.info(tag, "Validating Biometric enrollment")
        // validateKeyCreation uses this same alias and deletes it; this check never deletes its
        // key.
        val keyName = "ComplianceVerificationKey"
        // An exception here is rethrown by await() to the caller, so the success log runs only
        // after generation completes.
        keyStoreHelper.generateFlagPostKeyMaterial(keyName)
        Logger.info(tag, "Biometric validation successful")
    }.await()

    /**
     * Ensure that keystore keys can be created, by creating and then deleting a test key.
     */
    suspend fun validateKeyCreation() = GlobalScope.async {
         keyStoreHelper.generateKeyMaterial("ComplianceVerificationKey")
        Logger.info(tag, "Key creation successful during compliance check")
        // Reached only when creation did not throw.
        keyStoreHelper.deleteKeyMaterial("ComplianceVerificationKey")
        Logger.info(tag, "Key deletion successful during compliance check")
    }.await()
}
