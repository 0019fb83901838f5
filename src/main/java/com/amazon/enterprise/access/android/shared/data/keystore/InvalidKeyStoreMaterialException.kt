package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Base class for exceptions related to Key Store Material
 */
open class InvalidKeyStoreMaterialException(
    override val message: String? = "Key material invalid"
): Exception(message)
