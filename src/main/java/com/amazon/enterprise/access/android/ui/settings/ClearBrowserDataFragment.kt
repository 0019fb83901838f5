/*
 * Inflates the clear browser data screen and sets the host activity's header to its title.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class ClearBrowserDataFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater?,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // The title lives in the activity's layout, so calling this before inflation is fine. It needs
    // an attached activity that contains header_title.
    setHeaderTitle()
    val view: View = inflater!!.inflate(R.layout.clear_browser_data_fragment, container, false)
    return view
  }

  private fun setHeaderTitle() {
    val titleView = activity.findViewById<TextView>(R.id.header_title)
    titleView.text = getString(R.string.clear_browser_data)
  }
}
