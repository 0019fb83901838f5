/*
 * Builds the whole start-page view once, when the object is constructed. It inflates the layout
 * and gives each of the three fragments its repository. It then puts them behind a ViewPager
 * through a StartPageTabAdapter and ties a TabLayout to that pager. The selected tab shows a blue
 * icon and the other tabs show gray ones. The onResume, onPause and onDestroy calls are passed to
 * a StartPagePresenter built over the same view.
 */
package com.amazon.enterprise.access.android.browser.ui.startpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository
import com.amazon.enterprise.access.android.browser.ui.bookmarks.BookmarkFragment
import com.amazon.enterprise.access.android.browser.ui.history.HistoryFragment
import com.amazon.enterprise.access.android.browser.ui.services.ServiceFragment
import com.google.android.material.tabs.TabLayout

/**
 * An Android UI StartPage consists of the following:
 *
 * * a top services tab
 * * a favorites tab
 * * a history tab
 *
 */
class NativeStartPage(
    private val context: Context,
    private val historyRepository: HistoryRepository,
    private val legacyBookmarksRepository: LegacyBookmarksRepository,
    private val activeBookmarksRepository: ActiveBookmarksRepository,
    private val entriesRepository: EntriesRepository,
    private val catalogRepository: CatalogRepository
) {
    /**
     * Set in the constructor, so the non-null assertions in the lifecycle methods hold for any
     * constructed instance.
     */
    private var presenter: StartPagePresenter? = null
    private lateinit var contentContainer: FrameLayout

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the caller must add getContentContainer() to its own view
        // hierarchy.
        val startPage: FrameLayout = inflater.inflate(R.layout.start_page, null) as FrameLayout
        val viewPager = startPage.findViewById<ViewPager>(R.id.start_page_chooser_view_pager)
        val tabLayout = startPage.findViewById<TabLayout>(R.id.start_page_chooser_top_nav)
        presenter = StartPagePresenter(context, startPage)
        contentContainer = startPage

        val history = HistoryFragment()
        history.setHistoryRepository(historyRepository)
        val bookmarks = BookmarkFragment()
        bookmarks.setBookmarksRepository(activeBookmarksRepository)
        bookmarks.setEntriesRepository(entriesRepository)
        val serviceFragment = ServiceFragment()
        serviceFragment.setCatalogRepository(catalogRepository)
        viewPager.adapter = StartPageTabAdapter(
            inflater,
            history,
            bookmarks,
            serviceFragment
        )
        // Tabs are created from the adapter's page count (three), so icons and descriptions can
        // only be set after this call.
        tabLayout.setupWithViewPager(viewPager)
        // Both icon arrays are indexed by tab position in the adapter's order: 0 for services, 1
        // for favorites and 2 for history.
        val grayTabIcons = arrayOf(
            R.drawable.ic_baseline_whatshot_24_gray,
            R.drawable.ic_baseline_star_border_24_gray,
            R.drawable.ic_baseline_history_24_gray
        )
        val blueTabIcons = arrayOf(
            R.drawable.ic_baseline_whatshot_24_blue,
            R.drawable.ic_baseline_star_border_24_blue,
            R.drawable.ic_baseline_history_24_blue
        )
        // Tab 0 is shown as selected at start, so only tabs 1 and 2 get gray icons.
        tabLayout.getTabAt(0)?.setIcon(blueTabIcons[0])
        for (i in 1..2) {
            tabLayout.getTabAt(i)?.setIcon(grayTabIcons[i])
        }

        // Each tab is given a content description, which accessibility services read out, because
        // the tabs show only icons.
        tabLayout.getTabAt(0)?.setContentDescription(R.string.popular_services_tab)
        tabLayout.getTabAt(1)?.setContentDescription(R.string.favorites_tab)
        tabLayout.getTabAt(2)?.setContentDescription(R.string.history_tab)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Do nothing.
            }

            // The tab's position picks the matching icon. With three tabs it is always 0 to 2,
            // which is inside the arrays' bounds.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.setIcon(blueTabIcons[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.setIcon(grayTabIcons[tab.position])
            }

        })

    }

    fun getContentContainer(): View = contentContainer

    fun onResume() = presenter!!.onResume()

    fun onPause() = presenter!!.onPause()

    fun onDestroy() = presenter!!.onDestroy()

}
