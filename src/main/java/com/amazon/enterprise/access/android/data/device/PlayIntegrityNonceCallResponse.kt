package com.amazon.enterprise.access.android.data.device

/**
 * Used to parse the call for a nonce to play integrity
 */
data class PlayIntegrityNonceCallResponse(val nonce: String)
