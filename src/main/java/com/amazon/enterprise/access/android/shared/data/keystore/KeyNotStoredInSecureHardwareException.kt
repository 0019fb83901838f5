package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception class for the scenario wherein the key generated is
 * not stored in the secure hardware
 */
class KeyNotStoredInSecureHardwareException(
    override val message: String? = "Key not stored in secure hardware",
): InvalidKeyStoreMaterialException(message)
