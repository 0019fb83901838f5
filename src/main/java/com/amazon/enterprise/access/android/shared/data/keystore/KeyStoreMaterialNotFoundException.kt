package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception class for the scenario wherein the key is not found
 * on Android Device
 */
class KeyStoreMaterialNotFoundException(
    override val message: String? = "Key material not found",
): Exception(message)
