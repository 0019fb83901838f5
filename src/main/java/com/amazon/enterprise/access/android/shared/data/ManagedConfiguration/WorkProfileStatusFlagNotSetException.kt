/*
 * Exception whose default message reports that the work profile configuration value is not set.
 */
package com.amazon.enterprise.access.android.shared.data.ManagedConfiguration

class WorkProfileStatusFlagNotSetException(
    override val message: String? =  "Work Profile configuration value Not set"
) : Exception(message)
