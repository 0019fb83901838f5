/*
 * Inflates the about screen, sets the host activity's header to the about title, and shows the
 * device identifier passed in the fragment arguments. The arguments must be set before the view is
 * created.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class AboutFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater?,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val view = inflater!!.inflate(R.layout.about_fragment, container, false)
    // header_title belongs to the host activity's layout, not this fragment's view, so the
    // activity must already be attached and must contain that view.
    setHeaderTitle()
    bindDeviceIdentifier(view!!)
    return view
  }

  private fun bindDeviceIdentifier(view: View) {
    val deviceIdentifierTextView = view.findViewById<TextView>(R.id.asset_tag_text)
    // A missing key yields null, which leaves the text empty. Null arguments would throw instead.
    deviceIdentifierTextView.text = arguments.getString("com.amazon.enterprise.access.android.DEVICE_IDENTIFIER")
  }

  private fun setHeaderTitle() {
    val titleView = activity.findViewById<TextView>(R.id.header_title)
    titleView.text = getString(R.string.about) + ""
  }
}
