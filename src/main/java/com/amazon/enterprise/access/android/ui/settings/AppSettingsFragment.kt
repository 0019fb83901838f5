/*
 * Inflates the app settings screen and sets the host activity's header to the app settings title.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class AppSettingsFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater?,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // set view fields
    setHeaderTitle()
    val view: View = inflater!!.inflate(R.layout.app_settings_fragment, container, false)
    // return the view to update the ui
    return view
  }

  /**
   * This writes into the activity's view rather than the fragment's, which is why it can run
   * before inflation. The activity layout must contain header_title.
   */
  private fun setHeaderTitle() {
    val titleView = activity.findViewById<TextView>(R.id.header_title)
    titleView.text = getString(R.string.app_settings)
  }
}
