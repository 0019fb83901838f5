package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception for key master security level
 */
class KeyMasterSecurityLevelException(
    override val message: String? = "Key master security level not up to mark"
): InvalidKeyStoreMaterialException(message)
