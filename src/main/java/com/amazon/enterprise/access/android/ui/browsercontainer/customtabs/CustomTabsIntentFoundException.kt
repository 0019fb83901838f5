/*
 * An exception type carrying no message, cause or extra fields.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

class CustomTabsIntentFoundException : Exception()
