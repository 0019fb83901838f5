/*
 * Displays legal notices. onCreateView sets the activity's title bar text and inflates a layout
 * holding a WebView, and onViewCreated then points that WebView at a fixed third-party licenses
 * page.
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

class LegalNoticesFragment : Fragment() {

    private fun setTitleText(){
        activity.findViewById<TextView>(R.id.activity_title).text = getString(R.string.legal_notices)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setTitleText()
        val root = inflater!!.inflate(R.layout.layout_legal_notices_settings, container, false)

        return root
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView because this.view is only set once onCreateView
        // has returned. If the WebView is absent, the load is skipped.
        this.view?.findViewById<WebView>(R.id.legal_notices_webview)
            ?.loadUrl("https://docs.example/mobile/android/thirdpartylicenses.html")
    }
}
