package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.amazon.enterprise.access.android.browser.R

/**
 * Provides the [View] for each of the tab chooser pages.
 * @param normalTabsAdapter The adapter that will display the normal tab items.
 * @param privateTabsAdapter The adapter that will display the incognito mode tab items.
 */
internal class TabChooserPagerAdapter(
    private val layoutInflater: LayoutInflater,
    resources: Resources,
    private val normalTabsAdapter: TabChooserTabsAdapter,
    private val privateTabsAdapter: TabChooserTabsAdapter,
    private val normalTabsLayoutManager: LinearLayoutManager,
    private val privateTabsLayoutManager: LinearLayoutManager,
) : PagerAdapter() {

    /**
     * The pages available in the tab chooser.
     */
    enum class Page(
        val position: Int,
        @StringRes val nameResourceId: Int,
    ) {
        TABS(0, R.string.tab_chooser_normal_name)
    }

    /**
     * Titles are indexed by each page's position, so positions must be unique and lie in 0 until
     * the entry count. With the single TABS entry this is an array of one.
     */
    private val pageTitles = Array(Page.entries.size) { "" }

    init {
        // Load the titles for each page.
        Page.entries.forEach {
            // Titles are read once at construction. A later resource or locale change is not
            // picked up by this adapter instance.
            pageTitles[it.position] = resources.getString(it.nameResourceId)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The page count follows the Page entries, not the number of tabs.
     */
    override fun getCount(): Int = pageTitles.size

    override fun getPageTitle(position: Int): CharSequence {
        return pageTitles[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Every position gets the normal-tabs page. A LayoutManager can be attached to only one
        // RecyclerView at a time, so this shared one cannot back two pages at once.
        val pageView = layoutInflater.inflate(R.layout.tab_chooser_page_normal, container, false)
        val recyclerView = pageView.findViewById<View>(R.id.recycler_view_normal) as TabChooserRecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = normalTabsAdapter
        recyclerView.layoutManager = normalTabsLayoutManager

        container.addView(pageView)
        return pageView
    }

    /**
     * Identity comparison works because instantiateItem returns the page view itself as the page
     * key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = (view === `object`)

    fun isPageEnabled(position: Int): Boolean {
        return false
    }
}
