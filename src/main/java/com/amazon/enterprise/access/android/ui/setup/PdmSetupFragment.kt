/*
 * Shows the PDM setup screen. Its layout is inflated with attachToRoot false, because the fragment
 * manager adds the view to the container.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.enterprise.access.android.R

class PdmSetupFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdm_setup, container, false)
    }
}
