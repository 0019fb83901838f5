/*
 * Shows the FAQ screen. It sets the activity's shared title, inflates the FAQ layout, and, once
 * the view exists, loads an HTML page bundled in the app's assets into the layout's WebView.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class FaqFragment : Fragment() {

    //region BUILT-IN METHODS

    private fun setActivityTitle() {
        val title = activity.findViewById<TextView>(R.id.txtActTitle)
        title.text = getString(R.string.title_faq)
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setActivityTitle()
        return inflater!!.inflate(R.layout.fragment_faq, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up after inflation in onViewCreated. If the view or the WebView is absent, no
        // page is loaded.
        val webView = this.view?.findViewById<WebView>(R.id.faq_web_view)
        webView?.loadUrl("file:///android_asset/FAQ.html")
    }

    //endregion

}
