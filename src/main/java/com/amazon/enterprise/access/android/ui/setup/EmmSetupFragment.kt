package com.amazon.enterprise.access.android.ui.setup

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.enterprise.access.android.R

/**
 * Shown while the app sets itself up inside an EMM work profile; its progress and error views are
 * driven by InitialSetupActivity.
 */
class EmmSetupFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_emm_setup, container, false)
    }
}
