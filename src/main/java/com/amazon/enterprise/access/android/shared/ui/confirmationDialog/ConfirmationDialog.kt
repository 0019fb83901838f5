/*
 * Builds AlertDialogs through one shared builder helper. createConfirmationDialog makes a
 * one-button notice that only closes itself. createDialog adds positive and negative buttons wired
 * to the caller's lambdas. Both return a created but unshown dialog, so the caller must call
 * show().
 */
package com.amazon.enterprise.access.android.shared.ui.confirmationDialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.shared.R

class ConfirmationDialog {

    companion object {

        /**
         * Click listener body for the confirmation button: the button index is ignored and the
         * dialog is closed with cancel().
         */
        private fun cancelDialog(dialogInterface: DialogInterface, index: Int) {
            dialogInterface.cancel()
        }

        /**
         * The confirmation dialog is always cancelable, and its single button uses the confirm
         * text resource.
         */
        fun createConfirmationDialog(context: Context,
                                     confirmationMessage: String,
                                     confirmationTitle: String = "") : AlertDialog {
            val alertDialog: AlertDialog

            val alertDialogBuilder: AlertDialog.Builder = createBuilder(context, true, confirmationMessage, confirmationTitle)

            alertDialogBuilder.setPositiveButton(R.string.confirmation_dialog_confirm_text) { dialogInterface, i ->
                cancelDialog(dialogInterface, i)
            }

            alertDialog = alertDialogBuilder.create()

            return alertDialog
        }

        /**
         * The caller's action runs first, while the dialog is still open, and only then is the
         * dialog closed.
         */
        private fun invokePositiveAction(positiveAction: () -> Unit, dialogInterface: DialogInterface, i: Int) {
            positiveAction()
            dialogInterface.cancel()

        }

        /**
         * With no negativeAction supplied, the negative button only closes the dialog; otherwise
         * the action runs and the dialog is then closed.
         */
        private fun invokeNegativeAction(negativeAction: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
            negativeAction?.invoke() ?: dialogInterface.cancel()

            dialogInterface.cancel()

        }

        /**
         * Button titles default to the shared positive and negative string resources; passing
         * cancelable as false keeps the back key from closing the dialog.
         */
        fun createDialog(context: Context,
                         confirmationMessage: String,
                         confirmationTitle: String = "",
                         positiveButtonTitle: String = context.getString(R.string.confirmation_dialog_positive_text),
                         positiveAction: () -> Unit,
                         negativeButtonTitle: String = context.getString(R.string.confirmation_dialog_negative_text),
                         negativeAction: (() -> Unit)? = null,
                         cancelable: Boolean = true
        ) : AlertDialog {
            val alertDialog: AlertDialog

            val alertDialogBuilder: AlertDialog.Builder = createBuilder(context, cancelable, confirmationMessage, confirmationTitle)

            alertDialogBuilder.setPositiveButton(positiveButtonTitle) { dialogInterface, i ->
                invokePositiveAction(positiveAction, dialogInterface, i)
            }
            alertDialogBuilder.setNegativeButton(negativeButtonTitle) { dialogInterface, i ->
                invokeNegativeAction(negativeAction, dialogInterface, i)
            }

            alertDialog = alertDialogBuilder.create()

            return alertDialog
        }

        /**
         * Returns a configured but unbuilt builder so each caller can add its own buttons before
         * create().
         */
        private fun createBuilder(context: Context,
                          cancelable: Boolean,
                          message: String,
                          title: String?) : AlertDialog.Builder {
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setCancelable(cancelable)
            alertDialogBuilder.setMessage(message)

            if (title != null) {
                alertDialogBuilder.setTitle(title)
            }

            return alertDialogBuilder
        }
    }

}
