package com.amazon.enterprise.access.android.browser.data.catalog

/**
 * Failed to update catalog.
 */
class CatalogUpdateFailedException(override val message: String) : Exception(message)
