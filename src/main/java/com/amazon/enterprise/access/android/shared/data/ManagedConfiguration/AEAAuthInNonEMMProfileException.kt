/*
 * Exception whose default message reports AEA authentication attempted in a non-EMM profile.
 */
package com.amazon.enterprise.access.android.shared.data.ManagedConfiguration

class AEAAuthInNonEMMProfileException(
    override val message: String? =
        "AEA Auth Attempted In Non EMM Profile Exception"
) : Exception(message)
