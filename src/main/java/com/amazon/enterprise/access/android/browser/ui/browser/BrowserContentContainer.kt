/*
 * Frame that hosts browser content and reports every size change to the presenter set through
 * setPresenter; that presenter reacts by refreshing its soft-keyboard visibility monitor.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

/**
 * Display container for in-browser content, including web pages and the native start page.
 */
class BrowserContentContainer(
    context: Context,
    attributes: AttributeSet?,
) : FrameLayout(context, attributes, 0, 0) {
    private var presenter: BrowserContentPresenter? = null
    private val tag = BrowserContentContainer::class.java.simpleName

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int,
    ) {
        // Until setPresenter has been called, a size change only logs a warning.
        presenter?.onContainerLayoutChanged() ?: Log.w(tag, "Presenter not found")
    }

    fun setPresenter(presenter: BrowserContentPresenter) {
        this.presenter = presenter
    }
}
