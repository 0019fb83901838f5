/*
 * Exception with no default message, thrown by CertificateConverterImpl when PEM cannot be parsed.
 */
package com.amazon.enterprise.access.android.data.pdm

class InvalidPemException(
    override val message: String,
) : Exception(message)
