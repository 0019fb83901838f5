/*
 * Exception that puts caller-supplied details inside its default message for an internal SafetyNet
 * error.
 */
package com.amazon.enterprise.access.android.data.device

class SafetyNetInternalErrorException(
    details: String,
    override val message: String = "Internal SafetyNet Error Returned on Valid Response ($details)"
) : Exception(message)
