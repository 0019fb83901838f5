/*
 * Open base exception that the CMS registration failures here extend.
 */
package com.amazon.enterprise.access.android.data.cms

open class RegistrationException(override val message: String = "Error occurred while registering") :
    Exception(message)
