/*
 * Signals that CMS rejected the registration data sent to it.
 */
package com.amazon.enterprise.access.android.data.cms

class InvalidRegistrationInformationException(override val message: String = "Registration information provided is invalid") :
    RegistrationException(message)
