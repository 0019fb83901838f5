/*
 * Runs the message center screen by merging pending push notifications with stored messages and
 * passing deletes to the repository. A refresh runs on the Main dispatcher: it reads the push
 * messages saved as JSON under a preference key, turns each into an UNREAD entry and clears the
 * key. It then asks the repository for the stored messages. On success it writes the new entries,
 * puts them ahead of the stored ones and hands the whole list to the view. attachView must be
 * called before any of this reaches the view.
 */
package com.amazon.enterprise.access.android.ui.messagecenter

import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.browser.utils.UIUtils
import com.amazon.enterprise.access.android.pushnotification.models.PushNotificationMessages
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageAction
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterRepository
import com.amazon.enterprise.access.android.shared.data.messagecenter.ReadStatus
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageCenterPresenter(
    private val messageCenterRepository: MessageCenterRepository,
    private val preferencesHelper: PreferencesHelper,
) :
    MessageCenterContract.Presenter {
    /**
     * Set only by attachView; reading it before then throws UninitializedPropertyAccessException,
     * which can happen in any repository callback.
     */
    lateinit var manageMessageCenterView: ManageMessageCenterView
    private val tag = MessageCenterPresenter::class.java.simpleName

    override fun attachView(manageMessageCenterView: ManageMessageCenterView) {
        this.manageMessageCenterView = manageMessageCenterView
    }

    override fun refreshMessageCenter() {
        Logger.info(tag, "Refreshing Message Center")
        GlobalScope.launch(Dispatchers.Main) {
            loadMessageCenterFromRepository(retrieveNewMessages())
        }
    }

    // Moves pending push notification messages from the preferences into new unread entries.
    private suspend fun retrieveNewMessages(): MutableList<MessageCenterEntry> {
        // Stays empty when the preference key is missing, so the refresh then shows only the
        // stored messages.
        val pushNotificationMessages = listOf<MessageCenterEntry>().toMutableList()

        try {
            val pushNotificationMessageBody =
                preferencesHelper.getStringValue("PushNotificationMessage")
            val nextMessage =
                Utils.fromJson(pushNotificationMessageBody,
                    PushNotificationMessages::class.java) as PushNotificationMessages

            nextMessage.messages.forEach {
                Logger.info(tag,
                    "Retrieved new message from shared preference with Id ${it.messageId} and title ${it.title}")
                pushNotificationMessages += MessageCenterEntry(it.messageId,
                    it.title,
                    it.message,
                    MessageAction.from(it.action),
                    ReadStatus.UNREAD,
                    it.timestamp,
                    )
            }

            // Reached only after every message has been converted, so the same push messages are
            // not turned into entries twice on a later refresh.
            preferencesHelper.removeKey("PushNotificationMessage")
        } catch (e: KeyNotFoundException) {
            Logger.error(tag, "PushNotificationMessage not found in shared preference.")
        }

        return pushNotificationMessages
    }

    private suspend fun loadMessageCenterFromRepository(entries: MutableList<MessageCenterEntry>) {
        // The stored messages are read before the new entries are written, so the list from
        // onSuccess does not already hold this refresh's new entries.
        messageCenterRepository.getMessages(object : MessageCenterRepository.MessageCenterReadCallback {
            override fun onSuccess(messages: List<MessageCenterEntry>) {
                Logger.info(tag, "Loading messages onSuccess")
                // The view update is launched on the Main dispatcher rather than run directly in
                // the callback.
                GlobalScope.launch(Dispatchers.Main) {
                    writeMessage(entries)
                    // Appending to entries keeps the new messages first. For example, 2 new and 5
                    // stored give 7 entries, with the new ones at indexes 0 and 1.
                    entries.addAll(messages)

                    manageMessageCenterView.updateEntries(entries)

                }
            }

            override fun onFailure(e: Exception) {
                Logger.error(tag, "Unable to load message center ${e.message}")
                // The view is not updated on failure, so the pending entries are not shown, even
                // though their preference key was already removed.
                UIUtils.showSnackbar(
                    manageMessageCenterView, R.string.message_center_load_failed)
            }
        })
    }

    override suspend fun writeMessage(entries: List<MessageCenterEntry>) {
        // Each entry is written with its own callback, and a failed write is only logged and does
        // not stop the rest.
        for (entry in entries) {
            messageCenterRepository.writeMessageCenterEntry(entry, object : MessageCenterRepository.MessageCenterWriteCallback {
                override fun onSuccess() {
                    Logger.info(tag, "Successfully wrote to database. $entry")
                }

                override fun onFailure(e: Exception) {
                    Logger.error(tag, "Error deleting bookmark. ${e.message}")
                }

            })
        }
    }

    override suspend fun onDeleteMessageClicked(entry: MessageCenterEntry) {
        // The message is removed by its messageId alone.
        messageCenterRepository.removeMessage(entry.messageId, object : MessageCenterRepository.MessageCenterDeleteCallback {
            override fun onSuccess() {
                // Removal from the view is queued on Main, while the snackbar below is shown
                // straight from the callback, so the two steps are not ordered.
                GlobalScope.launch(Dispatchers.Main) {
                    manageMessageCenterView.removeEntry(entry)
                    Logger.info(tag, "Message removed.")
                }
                UIUtils.showSnackbar(
                    manageMessageCenterView, R.string.message_center_delete_success)
            }

            // On failure the entry stays in the view.
            override fun onFailure(e: Exception) {
                Logger.error(tag, "Error deleting bookmark. ${e.message}")
                UIUtils.showSnackbar(
                    manageMessageCenterView, R.string.message_center_delete_error)
            }

        })
    }
}
