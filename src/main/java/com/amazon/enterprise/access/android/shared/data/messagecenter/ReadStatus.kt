package com.amazon.enterprise.access.android.shared.data.messagecenter

/**
 * ReadStatus represents the status of a specific message in the message center
 */
enum class ReadStatus(
    val value: String,
) {
    READ("Read"),
    UNREAD("Unread"),
    ;
    companion object {
        /**
         * Matches the stored value string; unrecognized values read back as READ, never UNREAD.
         */
        fun from(findValue: String): ReadStatus = ReadStatus.values().firstOrNull { it.value == findValue } ?: READ
    }
}
