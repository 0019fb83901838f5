package com.amazon.enterprise.access.android.shared.data.messagecenter

import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.sql.SQLException

/**
 * Repository for retrieving and insertion DB operations related to Message Center
 */
class MessageCenterRepository(
    private val appDatabaseHelper: AppDatabaseHelper,
) {
    private val tag = MessageCenterRepository::class.java.simpleName

    interface MessageCenterWriteCallback {
        fun onSuccess()
        fun onFailure(e: Exception)
    }

    interface MessageCenterDeleteCallback {
        fun onSuccess()
        fun onFailure(e: Exception)
    }

    interface MessageCenterReadCallback {
        fun onSuccess(messageCenterEntries: List<MessageCenterEntry>)
        fun onFailure(e: Exception)
    }

    /**
     * Clear Message Center
     */
    public suspend fun clearMessageCenter(callback: MessageCenterWriteCallback) {
        Logger.info(tag, "Clearing Message Center")
        // Obtained outside the try, so a failure here goes to the caller and no callback runs.
        val dao = appDatabaseHelper.obtainMessageCenterDao()
        try {
            dao.clear()
            callback.onSuccess()
        } catch (sqlException: SQLException) {
            Logger.error(tag, "clearMessageCenter failed with exception. ${sqlException.message}")
            callback.onFailure(sqlException)
        }
    }

    /**
     * Returns all message center entries
     * @param callback: returns the fetched messages from table
     */
    public suspend fun getMessages(callback: MessageCenterReadCallback) {
        try {
            // Here, getting the DAO is also inside the try, and every exception type is caught.
            val dao = appDatabaseHelper.obtainMessageCenterDao()
            val messages = dao.queryForAll()
            Logger.info(tag, "Found messages: $messages")
            callback.onSuccess(messages)
        } catch (e: Exception) {
            Logger.error(tag, "failed in get message. ${e.message}")
            // Also runs if onSuccess itself throws, so the callback can receive both calls.
            callback.onFailure(e)
        }
    }

    /**
     * Remove a message center entry with given ID
     * @param messageID: ID of the message to be removed from the message center
     * @param callback: returns the success/failure of the removal process
     */
    public suspend fun removeMessage(messageID: String, callback: MessageCenterDeleteCallback?) {
        Logger.info(tag, "removing message $messageID")
        val dao = appDatabaseHelper.obtainMessageCenterDao()
        try {
            // With a null callback the result goes unreported; only a failure is logged.
            dao.deleteIds(listOf(messageID))
            callback?.onSuccess()
        } catch (sqlException: SQLException) {
            Logger.error(tag, "removeMessage failed with exception. ${sqlException.message}")
            callback?.onFailure(sqlException)
        }
    }

    /**
     * Write a message center entry to the table
     * @param messageCenterEntry: entry that is written to the table
     * @param callback: Success/Failure of Write operation
     */
    public suspend fun writeMessageCenterEntry(messageCenterEntry: MessageCenterEntry, callback: MessageCenterWriteCallback) {
        Logger.info(tag, "Writing  entry into the database.")
        val dao = appDatabaseHelper.obtainMessageCenterDao()
        try {
            dao.createOrUpdate(messageCenterEntry)
            // onSuccess is inside the try, so an SQLException thrown from it is also reported
            // through onFailure.
            callback.onSuccess()
        } catch (sqlException: SQLException) {
            Logger.error(tag, "Writing  entry into the database exception. ${sqlException.message}")
            callback.onFailure(sqlException)
        }
    }
}
