/*
 * Builds AlertDialogs on a shared builder that applies cancelability, message and an optional
 * title, then adds buttons and returns the dialog unshown. Buttons carrying an action run it
 * before cancelling. The two suspending variants resume a Continuation: one from the cancel
 * listener, the other from its only button.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.amazon.enterprise.access.android.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConfirmationDialogImpl : ConfirmationDialog {
  /**
   * The dialog stays cancelable; cont is resumed only from the cancel listener, which both
   * buttons and back or an outside tap reach.
   */
  override fun createSuspendingDialog(context: Context,
                                      confirmationMessage: String,
                                      confirmationTitle: String?,
                                      action: () -> Unit,
                                      cont: Continuation<Unit>?): AlertDialog {
    val confirmationDialog = createBuilder(context, true, confirmationMessage, confirmationTitle)
    // action runs before the dialog closes and before cont resumes, so resumed code sees its
    // effects. cont is resumed once, from the cancel listener, as a Continuation allows only one
    // resume.
    confirmationDialog.setPositiveButton(R.string.confirm) { di, _ ->
      action()
      di.cancel()
    }
    confirmationDialog.setNegativeButton(R.string.cancel) { di, _ ->
      run {
        di.cancel()
      }
    }
    // With a null cont this listener does nothing, and the dialog acts as a plain confirm prompt.
    confirmationDialog.setOnCancelListener { cont?.resume(Unit) }
    return confirmationDialog.create()
  }
  /**
   * Proceed runs action and then closes the dialog. Cancel, when present, closes it without
   * running action.
   */
  override fun createWithAction(context: Context,
                                confirmationMessage: String,
                                action: () -> Unit,
                                withCancelButton: Boolean): AlertDialog {
    val confirmationDialog = createBuilder(context, true, confirmationMessage, null)
    confirmationDialog.setPositiveButton(R.string.proceed) { di, _ ->
      run {
        action()
        di.cancel()
      }
    }
    // When withCancelButton is false there is only one button. Back or an outside tap still close
    // the dialog without action, because the builder was made cancelable.
    if (withCancelButton) {
      confirmationDialog.setNegativeButton(R.string.cancel) { di, _ -> di.cancel() }
    }
    return confirmationDialog.create()
  }
  /**
   * The dialog is not cancelable, so back and outside taps are ignored. Confirm is the only way
   * out, so cont resumes only after action has run and the dialog has closed.
   */
  override fun createSuspendingInfoDialog(context: Context,
                                          confirmationMessage: String,
                                          confirmationTitle: String?,
                                          action: () -> Unit,
                                          cont: Continuation<Unit>): AlertDialog {
    val confirmationDialog = createBuilder(context, false, confirmationMessage, confirmationTitle)
    confirmationDialog.setPositiveButton(R.string.confirm) { di, _ ->
      run {
        action()
        // No cancel listener is set here, so this cancel does not resume cont a second time.
        di.cancel()
        cont.resume(Unit)
      }
    }
    return confirmationDialog.create()
  }
  /**
   * cancelable decides whether back or an outside tap may close the dialog, and such a close runs
   * neither action. Each button runs its own action before closing.
   */
  override fun createWithTitleAndButtons(context: Context,
                                         confirmationMessage: String,
                                         confirmationTitle: String,
                                         positiveButtonTitle: String,
                                         positiveAction: () -> Unit,
                                         negativeButtonTitle: String,
                                         negativeAction: () -> Unit,
                                         cancelable: Boolean): AlertDialog {
    val confirmationDialog = createBuilder(context, cancelable, confirmationMessage, confirmationTitle)
    confirmationDialog.setPositiveButton(positiveButtonTitle) { di, _ ->
      run {
        positiveAction()
        di.cancel()
      }
    }
    confirmationDialog.setNegativeButton(negativeButtonTitle) { di, _ ->
      run {
        negativeAction()
        di.cancel()
      }
    }
    return confirmationDialog.create()
  }
  /**
   * OK only closes the dialog. A null title, which the interface default supplies, leaves the
   * dialog untitled.
   */
  override fun createWithNoAction(context: Context,
                                  confirmationMessage: String,
                                  confirmationTitle: String?): AlertDialog {
    val confirmationDialog = createBuilder(context, true, confirmationMessage, confirmationTitle)
    confirmationDialog.setPositiveButton(R.string.ok) { di, _ -> di.cancel() }
    return confirmationDialog.create()
  }
  /**
   * Every dialog here starts from this builder. A null title leaves the title unset, so only the
   * message shows.
   */
  private fun createBuilder(context: Context,
                            cancelable: Boolean,
                            confirmationMessage: String,
                            confirmationTitle: String?): AlertDialog.Builder {
    val builder = AlertDialog.Builder(context)
    builder.setCancelable(cancelable)
    builder.setMessage(confirmationMessage)
    if (confirmationTitle != null) {
      builder.setTitle(confirmationTitle)
    }
    return builder
  }
}
