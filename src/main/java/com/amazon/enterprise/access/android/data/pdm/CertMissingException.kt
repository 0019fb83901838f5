/*
 * Exception for missing certificates, with a default message that callers can override.
 */
package com.amazon.enterprise.access.android.data.pdm

class CertMissingException(
    override val message: String = "Invalid CA RA Certs",
) : Exception(message)
