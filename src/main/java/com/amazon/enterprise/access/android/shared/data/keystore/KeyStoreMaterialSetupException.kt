package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception class that denotes general error that occurs during
 * setup of key material
 */
class KeyStoreMaterialSetupException(
    override val message: String? = "Error while setting up key material"
): Exception(message)
