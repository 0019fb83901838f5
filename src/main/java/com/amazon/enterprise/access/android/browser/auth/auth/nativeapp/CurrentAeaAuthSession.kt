package com.amazon.enterprise.access.android.browser.auth.auth.nativeapp

/**
 * The native-app sign-on in progress: its protocol, the client id and the package to hand the callback to.
 */
data class CurrentAeaAuthSession(
    val protocol: String,
    val clientId: String,
    val packageName: String
)
