package com.amazon.enterprise.access.android.pushnotification.models

/**
 * The payload of a push message; body is a JSON [PushMessageBody].
 */
data class PushMessage(
    val body: String
)
