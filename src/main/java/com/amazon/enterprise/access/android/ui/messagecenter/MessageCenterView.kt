/*
 * Renders one message center entry as a clickable row and reports user actions to the presenter.
 * The row shows a title, a description, a relative timestamp and a read or unread style. An entry
 * is bound through setMessageCenterEntry, called either by the secondary constructor or later by
 * the caller. Clicking the row opens a dialog, marks the entry read, writes it and restyles the
 * row. Presenter calls run in GlobalScope on the main dispatcher, so they are not tied to the
 * view's lifetime.
 */
package com.amazon.enterprise.access.android.ui.messagecenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.browser.ui.services.ServiceFragment
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageAction
import com.amazon.enterprise.access.android.shared.data.messagecenter.MessageCenterEntry
import com.amazon.enterprise.access.android.shared.data.messagecenter.ReadStatus
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.shared.utils.Utils
import com.amazon.enterprise.access.android.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date

@SuppressLint("ViewConstructor")
class MessageCenterView(
    context: Context,
    presenter: MessageCenterContract.Presenter
) :
    RelativeLayout(context) {
    private val logTag = ServiceFragment::class.java.simpleName

    // The layout has to be inflated before the child views are looked up
    init {
        inflate(context, R.layout.view_message_center_entry, this)
    }

    private val titleView: TextView = findViewById(R.id.message_center_message_title)
    private val descriptionView: TextView = findViewById(R.id.message_center_message_description)
    private val timestampView: TextView = findViewById(R.id.message_center_message_timestamp)
    private val deleteButton: ImageButton = findViewById(R.id.message_center_delete_button)
    /**
     * Stays null after the primary constructor until setMessageCenterEntry runs; the click and
     * delete handlers read it at the moment of the tap.
     */
    private var messageCenterEntry: MessageCenterEntry? = null

    /**
     * Delegates to the primary constructor first, so inflation, view lookup and listener wiring
     * all finish before the entry is bound.
     */
    constructor(
        context: Context,
        presenter: MessageCenterContract.Presenter,
        messageCenterEntry: MessageCenterEntry
    ) : this(
        context,
        presenter
    ) {
        setMessageCenterEntry(messageCenterEntry)
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must come after the view
     * properties; placed above them, deleteButton would not yet be assigned.
     */
    init {
        setOnClickListener {
            onMessageClicked(presenter)
            // The read style is applied at once, without waiting for the launched write to finish.
            applyReadStyle()
        }
        deleteButton.setOnClickListener { onMessageDeleted(presenter) }
    }

    private fun onMessageClicked(presenter: MessageCenterContract.Presenter) {
        Logger.debug(logTag, "Clicked message ${messageCenterEntry?.messageTitle}")
        showMessageDialog()
        // The status is changed on the entry object itself, so any other holder of that same entry
        // sees it as read.
        messageCenterEntry?.readStatus = ReadStatus.READ
        GlobalScope.launch(Dispatchers.Main) {
            presenter.writeMessage(mutableListOf(messageCenterEntry!!))
        }
    }

    private fun onMessageDeleted(presenter: MessageCenterContract.Presenter) {
        Logger.debug(logTag, "onMessageDeleted for ${messageCenterEntry?.messageTitle}")

        // With no bound entry, a delete tap does nothing.
        messageCenterEntry?.let {
            GlobalScope.launch(Dispatchers.Main) {
                presenter.onDeleteMessageClicked(it)
            }
        }
    }

    private fun applyReadStyle() {
        setBackgroundResource(R.color.color_white)
        titleView.setTextAppearance(R.style.MessageCenterTitleRead)
        descriptionView.setTextAppearance(R.style.MessageCenterDescriptionRead)
    }

    private fun applyUnreadStyle() {
        setBackgroundResource(R.color.message_center_unread_strip)
        titleView.setTextAppearance(R.style.MessageCenterTitleUnread)
        descriptionView.setTextAppearance(R.style.MessageCenterDescriptionUnread)
    }

    private fun showMessageDialog() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder
            .setMessage(messageCenterEntry?.messageDescription)
            .setCancelable(false)
            .setPositiveButton("Okay") { dialog, _ -> dialog.cancel() }
        // Because the dialog is not cancelable, back and outside taps do not close it and only a
        // button does; entries with the DEVICE_POSTURE action get a second button.
        if (messageCenterEntry?.messageAction == MessageAction.DEVICE_POSTURE) {
            builder.setNegativeButton("Device Posture") { _, _ -> openDevicePostureSettings() }
        }
        val alert = builder.create()
        alert.setTitle(messageCenterEntry?.messageTitle)
        alert.show()
    }

    private fun openDevicePostureSettings() {
        // The extras carry the device posture setting option and a refresh flag set to true for
        // SettingsActivity to read.
        val activityIntent = Intent(context, SettingsActivity::class.java).apply {
            putExtra("com.amazon.enterprise.access.android.SETTING_OPTION", "DEVICE_POSTURE")
            putExtra(
                "com.amazon.enterprise.access.android.DEVICE_POSTURE_INITIATE_REFRESH_OPTION",
                true
            )
        }
        context.startActivity(activityIntent)
    }

    fun setMessageCenterEntry(messageCenterEntry: MessageCenterEntry) {
        Logger.debug(
            logTag,
            "setMessageCenterEntry for ${messageCenterEntry.messageTitle} clicked"
        )

        this.messageCenterEntry = messageCenterEntry
        titleView.text = messageCenterEntry.messageTitle
        descriptionView.text = messageCenterEntry.messageDescription
        // The time is shown relative to NTP time rather than the device clock. If parsing returns
        // null, the text is left unchanged, so a reused view keeps the previous entry's timestamp.
        Utils.DateTimeUtils.parseTimestamp(messageCenterEntry.timestamp)?.let { date ->
            timestampView.text =
                Utils.DateTimeUtils.formatRelativeDate(context, date, Date(NtpClientWrapper.currentNtpTimeMillis()))
        }
        if (messageCenterEntry.readStatus == ReadStatus.UNREAD) applyUnreadStyle()
        else applyReadStyle()
    }
}
