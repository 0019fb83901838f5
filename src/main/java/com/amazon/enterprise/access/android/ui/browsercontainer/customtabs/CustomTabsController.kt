package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.content.Context

/**
 * The view stays null until setView is called.
 */
class CustomTabsController(private val context: Context) : CustomTabsContract.Controller {
    private var view: CustomTabsContract.View? = null

    override fun setView(view: CustomTabsContract.View) {
        this.view = view
    }
}
