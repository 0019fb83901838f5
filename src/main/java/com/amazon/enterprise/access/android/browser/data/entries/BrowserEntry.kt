package com.amazon.enterprise.access.android.browser.data.entries

import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import java.util.Date

/**
 * [BrowserEntry] is a model for browser to store in entry table.
 * To create new Browser Entry [key] and [value] are mandatory fields and other fields are initialized with default values.
 */
class BrowserEntry(entryKey: String, entryValue: String) {
    val key: String = entryKey
    val value: String = entryValue
    /**
     * Both timestamps are taken at construction, so an entry rebuilt from a stored row gets a
     * fresh creation time.
     */
    var creationTime: String = SystemUtils.formatTimestamp(Date())
        private set
    var updateTime: String = creationTime
        private set

    /**
     * Creates an entry whose update time is [updateTimestamp]; the creation time is set to now.
     */
    constructor(entryKey: String, entryValue: String, updateTimestamp: String) : this(entryKey, entryValue) {
        // The creation time is recomputed, not taken from the caller; only the update time is
        // supplied.
        creationTime = SystemUtils.formatTimestamp(Date())
        updateTime = updateTimestamp
    }

    companion object
}
