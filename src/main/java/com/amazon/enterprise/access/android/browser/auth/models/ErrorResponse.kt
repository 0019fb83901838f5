/*
 * Title and message carried in the "error" field of ResponseData.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class ErrorResponse(
    val title: String,
    val message: String
)
