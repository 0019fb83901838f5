/*
 * Shows a registration-blocked message in which the embedded support URL is a tappable link.
 * Tapping the link opens the URL with an ACTION_VIEW intent and records a metric. Pressing back
 * records a different metric and leaves the screen entirely.
 */
package com.amazon.enterprise.access.android.ui.registration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.recordEventMetric

class RegistrationBlockActivity : AppCompatActivity() {

  private val supportUrl = "https://help.example/mobile"

  private fun buildLinkText(): SpannableString {
    val linkText = getString(R.string.registration_blocked_text)
    return SpannableString(linkText).apply {
      // The string resource must contain supportUrl verbatim; otherwise indexOf gives -1 and the
      // span range is invalid.
      val linkStartIndex = linkText.indexOf(supportUrl)
      setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
          startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)))
          recordEventMetric(EventName.REGISTRATION_BLOCKED_LINK_TAPPED)
        }
      }, linkStartIndex, linkStartIndex + supportUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }

  override fun onBackPressed() {
    recordEventMetric(EventName.REGISTRATION_BLOCKED_BACK_PRESSED)
    // finishAffinity closes this activity and those beneath it with the same affinity, so back
    // does not return to registration.
    finishAffinity()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_registration_blocked)

    findViewById<TextView>(R.id.registration_blocked_message).apply {
      text = buildLinkText()
      // Without LinkMovementMethod the ClickableSpan receives no taps.
      movementMethod = LinkMovementMethod.getInstance()
    }
  }

}
