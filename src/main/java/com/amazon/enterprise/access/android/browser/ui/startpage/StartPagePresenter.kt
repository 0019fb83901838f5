package com.amazon.enterprise.access.android.browser.ui.startpage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Shows and hides the start page (R.layout.start_page) that [NativeStartPage] inflates: shown on
 * resume, hidden on pause, taken out of its parent on destroy.
 */
class StartPagePresenter(private val context: Context, private val startPage: FrameLayout) {

    fun onResume() {
        startPage.visibility = View.VISIBLE
    }

    fun onPause() {
        startPage.visibility = View.GONE
    }

    fun onDestroy() {
        (startPage.parent as? ViewGroup)?.removeView(startPage)
    }
}
