/*
 * Holds one bookmark's URL, title and timestamp string. The two-argument form stamps the current
 * NTP-based time, while the three-argument form restores a timestamp read back from storage.
 */
package com.amazon.enterprise.access.android.browser.data.bookmarks

import com.amazon.enterprise.access.android.browser.utils.SystemUtils
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper

import java.util.Date

class Bookmark (
        val url: String,
        val title: String
) {
    /**
     * Set once at construction; the private setter leaves only the secondary constructor able to
     * replace it.
     */
    var timestamp = SystemUtils.formatTimestamp(Date(NtpClientWrapper.currentNtpTimeMillis()))
        private set

    constructor(url: String, title: String, timestamp: String) : this(url, title) {
        this.timestamp = timestamp
    }

    companion object
}
