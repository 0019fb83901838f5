/*
 * Contract for building confirmation and information AlertDialogs. Each method takes a Context and
 * message text and returns a created dialog that the caller must show.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.Continuation

interface ConfirmationDialog {
  fun createWithAction(context: Context, confirmationMessage: String, action: () -> Unit, withCancelButton: Boolean): AlertDialog
  fun createWithNoAction(context: Context, confirmationMessage: String, confirmationTitle: String? = null): AlertDialog
  /**
   * Here cont may be null, while the info variant below requires one.
   */
  fun createSuspendingDialog(context: Context, confirmationMessage: String, confirmationTitle: String?, action: () -> Unit, cont: Continuation<Unit>?): AlertDialog
  fun createSuspendingInfoDialog(context: Context, confirmationMessage: String, confirmationTitle: String?, action: () -> Unit, cont: Continuation<Unit>): AlertDialog
  fun createWithTitleAndButtons(context: Context, message: String, title: String, yesButtonText: String, onYesClicked: () -> Unit, noButtonText: String, onNoClicked: () -> Unit, shouldDismiss: Boolean): AlertDialog
}
