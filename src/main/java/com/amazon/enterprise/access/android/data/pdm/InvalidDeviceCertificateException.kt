/*
 * Exception for an invalid device identity certificate, with a default message that callers can
 * override.
 */
package com.amazon.enterprise.access.android.data.pdm

class InvalidDeviceCertificateException(
    override val message: String = "Invalid Device Identity certificate",
) : Exception(message)
