/*
 * Shows the open tabs in the tab chooser list, one row per tab, holding each tab's id and title in
 * two lists that share the same index. The presenter fills and updates those lists through addTab,
 * removeTab, setTabs and clearTabs, and each method then tells RecyclerView which rows changed.
 * Binding reads the title from the list and asks the thumbnail manager for a bitmap by tab id. The
 * row layout and row size depend on the current orientation and on how many tabs there are. Taps
 * on a row or its close button go back to the presenter with the row's position and the
 * private-mode flag.
 */
package com.amazon.enterprise.access.android.browser.ui.browser.tab

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.R

class TabChooserTabsAdapter(
    private val presenter: TabChooserPresenter,
    private val thumbnailManager: TabThumbnailManager,
    resources: Resources,
    private val isPrivateMode: Boolean
) :
    RecyclerView.Adapter<TabChooserTabsAdapter.ViewHolder>() {
    private val tag: String = TabChooserTabsAdapter::class.java.simpleName

    /**
     * Spacing used for row sizing: a lone row gives up two margins and each row of a pair gives up
     * three margins shared between two rows.
     */
    private val itemMargin: Float = resources.getDimension(R.dimen.tab_chooser_tab_item_margin)
    /**
     * tabIds and titles are parallel lists: the same index always refers to the same tab, so every
     * change must touch both lists at the same position.
     */
    private var tabIds: MutableList<String>? = null
    private var titles: MutableList<String>? = null
    /**
     * Maps the device orientation to a RecyclerView axis: landscape gives HORIZONTAL and any other
     * value gives VERTICAL.
     */
    private var orientation: Int = when (resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> RecyclerView.HORIZONTAL
        else -> RecyclerView.VERTICAL
    }

    init {
        // Creates both lists before any other call, which is what lets the !! dereferences below
        // hold.
        resetTabs()
    }

    private fun resetTabs() {
        tabIds = mutableListOf()
        titles = mutableListOf()
    }

    /**
     * Position must be in 0..size, or MutableList.add throws IndexOutOfBoundsException before
     * anything is notified.
     */
    fun addTab(position: Int, tabId: String, title: String) {
        Log.v(tag, "Adding tab at position: $position, private: $isPrivateMode")
        tabIds!!.add(position, tabId)
        titles!!.add(position, title)
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTitle(titles!![position])
        // The thumbnail can be null, and bindThumbnail then shows the placeholder instead.
        holder.bindThumbnail(thumbnailManager.getThumbnail(tabIds!![position]))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val tabItemLayout: Int = when (orientation) {
            RecyclerView.HORIZONTAL -> R.layout.tab_chooser_tab_item_normal_horizontal
            else -> R.layout.tab_chooser_tab_item_normal_vertical
        }
        val viewHolderView = LayoutInflater.from(parent.context)
            .inflate(tabItemLayout, parent, false)

        // For views with a single tab or with a pair of tabs, the dimension of each item are
        // dynamically calculated given the size of the parent and available margins.
        val layoutParams = viewHolderView.layoutParams
        // Worked example with a parent 1000 px tall and a 16 px margin: a single vertical row gets
        // 1000 - 32 = 968 px, and each row of a vertical pair gets (1000 - 48) / 2 = 476 px. The
        // MANY types keep the size from the inflated layout.
        when (viewType) {
            VIEW_TYPE_SINGLE_VERTICAL -> layoutParams.height = (parent.height - (itemMargin * 2)).toInt()
            VIEW_TYPE_SINGLE_HORIZONTAL -> layoutParams.width = (parent.width - (itemMargin * 2)).toInt()
            VIEW_TYPE_PAIR_VERTICAL -> layoutParams.height = ((parent.height - (itemMargin * 3)) / 2).toInt()
            VIEW_TYPE_PAIR_HORIZONTAL -> layoutParams.width = ((parent.width - (itemMargin * 3)) / 2).toInt()
        }
        viewHolderView.layoutParams = layoutParams

        return ViewHolder(viewHolderView, presenter, isPrivateMode)
    }

    fun clearTabs() {
        // The count is read before resetTabs replaces the lists, because afterwards the size would
        // be 0 and the removal range would be empty.
        val tabCount = tabIds!!.size
        resetTabs()
        notifyItemRangeRemoved(0, tabCount)
    }

    fun selectTab(position: Int) {
        // Selection is not stored here; the call only rebinds that row so it can redraw.
        notifyItemChanged(position)
    }

    fun removeTab(position: Int) {
        Log.v(tag, "Removing tab at position: $position, private: $isPrivateMode")
        tabIds!!.removeAt(position)
        titles!!.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Accepts only RecyclerView.VERTICAL or HORIZONTAL and throws for any other value. It does not
     * notify the adapter.
     */
    fun setOrientation(newOrientation: Int) {
        when (newOrientation) {
            RecyclerView.VERTICAL, RecyclerView.HORIZONTAL -> orientation = newOrientation
            else -> throw IllegalArgumentException("Invalid orientation: $newOrientation")
        }
    }

    override fun getItemCount(): Int {
        return titles!!.size
    }

    /**
     * The type depends on the total tab count, not on the position, so all rows share one type.
     * For example, 0 or 1 tab gives SINGLE, 2 tabs give PAIR, and 3 or more give MANY, each for
     * the current axis.
     */
    override fun getItemViewType(position: Int): Int {
        val isVertical = orientation == RecyclerView.VERTICAL
        val size = titles!!.size
        return when {
            size < 2 -> if (isVertical) VIEW_TYPE_SINGLE_VERTICAL else VIEW_TYPE_SINGLE_HORIZONTAL
            size == 2 -> if (isVertical) VIEW_TYPE_PAIR_VERTICAL else VIEW_TYPE_PAIR_HORIZONTAL
            else -> if (isVertical) VIEW_TYPE_MANY_VERTICAL else VIEW_TYPE_MANY_HORIZONTAL
        }
    }

    /**
     * Replaces both lists with the given tabs in order, then asks RecyclerView to rebind
     * everything.
     */
    fun setTabs(tabs: List<Tab>) {
        val size = tabs.size
        Log.v(tag, "Setting tabs. Size: $size")
        resetTabs()
        for (tab in tabs) {
            tabIds!!.add(tab.id)
            titles!!.add(tab.title)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(
        view: View, private val presenter: TabChooserPresenter,
        private val isPrivateMode: Boolean
    ) :
        RecyclerView.ViewHolder(view) {
        private val titleView: TextView
        private val thumbnailView: ImageView
        private val placeholderView: RelativeLayout

        private fun onCloseClicked(view: View) {
            // adapterPosition is read at tap time, so it follows inserts and removals made since
            // binding. RecyclerView returns NO_POSITION (-1) when the holder has no current
            // position.
            presenter.onTabCloseClicked(adapterPosition, isPrivateMode)
        }

        private fun onItemClicked(view: View) {
            presenter.onTabItemClicked(adapterPosition, isPrivateMode)
        }

        fun bindTitle(text: String) {
            titleView.text = text
        }

        fun bindThumbnail(bitmap: Bitmap?) {
            // A null bitmap hides the thumbnail and shows the placeholder, and a non-null bitmap
            // does the reverse, so a recycled row never keeps the previous tab's visibility.
            thumbnailView.setImageBitmap(bitmap)
            if (bitmap == null) {
                thumbnailView.visibility = View.GONE
                placeholderView.visibility = View.VISIBLE
            } else {
                thumbnailView.visibility = View.VISIBLE
                placeholderView.visibility = View.GONE
            }
        }

        init {
            // These ids must exist in both the vertical and horizontal item layouts, since either
            // one may be inflated.
            titleView = itemView.findViewById(R.id.tab_chooser_tab_item_header_text)
            thumbnailView = itemView.findViewById(R.id.tab_chooser_tab_item_thumbnail)
            placeholderView =
                itemView.findViewById(R.id.tab_chooser_tab_item_thumbnail_placeholder)

            val closeButton =
                itemView.findViewById<ImageView>(R.id.tab_chooser_tab_item_close_button)
            closeButton.setOnClickListener(this::onCloseClicked)
            itemView.setOnClickListener(this::onItemClicked)
        }
    }

    companion object {
        /**
         * Vertical types use 0 to 2 and horizontal types use 4 to 6, so no vertical and horizontal
         * type share a value and RecyclerView never reuses a row sized for one axis on the other.
         */
        private const val VIEW_TYPE_SINGLE_VERTICAL = 0
        private const val VIEW_TYPE_PAIR_VERTICAL = 1
        private const val VIEW_TYPE_MANY_VERTICAL = 2
        private const val VIEW_TYPE_SINGLE_HORIZONTAL = 4
        private const val VIEW_TYPE_PAIR_HORIZONTAL = 5
        private const val VIEW_TYPE_MANY_HORIZONTAL = 6
    }
}
