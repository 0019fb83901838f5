package com.amazon.enterprise.access.android.browser.data.catalog

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.bookmarks.BookmarksRepository
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SuggestionItem.SuggestionType
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class AutocompleteHelperImpl(private val activeBookmarksRepository: ActiveBookmarksRepository, private val catalogRepository: CatalogRepository) : AutocompleteHelper {
    /**
     * These stay null until setup succeeds, and getSuggestions then treats them as empty.
     */
    private var catalogUrls: Set<String>? = null
    private var bookmarkUrls: Set<String>? = null
    private val tag = AutocompleteHelperImpl::class.java.simpleName

    /**
     * Retries initialization methods with an exponential delay if they fail
     */
    override suspend fun refresh() {
        try {
            retry { tryUpdateServiceCatalog() }
        } catch (e: Exception) {
            Logger.error(tag, "Update of service catalog failed after retries: $e")
        }
    }

    suspend fun setupServiceCatalog() {
        try {
            retry { trySetupServiceCatalog() }
        } catch (e: Exception) {
            Logger.error(tag, "Setup of service catalog failed after retries: $e")
        }
    }

    override suspend fun initialize() {
        try {
            retry { trySetupBookmarks() }
        } catch (e: Exception) {
            Logger.error(tag, "Setup of customer bookmarks failed after retries: $e")
        }
    }

    override suspend fun getSuggestions(query: String): List<SuggestionItem>? {
        // Returns null only on an exception. Before setup, or with no match, it returns an empty
        // list. The final order is by url alone.
        return try {
            val suggestions = mutableListOf<SuggestionItem>()

            // Add bookmarks to the beginning of the list
            bookmarkUrls?.filter { it.contains(query, ignoreCase = true) }?.forEach { url ->
                suggestions.add(
                    SuggestionItem(url, url, SuggestionType.BOOKMARK),
                )
            }

            // Add catalog urls to the end of the list
            catalogUrls?.filter { it.contains(query, ignoreCase = true) && !(bookmarkUrls?.contains(it) == true) }?.forEach { url ->
                suggestions.add(
                    SuggestionItem(url, url, SuggestionType.CATALOG),
                )
            }

            // Sort by url
            suggestions.sortedBy { it.suggestionUrl }
        } catch (e: Exception) {
            Logger.error(tag, "Exception encountered when generating suggestion list for $query: $e")
            null
        }
    }

    /**
     * Drops both lists, so suggestions are empty until they are set up again.
     */
    override suspend fun clear() {
        catalogUrls = null
        bookmarkUrls = null
    }

    /**
     * Generic retry function that retries with a growing delay between attempts
     * Default of 3 attempts, starting at 300ms and doubling up to a maximum of 1.5s
     */
    private suspend fun retry(
        times: Int = 3,
        initialDelay: Long = 300L,
        maxDelay: Long = 1500L,
        factor: Double = 2.0,
        block: suspend () -> Unit,
    ) {
        var currentDelay = initialDelay
        // The first times - 1 attempts swallow their errors. If times is 1 or less, block runs
        // once, unguarded.
        repeat(times - 1) {
            try {
                block()
                return
            } catch (e: Exception) {
                Logger.error(tag, "Exception occurred during retry: $e")
            }
            delay(currentDelay)
            // Delays grow 300 ms, then 600 ms, and the cap of 1500 ms is reached only with more
            // attempts. With the defaults, block runs at most three times, with about 900 ms of
            // waiting in all.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block() // Last attempt, let it throw if it fails
    }

    /**
     * Tries to setup and update the bookmark list for autocomplete
     */
    private suspend fun trySetupBookmarks() {
        try {
            Logger.info(tag, "Trying to setup bookmarks for autocomplete")
            activeBookmarksRepository.getAllBookmarks(object : BookmarksRepository.GetBookmarksCallback {
                override fun onSuccess(bookmarks: List<Bookmark>) {
                    val filteredBookmarks = bookmarks.map {
                        it.url
                            .removePrefix("https://")
                            .removeSuffix("/")
                    }.toSet()
                    Logger.info(tag, "User bookmarks successfully received.")
                    // This is stored before the empty check, so an empty result still replaces
                    // earlier bookmarks.
                    bookmarkUrls = filteredBookmarks

                    if (filteredBookmarks.isEmpty()) {
                        throw Exception("Bookmark List is empty, try to fetch again")
                    }
                }

                override fun onError(e: Exception) {
                    Logger.error(tag, "Error retrieving bookmarks. ${e.message}")
                    throw e
                }
            })
        } catch (e: Exception) {
            Logger.error(tag, "Failed to retrieve bookmarks for autocomplete: $e, retrying")
            throw e
        }
    }

    /**
     * Tries to setup and update the service catalog list for autocomplete
     */
    private suspend fun trySetupServiceCatalog() {
        try {
            catalogUrls = catalogRepository.getServiceCatalog()
                .filter { it.isDiscoverable }
                .map { it.url }.toSet()
        } catch (e: Exception) {
            Logger.error(tag, "Failed to setup service catalog list for autocomplete: $e, retrying")
            throw e
        }
    }

    /**
     * Tries to update the service catalog and then setup the suggestions
     */
    private suspend fun tryUpdateServiceCatalog() {
        try {
            // The update runs in GlobalScope, not as a child of the caller, so cancelling the
            // caller stops the wait but not the update.
            GlobalScope.async { catalogRepository.updateCatalog() }.await()
            // setupServiceCatalog runs its own retry and swallows its failures, so only an
            // updateCatalog failure makes this attempt fail and be retried.
            setupServiceCatalog()
        } catch (e: Exception) {
            Logger.error(tag, "Failed to update service catalog for autocomplete: $e, retrying")
            throw e
        }
    }
}
