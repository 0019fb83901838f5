/*
 * Builds a row of image buttons from a menu resource and forwards taps on enabled items to one
 * listener. At construction it reads the menu id from the view's attributes, inflates it into a
 * private menu, and creates one ImageView per item, storing each pair in itemViews. Every enabled
 * or disabled look goes through updateItemState, which reads the current alpha fields.
 * updateStylingForPrivateBrowsing swaps those fields, the bar color and the icon tint, then
 * re-applies each item's state. onMeasure gives every item an equal share of the width, and hide
 * and show change visibility only while locked is false.
 */
package com.amazon.enterprise.access.android.browser.ui.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.view.menu.MenuBuilder

import com.amazon.enterprise.access.android.browser.R

import java.util.HashMap

class BottomNavigationView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    /**
     * Colors and alphas are read once at construction; the private variants are only used after
     * updateStylingForPrivateBrowsing(true).
     */
    private val primaryColor = resources.getColor(R.color.primary)
    private val primaryPrivateColor = resources.getColor(R.color.primary_private)
    private val enabledIconAlpha = resources.getInteger(R.integer.enabled_menu_icon_alpha)
    private val enabledIconAlphaPrivate = resources.getInteger(R.integer.enabled_menu_icon_alpha_private)
    private val disabledIconAlpha = resources.getInteger(R.integer.disabled_menu_icon_alpha)
    private val disabledIconAlphaPrivate = resources.getInteger(R.integer.disabled_menu_icon_alpha_private)
    /**
     * The alphas that updateItemState applies; they start at 0 but are set in setupMenuItems
     * before any item is styled.
     */
    private var currentEnabledAlpha = 0
    private var currentDisabledAlpha = 0

    /**
     * Keyed by the MenuItem objects of menu, so lookups must use menu.findItem results; HashMap
     * order is irrelevant because child order comes from addView.
     */
    private val itemViews = HashMap<MenuItem, ImageView>()
    private val menu: Menu = MenuBuilder(context)
    private var listener: OnNavigationItemSelectedListener? = null
    /**
     * When true, hide and show leave visibility unchanged.
     */
    private var locked = false

    /**
     * Property initializers and init blocks run in declaration order, so menu and itemViews
     * already exist when setupMenuItems runs.
     */
    init {
        setupMenuItems(attrs)
    }

    private fun setupMenuItems(attrs: AttributeSet?) {
        // Seed with the non-private values so the first updateItemState calls use them.
        currentEnabledAlpha = enabledIconAlpha
        currentDisabledAlpha = disabledIconAlpha
        val inflater = LayoutInflater.from(context)
        val menuInflater = MenuInflater(context)
        // If the menu attribute is not set, getResourceId falls back to R.menu.bottom_navigation.
        attrs?.let {
            menuInflater.inflate(
                context.theme.obtainStyledAttributes(
                    it, R.styleable.BottomNavigationView, 0, 0
                ).getResourceId(R.styleable.BottomNavigationView_menu, R.menu.bottom_navigation),
                menu
            )
        }

        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // Inflating with this as parent but attachToRoot false yields LinearLayout
            // LayoutParams without attaching; addView below attaches, and onMeasure relies on that
            // LayoutParams type.
            val menuView: ImageView = inflater.inflate(
                R.layout.bottom_navigation_menu_item, this@BottomNavigationView, false
            ) as ImageView
            menuView.id = menuItem.itemId
            // Placeholder items are kept out of accessibility
            if ("Dummy" == menuItem.title) {
                menuView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                menuView.contentDescription = menuItem.title
            }
            // The tab chooser item draws its icon in code so it can show a count instead of the
            // menu icon.
            if (menuItem.itemId == R.id.bottom_nav_tab_chooser) {
                menuView.setImageDrawable(TabChooserDrawable(resources, context))
            } else {
                menuView.setImageDrawable(menuItem.icon)
            }
            updateItemState(menuView, menuItem.isEnabled)
            // isEnabled is checked again in onItemClick at tap time, so a later
            // setItemEnabled(false) blocks the tap.
            menuView.setOnClickListener { v: View -> onItemClick(this, menuItem, v) }
            addView(menuView)
            itemViews[menuItem] = menuView
        }
    }

    /**
     * Enabled items get the current enabled alpha and the theme's selectableItemBackground,
     * resolved on each call; disabled items get the disabled alpha, no background and are not
     * clickable.
     */
    private fun updateItemState(menuView: ImageView, enabled: Boolean) {
        if (enabled) {
            menuView.imageAlpha = currentEnabledAlpha
            val outValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            menuView.background =
                resources.getDrawable(outValue.resourceId, context.theme)
        } else {
            menuView.imageAlpha = currentDisabledAlpha
            menuView.background = null
        }
        menuView.isClickable = enabled
    }

    /**
     * API to get icon/drawable for a menu sub item.
     *
     * @param menuItemId ID of the menu item for which icom is needed.
     * @return Returns icon/drawable of the menu sub item or null, if icon does not exists.
     */
    fun getItemIcon(menuItemId: Int): Drawable? {
        // An unknown id makes findItem return null, and itemViews has no null key, so the result
        // is null.
        val menuItem = menu.findItem(menuItemId)
        val menuView = itemViews[menuItem]
        return menuView?.drawable
    }

    fun hide() {
        if (!locked) {
            this.visibility = GONE
        }
    }

    fun show() {
        if (!locked) {
            this.visibility = VISIBLE
        }
    }

    /**
     * Unknown ids return before anything changes; the MenuItem flag is updated too because
     * onItemClick and the private-mode refresh read it.
     */
    fun setItemEnabled(menuItemId: Int, enabled: Boolean) {
        val menuItem = menu.findItem(menuItemId)
        val menuItemView = itemViews[menuItem] ?: return
        menuItem.isEnabled = enabled
        updateItemState(menuItemView, enabled)
    }

    /**
     * The alpha fields must change before the loop, since updateItemState reads them; icons are
     * tinted black normally and white in private mode.
     */
    fun updateStylingForPrivateBrowsing(privateMode: Boolean) {
        currentEnabledAlpha = if (!privateMode) enabledIconAlpha else enabledIconAlphaPrivate
        currentDisabledAlpha = if (!privateMode) disabledIconAlpha else disabledIconAlphaPrivate
        this.setBackgroundColor(if (!privateMode) primaryColor else primaryPrivateColor)
        this.itemViews.forEach { (menuItem: MenuItem, menuView: ImageView) ->
            if (!privateMode) {
                menuView.imageTintList = ColorStateList.valueOf(Color.BLACK)
            } else {
                menuView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
            updateItemState(menuView, menuItem.isEnabled)
        }
    }

    /**
     * Each item's width is the spec size divided by the item count, e.g. 1080 px over 5 items
     * gives 216 each, with any remainder dropped; at least one item is required, since with none
     * the division by zero throws.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availableMenuItemsCount = itemViews.size

        // Calculate the desired width for each item
        val layoutParamWidth = MeasureSpec.getSize(widthMeasureSpec) / availableMenuItemsCount

        for (menuItemView in itemViews.values) {
            val layoutParams = menuItemView.layoutParams as LayoutParams
            layoutParams.width = layoutParamWidth
            menuItemView.layoutParams = layoutParams
        }

        // Call the superclass's measurement method to handle other aspects of measurement
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(item: MenuItem)
    }

    /**
     * view is always this bar; with no listener set, taps are ignored.
     */
    private fun onItemClick(view: BottomNavigationView, item: MenuItem, v: View) {
        if (view.listener != null && item.isEnabled) {
            view.listener!!.onNavigationItemSelected(item)
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun setNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener) {
        this.listener = listener
    }
}
