/*
 * Signals that CMS is failing to serve requests; callers can also catch it as a
 * RegistrationException.
 */
package com.amazon.enterprise.access.android.data.cms

class CmsServiceUnavailableException(override val message: String =
                                         "CMS Service is either unavailable or having trouble servicing requests") :
        RegistrationException(message)
