package com.amazon.enterprise.access.android.browser.data.catalog

/**
 * Failed to update top services.
 */
class TopServicesUpdateFailedException(override val message: String) : Exception(message)
