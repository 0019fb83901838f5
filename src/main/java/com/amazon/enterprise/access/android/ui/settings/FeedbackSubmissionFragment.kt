/*
 * Shows the feedback settings screen and forwards each change of its usage-data and crash-report
 * switches to the host, which must implement FeedbackSubmissionListener. onAttach captures the
 * host as the listener before onCreateView inflates the layout, sets the activity's title bar text
 * and wires the switch listeners. The fragment itself stores no switch state.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.amazon.enterprise.access.android.R

class FeedbackSubmissionFragment: Fragment() {

    /**
     * Set in onAttach, so it is ready before any switch can fire.
     */
    private lateinit var feedbackSubmissionListener: FeedbackSubmissionListener

    private fun setupSwitchListeners(root: View){

        // Listeners are attached after inflation, so the switches' initial checked state from the
        // layout is not reported; only later user changes reach the listener.
        root.findViewById<Switch>(R.id.switch_usage_data).setOnCheckedChangeListener { buttonView, isChecked ->
            dispatchUsageDataToggle(buttonView, isChecked)
        }

        root.findViewById<Switch>(R.id.switch_crash_report).setOnCheckedChangeListener { buttonView, isChecked ->
            dispatchCrashReportsToggle(buttonView, isChecked)
        }
    }

    private fun dispatchUsageDataToggle(button: CompoundButton?, isChecked: Boolean) {
        feedbackSubmissionListener.setUsageDataEnabled(isChecked)
    }

    private fun dispatchCrashReportsToggle(button: CompoundButton?, isChecked: Boolean) {
        feedbackSubmissionListener.setCrashReportsEnabled(isChecked)
    }

    private fun setTitleText(){
        activity.findViewById<TextView>(R.id.activity_title).text = getString(R.string.preference_header_feedback_submit)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host Activity does not implement
        // FeedbackSubmissionListener.
        feedbackSubmissionListener = context as FeedbackSubmissionListener
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setTitleText()
        val root = inflater!!.inflate(R.layout.layout_feedback_submit_settings, container, false)
        setupSwitchListeners(root)
        return root
    }

    interface FeedbackSubmissionListener{
        fun setUsageDataEnabled(enable: Boolean)
        fun setCrashReportsEnabled(enable: Boolean)
    }
}
