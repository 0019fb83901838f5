/*
 * Base activity that pulls its dependencies from the application's data component, restarts the
 * app when it is recreated after process death, and makes the back button a press-twice-to-go-home
 * gesture. onSaveInstanceState writes the app_was_killed flag that checkAppWasKilled reads in
 * onCreate and onRestoreInstanceState. A true flag throws RestartAppException, which both callers
 * catch and turn into restartApplication; otherwise fingerprintAuthObserver is registered as a
 * foreground observer. backPressCount is shared by onBackPressed and onPause.
 */
package com.amazon.enterprise.access.android.ui.base

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.shared.ui.base.RestartAppException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

open class BaseActivity : AppCompatActivity() {

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, and onCreate calls
     * setupAppComponent before that read.
     */
    lateinit var fingerprintAuthObserver: FingerprintAuthObserver

    /**
     * Counts presses since the last home jump or pause; at 0 the next press only warns.
     */
    private var backPressCount: Int = 0
    private val tag = BaseActivity::class.java.simpleName

    private fun displaySnackBar() {
        val inflater = layoutInflater
        // TOP Overlay
        val decorView = window.decorView.rootView
        // With a root given, inflate attaches the overlay to the decor view and returns that root,
        // so the lookup below searches the whole window.
        val alertLayout = inflater.inflate(
                R.layout.coordinate_layout_snackbar, decorView as ViewGroup
        )
        val alertLayoutContainer = alertLayout.findViewById<View>(R.id.coordinate_layout_snackbar)

        val snack = Snackbar.make(alertLayoutContainer, R.string.snackbar_msg,
                Snackbar.LENGTH_LONG).apply {
            val view = view
            val params = view.layoutParams as CoordinatorLayout.LayoutParams
            // Lifts the bar 120 pixels above its default bottom position and keeps the other
            // margins.
            params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin + 120
            )
            view.layoutParams = params
        }
        snack.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onShown(transientBottomBar: Snackbar) {
                // Clearing the CoordinatorLayout behavior once the bar is shown drops the
                // swipe-to-dismiss handling attached to it.
                val layoutParams = transientBottomBar.view.layoutParams as? CoordinatorLayout.LayoutParams
                layoutParams?.behavior = null
            }
        })
        snack.show()
    }

    private fun restartApplication() {
        // Closes this activity and those beneath it in the task that share its affinity, then
        // sends the in-process restart_app broadcast.
        finishAffinity()
        sendRestartBroadcast()
    }

    private fun checkAppWasKilled(savedInstanceState: Bundle?) {
        // A null bundle is a fresh launch and never restarts. A bundle saved for a configuration
        // change carries false, so only a recreation after the process was killed restarts.
        savedInstanceState?.let {
            if (it.getBoolean("app_was_killed")) {
                // Removing the key keeps a later check on this same Bundle from throwing a second
                // time.
                it.remove("app_was_killed")
                throw RestartAppException()
            }
            Logger.info(tag, "App was not killed")
        } ?: run {
            Logger.info(tag, "No saved state")
        }
    }

    private fun sendRestartBroadcast() {
        val intent = Intent("restart_app")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun setupAppComponent()
    {
        val foresApplication = application as ForesApplication
        foresApplication.dataComponent.injectBaseActivity(this)
    }

    override fun onBackPressed() {

        // Example: the first press shows the snackbar and sets the count to 1, and a second press
        // before onPause sees 1, resets it to 0 and opens the home screen.
        if (backPressCount >= 1) {
            backPressCount = 0
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        else {
            displaySnackBar()
            backPressCount++
        }
    }


    /**
     * This overload runs only in persistable mode, and it injects without the restart check or
     * observer registration.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        setupAppComponent()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears a pending first press, so a press after returning warns again.
        backPressCount = 0
    }

    /**
     * Runs only with a non-null bundle, after onStart, and repeats onCreate's check and
     * registration.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            checkAppWasKilled(savedInstanceState)
            val foresApplication = application as ForesApplication
            foresApplication.addForegroundObserver(fingerprintAuthObserver)
        } catch (e:RestartAppException) {
            restartApplication()
            Logger.warn(tag, "App Was Restarted in OnRestoreInstanceState", true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // A save for a configuration change writes false, so only a restore after the process
            // was killed sees true.
            putBoolean("app_was_killed", !isChangingConfigurations)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before the restart check and before the read of fingerprintAuthObserver
        // below.
        setupAppComponent()

        super.onCreate(savedInstanceState)
        try {
            checkAppWasKilled(savedInstanceState)
            val foresApplication = application as ForesApplication
            foresApplication.addForegroundObserver(fingerprintAuthObserver)
        } catch (e:RestartAppException) {
            restartApplication()
            Logger.warn(tag, "App Was Restarted in OnCreate", true)
        }
    }


}
