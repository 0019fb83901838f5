/*
 * Shows the welcome screen, filling welcome_text from a formatted string that includes the user
 * alias the activity passes in the arguments. The arguments bundle must be set, since it is read
 * without a null check.
 */
package com.amazon.enterprise.access.android.ui.setup

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class WelcomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false).apply {
            findViewById<TextView>(R.id.welcome_text).text = getString(
                R.string.android_welcome_instruction,
                arguments.getString("com.amazon.enterprise.access.android.USER_ALIAS"))

        }
    }
}
