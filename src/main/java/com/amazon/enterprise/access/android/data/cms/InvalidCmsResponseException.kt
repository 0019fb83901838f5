/*
 * Signals a CMS reply that is malformed or missing required fields.
 */
package com.amazon.enterprise.access.android.data.cms

class InvalidCmsResponseException(override val message: String = "Invalid response received from CMS") :
    RegistrationException(message)
