/*
 * Builds the security preferences screen: a PIN unlock switch, a crash-report summary and a
 * notification status line. All decisions come from a PreferencesContract.Presenter, which must be
 * supplied through setPresenter before onCreateView runs, since the setup steps dereference it
 * with !!. onCreateView keeps the inflated view in rootView and sets the activity title. It then
 * configures the PIN switch, the crash-report section and the notification text, in that order.
 * refreshNotificationStatus can also be called from outside to re-read the system notification
 * setting later.
 */
package com.amazon.enterprise.access.android.ui.settings

import android.app.Fragment
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.base.BaseView

class PreferencesFragment : Fragment(), BaseView<PreferencesContract.Presenter> {
    private val logTag: String = PreferencesFragment::class.java.simpleName
    /**
     * Null until onCreateView; refreshNotificationStatus relies on this to do nothing before the
     * view exists.
     */
    private var rootView : View ?= null
    private var presenter : PreferencesContract.Presenter ?= null

    private fun formatSpannedText(mainText: String, summaryText: String) : Spanned {
        // Renders the main text bold above a smaller summary line; the result is used both for
        // switch labels and for the crash-report summary.
        return Html.fromHtml("<b>$mainText</b><br/><small>$summaryText</small>")
    }

    private fun updateSummaryVisibility() {
        if (presenter!!.isCrashReportSupported()){
            val summaryView = rootView!!.findViewById<TextView>(R.id.crash_report_summary)
            val mainText = getString(R.string.preference_crash_report_header)
            val summaryText = getString(R.string.preference_crash_report_summary)

            summaryView.text = formatSpannedText(mainText, summaryText)
        } else {
            // Hides the whole container, heading and summary together, when crash reporting is not
            // supported.
            rootView!!.findViewById<View>(R.id.container_crash_report_summary).visibility = View.GONE
        }
    }

    private fun setupPinSwitch(root: View) {
        val pinSwitch : Switch = root.findViewById(R.id.switch_quick_unlock)
        val fallbackButton = root.findViewById<Button>(R.id.fallback_settings_button)
        // Hidden by default; only the pre-Android 11 branch below makes it visible.
        fallbackButton.visibility = View.GONE

        // Three cases are checked in order: feature flag off, OS older than R, or fully available.
        // The switch only gets a listener in the last case.
        val locked = !presenter!!.getPinUnlockAvailableByFeatureFlag()
        if (locked) {
            val mainText = getString(R.string.preference_pin_auth_main)
            val summaryText = getString(R.string.preference_pin_auth_summary_disabled_no_fingerprint)
            pinSwitch.text = formatSpannedText(mainText, summaryText)
            pinSwitch.isChecked = false
            pinSwitch.isClickable = false
            // Only this branch writes false to preferences; the old-version branch disables the
            // switch but leaves the stored value untouched.
            presenter!!.storePinUnlockEnabledInSharedPreferences(false)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val mainText = getString(R.string.preference_pin_auth_main)
            val summaryText = getString(R.string.preference_pin_auth_summary_disabled_old_version)
            pinSwitch.text = formatSpannedText(mainText, summaryText)
            pinSwitch.isChecked = false
            pinSwitch.isClickable = false
            fallbackButton.visibility = View.VISIBLE

        } else {
            val mainText = getString(R.string.preference_pin_auth_main)
            val summaryText = getString(R.string.preference_pin_auth_summary_enabled)
            pinSwitch.text = formatSpannedText(mainText, summaryText)

            // Set before the listener is attached, so initialising the switch does not call
            // storePinUnlockEnabledInSharedPreferences.
            pinSwitch.isChecked = presenter!!.getPinUnlockEnabledFromSharedPreferences()
            pinSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onPinSwitchToggled(buttonView, isChecked)
            }
        }
        Logger.verbose(logTag, "Preferences page loaded the PIN Unlock Switch without error.")
    }

    private fun onPinSwitchToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        Logger.info(logTag, "PIN Unlock Switch toggled to: $isChecked", true)
        // Writes each user toggle straight through to preferences via the presenter.
        presenter!!.storePinUnlockEnabledInSharedPreferences(isChecked)
    }

    private fun setTitleText() {
        val title = activity.findViewById<TextView>(R.id.activity_title)
        title.text = getString(R.string.preference_header_security)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater!!.inflate(R.layout.layout_preferences, container, false)
        val root = rootView!!

        setTitleText()
        setupPinSwitch(root)
        updateSummaryVisibility()
        refreshNotificationStatus()

        return root
    }

    fun setPresenter(presenter: PreferencesContract.Presenter) {
        this.presenter = presenter
    }

    fun refreshNotificationStatus() {
        // Does nothing if called before onCreateView has stored rootView.
        rootView?.let{
            // Reads the live system setting on each call, so repeated calls reflect changes made
            // in system settings in the meantime.
            val notificationsEnabled =
                    (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                            .areNotificationsEnabled()
            val notificationStatusSummary: TextView = it.findViewById(R.id.notification_status)

            if (notificationsEnabled) {
                notificationStatusSummary.text = getString(R.string.general_notification_allowed)
            } else {
                notificationStatusSummary.text = getString(R.string.general_notification_denied)
            }
        }
    }
}
