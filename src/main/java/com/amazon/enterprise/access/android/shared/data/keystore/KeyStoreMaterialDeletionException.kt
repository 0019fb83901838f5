package com.amazon.enterprise.access.android.shared.data.keystore

/**
 * Exception class for the scenario where keys are not removed from the master device
 */
class KeyStoreMaterialDeletionException(
    override val message: String? = "Error while deleting key material",
): Exception(message)
