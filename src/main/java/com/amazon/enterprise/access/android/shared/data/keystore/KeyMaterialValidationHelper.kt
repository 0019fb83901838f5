package com.amazon.enterprise.access.android.shared.data.keystore

import java.security.KeyPair

/**
 * Interface for key material validation helper
 */
interface KeyMaterialValidationHelper {
    /**
     * Used the validate the keys stored
     *
     * @param name Alias assigned to KeyPair
     * @param keyPair KeyPair instance
     */
    suspend fun validateKeyMaterial(name: String, keyPair: KeyPair)
}
