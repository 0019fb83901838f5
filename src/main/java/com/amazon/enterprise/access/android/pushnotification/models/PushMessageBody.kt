package com.amazon.enterprise.access.android.pushnotification.models

/**
 * What a push message says: the message center entry (id, title, message, action), the text a
 * notification shows (content), and for PDM the challenge token its security claim answers with.
 * timestamp is set when the message is received.
 */
data class PushMessageBody(
    val messageId: String,
    val title: String,
    val message: String,
    val action: String,
    val content: String,
    val challengeToken: String,
    var timestamp: String
)
