package com.amazon.enterprise.access.android.pushnotification

/**
 * The push message is not a silent PDM message, so it is shown to the user instead.
 */
class NonPdmPushNotificationException : Exception()
