/*
 * Exercises the browser's local storage on a Robolectric application: bookmarks through the active
 * and legacy repositories, paged history, and saved tabs. Each test builds its own
 * BrowserDatabaseHelperImpl over an open-helper facade. That facade's SymmetricHelperImpl takes
 * its key from the random key field. The two suspend extensions turn the bookmark repositories'
 * callbacks into return values, so each test reads as writes followed by checked reads. The legacy
 * test writes an older database file before any helper is built, and that order is what lets the
 * helper find something to upgrade.
 */
package com.amazon.enterprise.access.android.browser

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelperImpl
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.history.HistoryEntry
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.data.tabs.TabEntry
import com.amazon.enterprise.access.android.shared.crypto.KeyProvider
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl
import com.amazon.enterprise.access.android.shared.data.database.BrowserOpenHelperFacadeImpl
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.SecureRandom
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class BrowserDataTest {
    private lateinit var app: Application
    /**
     * A fresh random 32-byte key, Base64 encoded without line breaks. JUnit makes a new instance
     * for each test, so each test gets its own key. Every helper built within one test shares this
     * key, so data written through one helper can be read through another.
     */
    private val key = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)

    @Before
    fun setUp() {
        // Set before each test; databaseHelper reads app, so it may only be called after this has
        // run.
        app = RuntimeEnvironment.getApplication()
    }

    /**
     * Builds a new helper on each call. Tests that need several repositories over the same data
     * build one helper and share it.
     */
    private fun databaseHelper() = BrowserDatabaseHelperImpl(
        BrowserOpenHelperFacadeImpl(app, PreferencesHelperImpl(app), SymmetricHelperImpl(object : KeyProvider {
            // Hands every key request the same key field.
            override suspend fun getCryptoKey() = key
        }))
    )

    /**
     * Keeps the list passed to onSuccess. The collected list comes back only if getAllBookmarks
     * invokes the callback before it returns; otherwise the empty start value is returned. onError
     * rethrows, so a failed read fails the test.
     */
    private suspend fun BookmarksRepository.all(): List<Bookmark> {
        var result: List<Bookmark> = emptyList()
        getAllBookmarks(object : BookmarksRepository.GetBookmarksCallback {
            override fun onSuccess(bookmarks: List<Bookmark>) { result = bookmarks }
            override fun onError(exception: Exception) = throw exception
        })
        return result
    }

    /**
     * Same pattern for the bookmarked check: the result stays false unless onResult runs before
     * checkIfBookmarked returns.
     */
    private suspend fun BookmarksRepository.isBookmarked(url: String): Boolean {
        var result = false
        checkIfBookmarked(url, object : BookmarksRepository.CheckIfBookmarkedCallback {
            override fun onResult(bookmarked: Boolean) { result = bookmarked }
            override fun onError(exception: Exception) = throw exception
        })
        return result
    }

    @Test
    fun bookmarksAreAddedRenamedAndRemovedThroughTheActiveRepository() = runBlocking<Unit> {
        val repository = ActiveBookmarksRepository(databaseHelper())
        repository.addOrUpdateBookmark(Bookmark("https://wiki.corp.example", "Wiki", "2024-01-02T10:00:00"), null)
        // Read once so the repository caches the list; every later write must drop that cache.
        assertEquals(listOf("Wiki"), repository.all().map { it.title })

        // Mail's timestamp, 2024-01-01T09:00:00, is earlier than Wiki's, which is why Mail comes
        // first in the check below.
        repository.addOrUpdateBookmark(Bookmark("https://mail.corp.example", "Mail", "2024-01-01T09:00:00"), null)
        // Same url as the first bookmark with a new title and timestamp. The new time, 2024-01-03,
        // still sorts after Mail's 2024-01-01.
        repository.addOrUpdateBookmark(Bookmark("https://wiki.corp.example", "Team wiki", "2024-01-03T08:00:00"), null)
        // Oldest first; the same url is renamed in place, not added twice.
        assertEquals(listOf("Mail", "Team wiki"), repository.all().map { it.title })
        assertTrue(repository.isBookmarked("https://mail.corp.example"))

        // Removal is by url, and both read paths, the list and the bookmarked check, are checked
        // after this write.
        repository.removeBookmark("https://mail.corp.example", null)
        assertEquals(listOf("https://wiki.corp.example"), repository.all().map { it.url })
        assertFalse(repository.isBookmarked("https://mail.corp.example"))
    }

    @Test
    fun legacyBookmarksOfAnOlderDatabaseStayReadableApartFromTheActiveOnes() = runBlocking<Unit> {
        // Creates the plain, unencrypted "browser" database before any helper exists. Parent
        // folders are made first so openOrCreateDatabase has a directory to write into.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("browser").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("CREATE TABLE bookmarks (url TEXT PRIMARY KEY, title TEXT, timestamp TEXT)")
            execSQL("INSERT INTO bookmarks VALUES ('https://wiki.corp.example', 'Wiki', '2020-01-01T00:00:00')")
            execSQL("INSERT INTO bookmarks VALUES ('https://mail.corp.example', 'Mail', '2021-01-01T00:00:00')")
            // Marks the file as version 1, so the helper built next treats it as an older
            // database.
            version = 1
            close()
        }
        val helper = databaseHelper()

        // Upgraded to the current version, the legacy rows are read back sorted by url.
        assertEquals(
            listOf("https://mail.corp.example", "https://wiki.corp.example"),
            LegacyBookmarksRepository(helper).all().map { it.url }
        )
        // The legacy rows stay in their own store: the active repository on the same helper sees
        // none of them.
        assertEquals(emptyList<Bookmark>(), ActiveBookmarksRepository(helper).all())
    }

    @Test
    fun historyIsPagedNewestFirstWithoutExpiredEntriesAndCleared() = runBlocking<Unit> {
        val repository = HistoryRepository(databaseHelper())
        // Nanoseconds are dropped, so every stored timestamp is in whole seconds.
        val now = LocalDateTime.now().withNano(0)
        // Write callback that fails the test on any reported failure; a success needs no action.
        val written = object : HistoryRepository.HistoryManagerWriteCallback {
            override fun onSuccess() {}
            override fun onFailure(e: Exception) = throw e
        }
        // Written out of order: entries 3, 1 and 2 days old, plus one 70 days old that the
        // expected pages below leave out.
        listOf(3L to "a", 1L to "b", 2L to "c", 70L to "old").forEach { (daysAgo, name) ->
            repository.writeHistoryEntry(
                HistoryEntry("load-$name", "https://$name.corp.example", name, now.minusDays(daysAgo).toString()), written
            )
        }

        // Each read appends its titles together with the offset the repository reports back.
        val pages = mutableListOf<Pair<List<String>, Int>>()
        val reader = object : HistoryRepository.HistoryManagerReadCallback {
            override fun onResult(entries: List<HistoryEntry>, offset: Int) {
                pages.add(entries.map { it.title } to offset)
            }
        }
        // Newest first gives b (1 day), c (2 days), a (3 days). Page one (offset 0, size 2)
        // returns b and c with offset 2. Page two (offset 2) returns only a with offset 3, because
        // old is never returned, so the reported offset is where the next read would start.
        repository.getHistory(0, 2, reader)
        repository.getHistory(2, 2, reader)
        assertEquals(listOf(listOf("b", "c") to 2, listOf("a") to 3), pages)

        repository.clearHistory(written)
        repository.getHistory(0, 2, reader)
        // After clearing, the first page returns no titles and offset 0.
        assertEquals(emptyList<String>() to 0, pages.last())
    }

    @Test
    fun tabEntriesAreSavedAndRestoredWithTheSelectedTab() = runBlocking<Unit> {
        val helper = databaseHelper()
        // Three tabs with only tab 2 selected. Tab 3 is deleted by id below, so two remain.
        helper.obtainTabDao().save(TabEntry("1", "https://wiki.corp.example", "Wiki", false))
        helper.obtainTabDao().save(TabEntry("2", "https://mail.corp.example", "Mail", true))
        helper.obtainTabDao().save(TabEntry("3", "aea:home", "Home", false))
        helper.obtainTabDao().deleteIds(listOf("3"))

        // Sorted by id so the checks do not depend on the order queryForAll returns.
        val restored = helper.obtainTabDao().queryForAll().sortedBy { it.id }
        assertEquals(listOf("1", "2"), restored.map { it.id })
        assertEquals(listOf("https://wiki.corp.example", "https://mail.corp.example"), restored.map { it.url })
        assertEquals(listOf(false, true), restored.map { it.selected })
    }
}
