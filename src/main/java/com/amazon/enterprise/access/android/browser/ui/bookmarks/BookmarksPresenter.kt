/*
 * Drives the bookmarks screen. It loads bookmarks from the repository when constructed and again
 * on each refreshBookmarks call, and it handles the rename and delete actions from each bookmark's
 * popup menu. Repository calls report back through callbacks: on success, view updates are
 * launched on the main dispatcher, and on error, the failure is logged and a snackbar is shown. A
 * rename saves a new Bookmark with the same url and timestamp, then tells the view to swap the old
 * entry for the new one.
 */
package com.amazon.enterprise.access.android.browser.ui.bookmarks

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupMenu
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.utils.UIUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The presenter for the Bookmarks UI
 */
class BookmarksPresenter(
    private val view: ManageBookmarksView,
    private val repository: BookmarksRepository,
    private val context: Context
) {
    init {
        // The first list reaches the view without any caller asking for it.
        GlobalScope.launch(Dispatchers.Main) {
            refreshBookmarks()
        }
    }

    private suspend fun loadBookmarks() {
        // On success, the whole fetched list is handed to view.setBookmarks.
        repository.getAllBookmarks(object : BookmarksRepository.GetBookmarksCallback {
            override fun onError(e: Exception) {
                Logger.error(logTag(), "Error retrieving bookmarks. ${e.message}")
                UIUtils.showSnackbar(view, R.string.get_bookmarks_fail_message)
            }

            override fun onSuccess(bookmarks: List<Bookmark>) {
                GlobalScope.launch(Dispatchers.Main) {
                    view.setBookmarks(bookmarks)
                }
            }
        })
    }

    private fun handleMenuItem(bookmark: Bookmark, item: MenuItem): Boolean {
        // Returns true when the item is consumed; any other item id returns false, so the popup
        // menu treats it as unhandled.
        return when {
            item.itemId == R.id.rename_bookmark -> {
                showRenameDialog(bookmark)
                true
            }

            item.itemId == R.id.delete_bookmark -> {
                // deleteBookmark is suspend and this listener is not, so the call runs in its own
                // coroutine on the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    deleteBookmark(bookmark)
                }
                true
            }

            else -> false
        }
    }

    private suspend fun deleteBookmark(bookmark: Bookmark) {
        // Removal is keyed by url alone, so the title plays no part in which entry is deleted.
        repository.removeBookmark(bookmark.url, object : BookmarksRepository.DeleteBookmarkCallback {
            override fun onError(e: Exception) {
                Logger.error(logTag(), "Error deleting bookmark. ${e.message}")
                UIUtils.showSnackbar(view, R.string.remove_bookmark_fail_message)
            }

            override fun onSuccess() {
                GlobalScope.launch(Dispatchers.Main) {
                    view.removeBookmark(bookmark)
                }
                // The success snackbar is shown right after the row removal is launched, without
                // waiting for it to finish.
                UIUtils.showSnackbar(view, R.string.remove_bookmark_success_message)
            }
        })
    }

    private fun showRenameDialog(bookmark: Bookmark) {
        val builder = AlertDialog.Builder(context)
        // Inflated without a parent because the dialog supplies its own container through setView
        // below.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.rename_bookmark_dialog, null)
        val editText = customLayout.findViewById<EditText>(R.id.rename_bookmark_textview)
        // Prefilled with the current title so the user edits it rather than retyping it.
        editText.setText(bookmark.title)
        builder.setTitle(R.string.rename_bookmark_dialog_header)
        builder.setPositiveButton(android.R.string.yes) { dialog, which ->
            onRenameConfirmed(editText, bookmark, dialog, which)
        }
        builder.setNegativeButton(android.R.string.no) { dialog, which ->
            onRenameCancelled(dialog, which)
        }
        builder.setView(customLayout)
        editText.requestFocus()
        val dialog = builder.create()
        // Together with requestFocus above, this asks the window to show the soft keyboard as soon
        // as the dialog opens.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
    }

    private fun onRenameConfirmed(editText: EditText, bookmark: Bookmark, dialog: DialogInterface, which: Int) {
        // The text is read at confirm time, and an empty entry is passed on unchanged as the new
        // title.
        val title = editText.text.toString()
        GlobalScope.launch(Dispatchers.Main) {
            renameBookmark(bookmark, title)
        }
    }

    private fun onRenameCancelled(dialog: DialogInterface, which: Int) {
        // do nothing
    }

    private suspend fun renameBookmark(bookmark: Bookmark, title: String) {
        // Only the title changes: Bookmark(u, "Old", t) becomes Bookmark(u, "New", t).
        val updatedBookmark = Bookmark(bookmark.url, title, bookmark.timestamp)
        repository.addOrUpdateBookmark(updatedBookmark, object : BookmarksRepository.AddOrUpdateBookmarkCallback {
            override fun onError(e: Exception) {
                Logger.error(logTag(), "Error renaming bookmark. ${e.message}")
                UIUtils.showSnackbar(view, R.string.rename_bookmark_fail_message)
            }

            override fun onSuccess() {
                GlobalScope.launch(Dispatchers.Main) {
                    // The view receives both the old and the renamed objects, so it can replace
                    // one with the other.
                    view.moveBookmark(bookmark, updatedBookmark)
                }
                UIUtils.showSnackbar(view, R.string.rename_bookmark_success_message)
            }
        })
    }

    suspend fun onBookmarkMenuClicked(view: View, bookmark: Bookmark) {
        // The popup is anchored to the tapped view and aligned to its right.
        val popup = PopupMenu(context, view, Gravity.RIGHT)
        popup.inflate(R.menu.bookmark_menu)
        // Each menu click is routed to handleMenuItem with the bookmark captured here.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            handleMenuItem(bookmark, item)
        }
        popup.show()
    }

    /**
     * Public entry point for reloading; it logs, then repeats the same load that runs at
     * construction.
     */
    suspend fun refreshBookmarks() {
        Logger.info(logTag(), "Refreshing bookmarks")
        loadBookmarks()
    }
}
