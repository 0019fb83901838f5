/*
 * BrowserOpenHelperFacadeImpl rethrows this instead of retrying the open.
 */
package com.amazon.enterprise.access.android.shared.data.database

class DatabaseUpgradeFailedException(override val message: String? = "Unable to run upgrade for database") :
    Exception(message)
