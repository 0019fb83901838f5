/*
 * Shows a static biometric setup information screen by inflating its layout without attaching it
 * to the container; it holds no state.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amazon.enterprise.access.android.R

/**
 * Fragment for displaying Biometric setup information screen
 */
class BiometricFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_do_device_owner_onboarding_biometric, container, false)
    }
}
