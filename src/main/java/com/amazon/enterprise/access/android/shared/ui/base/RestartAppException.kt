/*
 * Exception for a needed restart, with a default message when none given.
 */
package com.amazon.enterprise.access.android.shared.ui.base

class RestartAppException(override val message: String? = "App Need To Be Restarted") : Exception(message)
