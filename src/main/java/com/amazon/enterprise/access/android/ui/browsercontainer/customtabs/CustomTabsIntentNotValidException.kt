package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

/**
 * Exception raised when an intent constructing a custom tab is not valid
 */
class CustomTabsIntentNotValidException : Exception()
