/*
 * Exception carrying a default message for an invalid Android posture result.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

class InvalidAndroidPostureException(
    override val message: String = "Invalid Android Posture Returned"
) : Exception(message)
