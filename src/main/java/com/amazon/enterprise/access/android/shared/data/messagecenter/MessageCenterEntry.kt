/*
 * Describes one row of the message-center table, and its companion constants give the table and
 * column names used by MessageCenterDao. The read status can be changed on an existing instance,
 * while every other field is fixed and the timestamp is kept as text.
 */
package com.amazon.enterprise.access.android.shared.data.messagecenter

/**
 * Data entry into the Message Center SQLite DB table
 */
class MessageCenterEntry(
    val messageId: String,
    val messageTitle: String,
    val messageDescription: String,
    val messageAction: MessageAction,
    var readStatus: ReadStatus,
    val timestamp: String) {
        companion object {
            const val TABLE_NAME = "message_center"
            const val COLUMN_NAME_MESSAGE_ID = "messageId"
            const val COLUMN_NAME_MESSAGE_TITLE = "messageTitle"
            const val COLUMN_NAME_MESSAGE_DESCRIPTION = "messageDescription"
            const val COLUMN_NAME_MESSAGE_ACTION = "messageAction"
            const val COLUMN_NAME_READ_STATUS = "readStatus"
            const val COLUMN_NAME_TIMESTAMP = "timestamp"
        }
}
