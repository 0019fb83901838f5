/*
 * Pairs a request payload with its callback target inside an AuthRequest.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class Payload(
    val request: RequestPayload,
    val callback: Callback
)
