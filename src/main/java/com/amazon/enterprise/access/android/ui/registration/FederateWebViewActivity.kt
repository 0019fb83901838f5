package com.amazon.enterprise.access.android.ui.registration

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.ServerHost
import java.util.UUID

class FederateWebViewActivity : Activity() {
  private val tag = FederateWebViewActivity::class.java.simpleName
  private var webView: WebView? = null
  private val expectedRedirectUri = Uri.parse("aea://oauth2redirect")
  /**
   * Generated once per activity instance; a redirect that carries any other state value is not
   * accepted as ours.
   */
  private val authState = UUID.randomUUID().toString()

  override fun onCreate(savedInstanceState: Bundle?) {
    Logger.info(tag, "onCreate")
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_federate_web_view)

    webView = (findViewById<View>(R.id.federate_web_view) as WebView).apply {
      webViewClient = federateActivationWebViewClient()
      settings?.javaScriptEnabled = true
    }

    val webViewUrl = Uri.parse(ServerHost.url("https://idp.sso.example/api/oauth2/v1/authorize"))
      .buildUpon()
      .appendQueryParameter("client_id", "YOUR_CLIENT_ID")
      .appendQueryParameter("response_type", "code")
      .appendQueryParameter("redirect_uri", "aea://oauth2redirect")
      .appendQueryParameter("scope", "openid")
      .appendQueryParameter("state", authState)
    webView?.loadUrl(webViewUrl.build().toString())
    Logger.logEvent(tag, EventName.FEDERATE_WEB_VIEW_SHOWN.value)
  }

  inner class federateActivationWebViewClient : WebViewClient() {
    /**
     * Returning true means the WebView never navigates on its own; each URL, the redirect
     * included, is loaded by the explicit call at the end.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
      val redirectUri = Uri.parse(url)
      // if we found an auth code on our redirect uri, then navigate back
      val isExpectedRedirect = redirectUri != null &&
        redirectUri.scheme.equals(expectedRedirectUri.scheme, ignoreCase = true) &&
        redirectUri.host.equals(expectedRedirectUri.host, ignoreCase = true) &&
        redirectUri.getQueryParameter("state") == authState
      if (isExpectedRedirect) redirectUri?.getQueryParameter("code")?.let {
        Logger.logEvent(tag, EventName.FEDERATE_ACTIVATION_AUTH_CODE_RECEIVED.value)
        intent.putExtra("auth_code", it)
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
      view.loadUrl(url)
      return true
    }
  }
}
