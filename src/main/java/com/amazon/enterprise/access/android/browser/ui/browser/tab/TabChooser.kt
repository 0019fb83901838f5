/*
 * Wraps the tab chooser layout: a top TabLayout tied to a ViewPager whose pages hold separate
 * lists of normal and private tabs, plus a bottom navigation bar with an overflow PopupMenu.
 * attach(presenter) has to run first, since it creates the layout managers and list adapters and
 * installs the listeners that forward page changes, navigation taps and menu clicks to the
 * presenter. Until then, methods that reach the adapters or layout managers through null-safe
 * calls do nothing. The presenter then drives the view by adding, removing, selecting and
 * scrolling tabs, each routed to the normal or private list by a privacy flag.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView
import com.amazon.enterprise.access.android.browser.ui.toolbar.TabChooserDrawable
import com.google.android.material.tabs.TabLayout

/**
 * Provides view elements used by the tab chooser presenter
 *
 * @param tabChooserContainer the {@link TabChooser} container. This is normally the root view of a layout.
 * @param tabManager a reference to the associated {@link TabManager}.
 */
class TabChooser(private val tabChooserContainer: View, private val tabManager: TabManager, private val thumbnailManager: TabThumbnailManager) {

    private val context: Context = tabChooserContainer.context

    private val tabLayout: TabLayout = tabChooserContainer.findViewById<View>(R.id.tab_chooser_top_nav) as TabLayout
    private val viewPager: ViewPager = tabChooserContainer.findViewById<View>(R.id.tab_chooser_view_pager) as ViewPager
    private val bottomNav: BottomNavigationView = tabChooserContainer.findViewById<View>(R.id.tab_chooser_bottom_nav) as BottomNavigationView
    /**
     * Anchored to the bottom bar and aligned to its end; inflated once in init, and its click
     * listener is set each time showOverflowMenu runs.
     */
    private val overflowMenu: PopupMenu = PopupMenu(context, bottomNav, Gravity.END)

    /**
     * Colors are resolved once at construction; each normal color has a private counterpart, and
     * applyTheme picks one set.
     */
    private val primaryColor = ContextCompat.getColor(context, R.color.primary)
    private val primaryPrivateColor = ContextCompat.getColor(context, R.color.primary_private)
    private val accentColor = ContextCompat.getColor(context, R.color.accent)
    private val accentPrivateColor = ContextCompat.getColor(context, R.color.accent_private)
    private val secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text)
    private val secondaryTextPrivateColor = ContextCompat.getColor(context, R.color.secondary_text_private)

    /**
     * Stay null until attach, so addTab, removeTab, selectTab, setTabs and clearTabs are silent
     * no-ops before that.
     */
    private var normalTabsAdapter: TabChooserTabsAdapter? = null
    private var privateTabsAdapter: TabChooserTabsAdapter? = null

    private var normalLayoutManager: LinearLayoutManager? = null
    private var privateLayoutManager: LinearLayoutManager? = null

    /**
     * Set by attach; the listeners installed there dereference it with !!, so they rely on attach
     * having run first.
     */
    private var presenter: TabChooserPresenter? = null

    init {
        overflowMenu.inflate(R.menu.bottom_navigation_tab_chooser_overflow_menu)
    }

    /**
     * The cast requires presenter to be set, which attach does before calling this; the boolean
     * argument marks which adapter serves private tabs. The adapters are then filled straight from
     * tabManager.
     */
    private fun createAdapters() {
        normalTabsAdapter = TabChooserTabsAdapter(presenter as TabChooserPresenter, thumbnailManager, context.resources, false)
        privateTabsAdapter = TabChooserTabsAdapter(presenter as TabChooserPresenter, thumbnailManager, context.resources, true)
        refreshTabs()
    }

    private fun refreshTabs() {
        normalTabsAdapter?.setTabs(tabManager.tabList(false))
        privateTabsAdapter?.setTabs(tabManager.tabList(true))
    }

    /**
     * position is the index inside the list for that session type, not across both lists.
     */
    fun addTab(position: Int, tabId: String, title: String, isPrivateSessionTab: Boolean) {
        if (!isPrivateSessionTab) {
            normalTabsAdapter?.addTab(position, tabId, title)
        } else {
            privateTabsAdapter?.addTab(position, tabId, title)
        }
    }

    fun removeTab(position: Int, isPrivateSessionTab: Boolean) {
        if (!isPrivateSessionTab) {
            normalTabsAdapter?.removeTab(position)
        } else {
            privateTabsAdapter?.removeTab(position)
        }
    }

    fun dismissOverflowMenu() {
         overflowMenu.dismiss()
    }

    fun hide() {
        tabChooserContainer.visibility = View.GONE
    }

    /**
     * Order matters: the presenter is stored before createAdapters casts it, and the layout
     * managers and adapters exist before the pager adapter receives them via !!.
     */
    fun attach(presenter: TabChooserPresenter) {
        this.presenter = presenter

        normalLayoutManager = LinearLayoutManager(context)
        privateLayoutManager = LinearLayoutManager(context)

        createAdapters()

        val inflater = LayoutInflater.from(context)
        val resources = tabChooserContainer.resources
        val pagerAdapter = TabChooserPagerAdapter(
                inflater, resources,
                normalTabsAdapter!!, privateTabsAdapter!!,
                normalLayoutManager!!, privateLayoutManager!!)

        viewPager.adapter = pagerAdapter
        // On each page change, the presenter learns whether the newly selected page is enabled,
        // and uses that as the chooser's visibility state.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@TabChooser.presenter!!.setTabChooserVisible(pagerAdapter.isPageEnabled(position))
            }
        })

        // setupWithViewPager builds the top tabs from the pager adapter's pages; the normal color
        // set is applied as the starting theme.
        tabLayout.setupWithViewPager(viewPager)
        applyTheme(false)

        bottomNav.setNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem) {
                this@TabChooser.presenter!!.onNavigationItemSelected(item)
            }
        })
    }

    fun isVisible(): Boolean {
        return tabChooserContainer.visibility == View.VISIBLE
    }

    fun setTabs(
        normalTabs: List<Tab>,
        privateTabs: List<Tab>
    ) {
        normalTabsAdapter?.setTabs(normalTabs)
        privateTabsAdapter?.setTabs(privateTabs)
    }

    fun clearTabs() {
        normalTabsAdapter?.clearTabs()
        privateTabsAdapter?.clearTabs()
    }

    fun selectTab(position: Int, isPrivateSessionTab: Boolean) {
        if (!isPrivateSessionTab) {
            normalTabsAdapter?.selectTab(position)
        } else {
            privateTabsAdapter?.selectTab(position)
        }
    }

    /**
     * Example: in portrait with a pager 1200 px high, the offset is 400, so the tab lands 400 px
     * from the list's start edge; in landscape with a width of 1800 px, it is 600. Before attach,
     * both layout managers are null and nothing scrolls.
     */
    fun scrollToTab(position: Int, isPrivateSessionTab: Boolean) {
        // Scroll the tab to vertical third of the RecyclerView.
        // If the tab thumbnails are horizontal, scroll to horizontal third of the page.
        var offset: Int
        val configuration = context.resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            offset = viewPager.height / 3
        } else {
            offset = viewPager.width / 3
        }

        if (!isPrivateSessionTab) {
            if (normalLayoutManager != null) {
                normalLayoutManager!!.scrollToPositionWithOffset(position, offset)
            }
        } else {
            if (privateLayoutManager != null) {
                privateLayoutManager!!.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    fun selectTabsPage(isPrivateSessionTab: Boolean) {
        var position: Int

        // Selecting the top tab at the TABS page position also moves the ViewPager, because the
        // two are linked in attach; the !! throws if no tab exists at that index.
        position = TabChooserPagerAdapter.Page.TABS.position
        tabLayout!!.getTabAt(position)!!.select()
    }

    fun show() {
        tabChooserContainer.visibility = View.VISIBLE
    }

    fun showOverflowMenu(position: Int) {
        // The menu item is passed to the presenter's close-tabs handler, and returning true marks
        // the click as consumed.
        overflowMenu.setOnMenuItemClickListener { item ->
            presenter!!.onCloseTabsMenuItemClicked(item!!)
            true
        }
        overflowMenu.show()
    }

    fun setNavigationEnabled(isEnabled: Boolean) {
        // The flag is passed straight to the bottom bar's private-browsing styling.
        bottomNav.updateStylingForPrivateBrowsing(isEnabled)
    }

    fun onPageScrollStateChanged(state: Int) {
    }

    fun setTabBadgeCount(normalTabs: Int, privateTabs: Int) {
        // The icon must be a TabChooserDrawable, or the cast throws; only the normal tab count is
        // shown on it.
        val drawable = bottomNav.getItemIcon(R.id.bottom_nav_tab_chooser)
        (drawable as TabChooserDrawable).setCount(normalTabs)
    }

    fun setTabBadgeState(normalTabs: Int, privateTabs: Int, isNewContentAvailable: Boolean) {
        // Same icon and cast as setTabBadgeCount, but the count goes through setCountValue instead
        // of setCount.
        var drawable = bottomNav.getItemIcon(R.id.bottom_nav_tab_chooser)
        (drawable as TabChooserDrawable).setCountValue(normalTabs)
    }

    //
    // Theme
    //

    fun applyTheme(isPrivateSessionTab: Boolean) {
        // setTabTextColors takes the unselected color first and the selected color second, so the
        // selected tab's text matches the indicator's accent color.
        if (!isPrivateSessionTab) {
            tabLayout.setBackgroundColor(primaryColor)
            tabLayout.setSelectedTabIndicatorColor(accentColor)
            tabLayout.setTabTextColors(secondaryTextColor, accentColor)
        } else {
            tabLayout.setBackgroundColor(primaryPrivateColor)
            tabLayout.setSelectedTabIndicatorColor(accentPrivateColor)
            tabLayout.setTabTextColors(secondaryTextPrivateColor, accentPrivateColor)
        }
    }

}
