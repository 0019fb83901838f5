package com.amazon.enterprise.access.android.pushnotification.models

/**
 * The visible push messages kept for the message center, stored as one JSON list.
 */
data class PushNotificationMessages(
    var messages: MutableList<PushMessageBody>
)
