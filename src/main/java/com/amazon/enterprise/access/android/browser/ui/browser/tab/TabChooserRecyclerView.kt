/*
 * Shows the tab chooser's tab list, laid out horizontally in landscape and vertically otherwise,
 * and swaps itself for an optional empty view when the adapter has no items. The orientation is
 * cached in a field; onLayout compares it with the current configuration and, when it differs,
 * reapplies padding, visibility and the direction of both adapter and layout manager. An adapter
 * data observer re-runs the visibility check on data changes, inserts and removes. setAdapter and
 * setLayoutManager throw IllegalArgumentException for any other type, null included.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.R

/**
 * [androidx.recyclerview.widget.RecyclerView] for the tab chooser.
 */
class TabChooserRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
): RecyclerView(context, attrs, defStyle) {

    private val tag = TabChooserRecyclerView::class.java.simpleName

    /**
     * While null, an empty adapter leaves this list visible rather than hiding it.
     */
    private var emptyView: View? = null
    /**
     * Read once at construction and then changed only in onLayout.
     */
    private var orientation = resources.configuration.orientation

    /**
     * Range changes and moves are not overridden, so they do not re-check visibility.
     */
    private val adapterObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            updateVisibility()
        }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateVisibility()
        }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateVisibility()
        }
    }

    /**
     * Runs before any adapter or layout manager is set, so only padding can depend on the starting
     * orientation here.
     */
    init {
        applyPadding()
    }

    /**
     * Get the direction for a given orientation.
     * @param orientation Configuration.ORIENTATION_ constant for defining an orientation.
     */
    private fun getDirectionForOrientation(orientation : Int): Int {
        val direction = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> LinearLayoutManager.HORIZONTAL
            else -> LinearLayoutManager.VERTICAL
        }
        return direction
    }

    /**
     * Set the direction of this [RecyclerView] based on its orientation.
     * @param view The view whose direction should be modified.
     */
    private fun applyDirection(view: TabChooserRecyclerView) {
        // The casts rely on setAdapter and setLayoutManager having enforced these types.
        val direction = when (view.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> LinearLayoutManager.HORIZONTAL
            else -> LinearLayoutManager.VERTICAL
        }
        (view.adapter as TabChooserTabsAdapter).setOrientation(direction)
        (view.layoutManager as LinearLayoutManager).setOrientation(direction)
    }

    /**
     * Set the padding of this [View] based on its orientation.
     */
    private fun applyPadding() {
        val tabItemMargin = resources.getDimension(R.dimen.tab_chooser_tab_item_margin)
        // Left and top padding are kept. In landscape the margin goes to the right edge and the
        // bottom is 0; otherwise it goes to the bottom and the right is 0. For example, a margin
        // of 8.0 gives (left, top, 8, 0) in landscape.
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> this.setPadding(paddingLeft, paddingTop, tabItemMargin.toInt(), 0)
            else -> this.setPadding(paddingLeft, paddingTop, 0, tabItemMargin.toInt())
        }
    }

    /**
     * Configure the visibility of this [RecyclerView] and its empty view.
     */
    private fun updateVisibility() {
        // The list is hidden only when the adapter is missing or empty and an empty view exists.
        if (adapter == null || adapter!!.itemCount == 0) {
            if (emptyView != null) {
                setEmptyViewVisibility(VISIBLE)
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        } else {
            if (emptyView != null) {
                setEmptyViewVisibility(GONE)
            }
            visibility = VISIBLE
        }
    }

    /**
     * Set the visibility of the empty view.
     * @param visibility View.VISIBLE, View.GONE, View.INVISIBLE
     */
    private fun setEmptyViewVisibility(visibility: Int) {
        emptyView?.visibility = visibility
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val newOrientation = resources.configuration.orientation
        // Both conditions are needed, so a relayout without a rotation does nothing.
        if (changed && newOrientation != orientation) {
            orientation = newOrientation
            applyPadding()
            updateVisibility()
            // Posted so the direction changes after the current layout pass instead of during it.
            post {
                applyDirection(this)
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter !is TabChooserTabsAdapter) {
            throw IllegalArgumentException("Adapter must be an instance of TabChooserTabsAdapter.")
        }
        // Detaches the observer from the previous adapter so its changes no longer toggle
        // visibility.
        this.adapter?.unregisterAdapterDataObserver(adapterObserver)
        super.setAdapter(adapter)
        adapter.registerAdapterDataObserver(adapterObserver)
        adapter.setOrientation(getDirectionForOrientation(orientation))
    }

    /**
     * 设置空状态View
     * @param view 列表为空时显示的View
     */
    fun setEmptyView(view: View) {
        // Hides the old empty view so it is not left visible after being replaced.
        emptyView?.visibility = GONE
        emptyView = view
        updateVisibility()
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        if (layout !is LinearLayoutManager) {
            throw IllegalArgumentException("LayoutManager must be an instance of LinearLayoutManager")
        }
        super.setLayoutManager(layout)
        layout.setOrientation(getDirectionForOrientation(orientation))
    }
}
