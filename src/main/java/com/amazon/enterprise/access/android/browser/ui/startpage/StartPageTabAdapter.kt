/*
 * Supplies the three start-page tabs to a ViewPager. For each position it inflates a layout and
 * hands it to the matching fragment's setup method. The services page is kept in currentView and
 * never removed in destroyItem, so later instantiateItem calls return that same view and refresh
 * it. The favorites and history pages are inflated again each time and removed when destroyed.
 */
package com.amazon.enterprise.access.android.browser.ui.startpage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.ui.bookmarks.BookmarkFragment
import com.amazon.enterprise.access.android.browser.ui.history.HistoryFragment
import com.amazon.enterprise.access.android.browser.ui.services.ServiceFragment
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * A simple class that maps the individual tabs to their appropriate sliders in
 * the overall startpage
 */
class StartPageTabAdapter(
    private val layoutInflater: LayoutInflater,
    private val historyFragment: HistoryFragment,
    private val bookmarksFragment: BookmarkFragment,
    private val serviceFragment: ServiceFragment
) : PagerAdapter() {
    private var currentView: View? = null
    private val tag = StartPageTabAdapter::class.java.simpleName
    /**
     * The array's length comes from the number of Page values, three, and getCount() returns it.
     */
    private val pageTitles: Array<String> = Array(Page.values().size) { i -> "" }

    /**
     * Each page writes its label at its own position. Positions must be distinct and below the
     * array length, or a title stays blank or the index is out of bounds.
     */
    init {
        Page.values().forEach { page ->
            pageTitles[page.position] = page.nameResource
        }
    }

    enum class Page(val position: Int, val nameResource: String) {
        START_PAGE_TABS_SERVICES(
            0,
            "Top Services"
        ),
        START_PAGE_TABS_FAVORITES(
            1,
            "Bookmarks"
        ),
        START_PAGE_TABS_HISTORY(
            2,
            "History"
        )
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Logger.verbose(
            tag,
            "Current position is $position")
        // Position 0 is services and position 1 is favorites. Any other position, in practice 2,
        // falls through to history.
        if (position == Page.START_PAGE_TABS_SERVICES.position) {
            // The cached view is still attached to the container, because destroyItem never
            // removes it. So it is only refreshed here, not added again.
            if (currentView != null) {
                Logger.info(
                    tag,"Service view already exists and will be returned")
                serviceFragment.refresh()
                return currentView as View
            }
            // attachToRoot is false, and the view is added explicitly, because the pager expects
            // instantiateItem to place the page in the container.
            val view = layoutInflater.inflate(R.layout.fragment_service, container, false)
            serviceFragment.setupViews(view)
            container.addView(view)
            currentView = view
            return view
        } else if (position == Page.START_PAGE_TABS_FAVORITES.position) {
            val view = layoutInflater.inflate(R.layout.fragment_bookmark, container, false)
            bookmarksFragment.bindViews(view)
            container.addView(view)
            return view
        } else {
            val view = layoutInflater.inflate(R.layout.fragment_history, container, false)
            historyFragment.setupView(view)
            container.addView(view)
            return view
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The services view is left attached so that instantiateItem can return it again.
        if (position == Page.START_PAGE_TABS_SERVICES.position) return else container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return pageTitles.size
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity comparison finds the
     * page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
