/*
 * Top-level authentication request that pairs a version string with its payload.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class AuthRequest(
    val version: String,
    val payload: Payload
)
