/*
 * Shows each bookmark as a list row with its title, URL and a favicon, and opens the bookmark's
 * URL when the row is tapped. setBookmarks replaces the whole list and redraws every row.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it from the current list. Favicons
 * are only read from Picasso's disk cache, never fetched over the network.
 */
package com.amazon.enterprise.access.android.browser.ui.services

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.Bookmark
import com.amazon.enterprise.access.android.browser.utils.BrowserMetricUtils
import com.amazon.enterprise.access.android.browser.utils.IntentBuilder
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapter class that adapts data collections to views that are ultimately displayed in
 * the ServiceFragment.
 */
class ServiceAdapter : RecyclerView.Adapter<ServiceAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setBookmarks is called; it is only ever
     * replaced as a whole list.
     */
    private var bookmarks: List<Bookmark> = emptyList()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.service_entry_title)
        val url: TextView = view.findViewById(R.id.service_entry_url)
        val favicon: ImageView = view.findViewById(R.id.favorite_icon)

        init {
            view.setOnClickListener{
                // getOrNull covers a position of -1 or one left over from a replaced list; in
                // either case the tap does nothing.
                val bookmarkUrl = bookmarks.getOrNull(adapterPosition)?.url ?: return@setOnClickListener
                IntentBuilder.loadUrl(bookmarkUrl,view.context)
                // The metric is recorded on a separate coroutine after the URL load starts, so the
                // click handler does not wait for it.
                GlobalScope.launch {
                    BrowserMetricUtils.recordUrlAccess(EventName.URL_SELECTED_TOP_SERVICES)
                }
            }
        }
    }

    private fun buildFaviconUrl(host: String): String {
        val url = "https://$host/favicon.ico"
        Logger.verbose(url.logTag(),
            "Generated favicon $host -> $url"
        )
        return url
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = bookmarks[position].title
        val bookmarkUrl = bookmarks[position].url
        holder.url.text = bookmarkUrl
        // A URL with no scheme, such as "example.com", parses with a null host, so the whole
        // string is used as the host. The OFFLINE policy reads only Picasso's disk cache, so the
        // placeholder logo stays until a cached icon is found.
        Picasso.get()
            .load(buildFaviconUrl(Uri.parse(bookmarkUrl).host ?: bookmarkUrl))
            .placeholder(R.mipmap.aea_smile_logo_black)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(holder.favicon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.service_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The whole list is swapped and every row is redrawn, so one call covers any number of
     * changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setBookmarks(services: List<Bookmark>) {
        bookmarks = services
        notifyDataSetChanged()
    }

    override fun getItemCount() = bookmarks.size
}
