/*
 * Maps message-center table rows to MessageCenterEntry objects and back, handing the SQL work to
 * its DatabaseContentProvider base over an SQLCipher database. Writes store each enum as its value
 * string, and reads turn those strings back into enums through MessageAction.from and
 * ReadStatus.from. Reads return entries sorted by timestamp, descending.
 */
package com.amazon.enterprise.access.android.shared.data.messagecenter

import android.content.ContentValues
import com.amazon.enterprise.access.android.shared.data.database.DatabaseContentProvider
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

class MessageCenterDao(
    sqLiteDatabase: SQLiteDatabase,
) : DatabaseContentProvider(sqLiteDatabase) {
    /**
     * Projection used by queryForAll; it must contain every column read in
     * cursorToMessageCenterEntry, because getColumnIndexOrThrow throws when a column is absent.
     */
    private val tableColumns = arrayOf(
        MessageCenterEntry.COLUMN_NAME_MESSAGE_ID,
        MessageCenterEntry.COLUMN_NAME_MESSAGE_TITLE,
        MessageCenterEntry.COLUMN_NAME_MESSAGE_DESCRIPTION,
        MessageCenterEntry.COLUMN_NAME_MESSAGE_ACTION,
        MessageCenterEntry.COLUMN_NAME_READ_STATUS,
        MessageCenterEntry.COLUMN_NAME_TIMESTAMP
    )
    // Create an instance of the object from the current cursor row
    private fun cursorToMessageCenterEntry(cursor: Cursor): MessageCenterEntry {
        val messageID = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_MESSAGE_ID))
        val messageTitle = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_MESSAGE_TITLE))
        val messageDescription = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_MESSAGE_DESCRIPTION))
        val messageAction = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_MESSAGE_ACTION))
        // Unrecognized text falls back to DEFAULT, e.g. "Foo" becomes MessageAction.DEFAULT.
        val messageActionEnumType = MessageAction.from(messageAction)
        val readStatus = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_READ_STATUS))
        // Unrecognized text falls back to READ, so a message with a bad status value shows as
        // already read.
        val readStatusEnumType = ReadStatus.from(readStatus)
        val timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MessageCenterEntry.COLUMN_NAME_TIMESTAMP))
        return MessageCenterEntry(messageID, messageTitle, messageDescription, messageActionEnumType, readStatusEnumType, timestamp)
    }

    // Clear all rows and entries
    fun clear() {
        super.delete(MessageCenterEntry.TABLE_NAME, null, null)
    }

    // Create/Update an entry
    fun createOrUpdate(entry: MessageCenterEntry) {
        val values = ContentValues()
        values.put(MessageCenterEntry.COLUMN_NAME_MESSAGE_ID, entry.messageId)
        values.put(MessageCenterEntry.COLUMN_NAME_MESSAGE_TITLE, entry.messageTitle)
        values.put(MessageCenterEntry.COLUMN_NAME_MESSAGE_DESCRIPTION, entry.messageDescription)
        // Enums are stored as their value strings, e.g. DEVICE_POSTURE is stored as
        // "DevicePosture", which from() maps back when reading.
        values.put(MessageCenterEntry.COLUMN_NAME_MESSAGE_ACTION, entry.messageAction.value)
        values.put(MessageCenterEntry.COLUMN_NAME_READ_STATUS, entry.readStatus.value)
        values.put(MessageCenterEntry.COLUMN_NAME_TIMESTAMP, entry.timestamp)
        super.insertOrUpdate(MessageCenterEntry.TABLE_NAME, values)
    }

    // Delete entries by their ids
    fun deleteIds(messagesToDelete: List<String>) {
        // Issues one delete per id, so an empty list touches nothing and a repeated id is simply
        // deleted again.
        messagesToDelete.forEach{ super.delete(MessageCenterEntry.TABLE_NAME, MessageCenterEntry.COLUMN_NAME_MESSAGE_ID, it) }
    }

    // Query for all entries in the table
    fun queryForAll(): List<MessageCenterEntry> {
        val cursor: Cursor =
            super.queryForAll(MessageCenterEntry.TABLE_NAME, tableColumns, "${MessageCenterEntry.COLUMN_NAME_TIMESTAMP} DESC")
        val messages: MutableList<MessageCenterEntry> = mutableListOf()
        cursor.use{
            if (cursor.count == 0) {
                // Returning here still closes the cursor, because use closes it on any exit from
                // the block.
                return messages
            }
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                messages.add(cursorToMessageCenterEntry(cursor))
                cursor.moveToNext()
            }
            return messages
        }
    }
}
