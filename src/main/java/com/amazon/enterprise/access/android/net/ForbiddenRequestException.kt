/*
 * Network exception whose message defaults to "Unauthorized Request" when none is given.
 */
package com.amazon.enterprise.access.android.net

class ForbiddenRequestException(override val message: String? = "Unauthorized Request") :
    NetworkException(message)
