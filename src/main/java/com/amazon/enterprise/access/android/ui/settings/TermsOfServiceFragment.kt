/*
 * Shows the terms of service screen. It sets the activity's title bar, inflates its layout, and
 * then loads a fixed terms page into the web view.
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

/**
 * Fragment for displaying Terms of Service screen
 */
class TermsOfServiceFragment : Fragment() {

    private fun setTitleText() {
        // Expects the hosting activity to have a title_bar TextView; if there is none, this
        // assignment throws.
        activity.findViewById<TextView>(R.id.title_bar).text =
            getString(R.string.terms_of_service)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitleText()
        return inflater!!.inflate(R.layout.fragment_tos, container, false /* attachToRoot */)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing loads when the fragment's view or its web view is absent.
        getView()?.findViewById<WebView>(R.id.tos_web_view)?.loadUrl("https://terms.example/mobile/android/tou.html")
    }
}
