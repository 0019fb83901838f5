/*
 * Shows the optional-software settings screen from a static layout, with no listeners or state of
 * its own.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class PdmSettingsFragment : Fragment() {
    /**
     * Writes text, color and background into the host activity's title bar, not into this
     * fragment's own layout.
     */
    private fun applyTitleStyle() {
        val title = activity.findViewById<TextView>(R.id.activity_title)
        title.text = getString(R.string.title_preference_devices_optional_software)
        title.setTextColor(activity.getColor(R.color.title_text))
        title.setBackgroundResource(R.color.top_bar_background)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        applyTitleStyle()
        val root = inflater!!.inflate(R.layout.layout_pdm_settings, container, false)
        return root
    }
}
