/*
 * Shows the FAQ page in a WebView. onCreate inflates the layout and attaches the presenter; each
 * onResume asks the presenter to load the page, and the presenter calls back showUrl.
 */
package com.amazon.enterprise.access.android.ui.faq

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.R

class FaqActivity : AppCompatActivity(), FaqContract.View {

    private var presenter: FaqPresenter = FaqPresenter()

    private fun attachPresenter() {
        presenter.attachView(this)
    }

    override fun showUrl(url: String) {
        findViewById<WebView>(R.id.faqWebView).loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        // This must run before onResume, because the presenter's view reference stays
        // uninitialised until it is attached.
        attachPresenter()
    }

    override fun onResume() {
        super.onResume()
        presenter.loadFaqPage()
    }
}
