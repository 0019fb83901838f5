/*
 * Result and data strings read from a response's "payload" key.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class PayloadResponse(
    val result: String,
    val data: String
)
