/*
 * Fills a RecyclerView with the catalog's top services as bookmarks. On construction it attaches
 * the adapter and starts a background bootstrap. The bootstrap first asks the repository to update
 * its top services, retrying with backoff, and then reloads the list. The reload sorts services by
 * rank, gives each a display title, and hands the resulting list to the adapter on the main
 * thread.
 */
package com.amazon.enterprise.access.android.browser.ui.services

import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.utils.Constants
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ServicePresenter(
    private val catalogRepository: CatalogRepository,
    serviceView: RecyclerView,
) {
    private val logTag = ServicePresenter::class.java.simpleName

    private val serviceAdapter = ServiceAdapter()

    // Matches the URL parts that are stripped when deriving a title from a service URL
    private val topServiceRegex = Regex(Constants.TopServices.getUrlPatterns().joinToString("|"))

    private var customServiceNames: Map<String, String>? = null

    init {
        serviceView.adapter = serviceAdapter

        // Runs off the caller's thread, so the first adapter contents arrive only after the update
        // and refresh finish.
        GlobalScope.launch { bootstrapTopServices() }
    }

    private suspend fun bootstrapTopServices() {
        Logger.info(logTag, "Bootstrapping top services")

        // A failed update is logged and swallowed here, so refreshServices still runs with
        // whatever the repository already holds.
        updateTopServices()
        refreshServices()
    }

    private suspend fun refreshTopServices() {
        Logger.info(logTag, "Refreshing top services")

        updateAdapter(catalogRepository.getTopServices().sortedBy { it.rank }.map { top ->
            val serviceUrl = top.url
            val serviceName = deriveServiceTitle(serviceUrl)
            Bookmark(serviceUrl, serviceName)
        })
    }

    /**
     * The title comes from a configured alias, then from customServiceNames if set, and otherwise
     * from the URL itself. Regex matches are removed, the rest is split on '.', '-' and '/', and
     * each piece is capitalized and joined with spaces, so "docs.example-app" becomes "Docs
     * Example App".
     */
    private fun deriveServiceTitle(serviceUrl: String): String {
        var serviceName = Constants.TopServices.getServicesAliases().getOrDefault(serviceUrl, "")

        if (customServiceNames != null && serviceName == "") {
            serviceName = customServiceNames?.getOrDefault(serviceUrl, "") ?: ""
        }

        return if (serviceName == "") {
            serviceUrl
                .replace(topServiceRegex, "")
                .split('.', '-', '/')
                .joinToString(separator = " ") { s -> s.capitalize() }
        } else {
            serviceName
        }
    }

    private suspend fun retryWithBackoff(
        attempts: Int = 3,
        initialDelay: Long = 300,
        maxDelay: Long = 1500,
        factor: Double = 2.0,
        block: suspend () -> Unit,
    ) {
        var currentDelay = initialDelay

        // With the defaults, up to two attempts are caught, waiting 300 ms and then 600 ms; each
        // wait doubles but is capped at 1500. With attempts of 1 or less, this loop does nothing.
        repeat(attempts - 1) {
            try {
                block()
                return
            } catch (e: Exception) {
                Logger.error(logTag, "Exception occurred during retry: $e")
            }

            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }

        // The final attempt is not caught, so its exception reaches the caller.
        block()
    }

    private suspend fun tryUpdateTopServices() {
        try {
            GlobalScope.async { catalogRepository.updateTopServices() }.await()
        } catch (e: Exception) {
            Logger.error(logTag, "Failed to update top services: $e, retrying")
            // The exception is rethrown so retryWithBackoff counts this as a failed attempt.
            throw e
        }
    }

    private suspend fun updateTopServices() {
        try {
            retryWithBackoff { tryUpdateTopServices() }
        } catch (e: Exception) {
            Logger.error(logTag, "Update of top services failed after retries: $e")
        }
    }

    private fun updateAdapter(services: List<Bookmark>) {
        Logger.info(logTag, "Updating view adapter")

        serviceAdapter.setBookmarks(services)
    }

    fun refreshServices() {
        // Uses the Main dispatcher because setBookmarks changes the RecyclerView's adapter data.
        GlobalScope.launch(Dispatchers.Main) { refreshTopServices() }
    }

}
