/*
 * Hosts the biometric unlock screen, which is driven by a presenter injected through
 * SharedModuleDIWrapper. onCreate and onNewIntent re-inject and attach the presenter, set
 * launchMode from the "launchMode" intent extra, then call start. The presenter answers through
 * the View methods: it can show the unlock layout, show snackbars, apply a theme or close the
 * screen. A flag written in onSaveInstanceState marks a save that was not caused by a
 * configuration change. If a restored bundle carries that flag, RestartAppException is thrown,
 * caught, and turned into finishAffinity plus a local "restart_app" broadcast.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.enterprise.access.android.shared.R
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.ui.base.RestartAppException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

class BiometricAuthActivity : AppCompatActivity(), BiometricAuthContract.View {
    /**
     * Set only by initPresenter, so reading it before onCreate reaches that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var biometricAuthPresenter: BiometricAuthContract.Presenter

    /**
     * 0 means the next back press shows a snackbar; 1 means the next one goes home.
     */
    private var backPressCount = 0

    private val tag = BiometricAuthActivity::class.java.simpleName

    /**
     * Part of the View contract so the presenter can read it; this default holds only until the
     * intent extra is read.
     */
    override var launchMode: BiometricAuthLaunchMode =
        BiometricAuthLaunchMode.AUTHENTICATE_BLOCKING

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Runs before injection, so a recreation after process death restarts without starting
            // the presenter.
            checkAppWasKilled(savedInstanceState)
            initPresenter()

            // A missing extra throws NullPointerException and an unknown name throws
            // IllegalArgumentException; neither is caught here.
            launchMode = intent.getStringExtra("launchMode")!!.let {
                BiometricAuthLaunchMode.valueOf(it)
            }

            biometricAuthPresenter.start()
        } catch (e : RestartAppException){
            finishAndRestart()
            Logger.info(tag,"App Was Restarted in Oncreate ", true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // Read from the old intent before this.intent is replaced below.
        val previousLaunchMode = this.intent.getStringExtra("launchMode")!!.let {
            BiometricAuthLaunchMode.valueOf(it)
        }
        val newLaunchMode = intent?.getStringExtra("launchMode").let {
            BiometricAuthLaunchMode.valueOf(it!!)
        }
        Logger.debug(tag,"Previous Launch Mode -  $previousLaunchMode, Current Launch Mode - $newLaunchMode")
        // Moving from DISPLAY_DEVICE_ADMIN_BANNER to any other mode, e.g. AUTHENTICATE_BLOCKING,
        // restarts instead of reusing the presenter; banner to banner falls through.
        if(previousLaunchMode == BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER &&
            newLaunchMode!= BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER){
            finishAndRestart()
            return
        }
        this.intent = intent
        initPresenter()

        launchMode = newLaunchMode
        biometricAuthPresenter.start()
    }

    /**
     * super is never called, so back never finishes this screen. Trace: count 0 shows a snackbar
     * and becomes 1; the next press opens home and resets to 0.
     */
    override fun onBackPressed() {
        // A second back press sends the user to the home screen
        if (backPressCount >= 1) {
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
            backPressCount = 0
        } else {
            showSnackbar()
            backPressCount++
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen between two presses starts the count over.
        backPressCount = 0
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            checkAppWasKilled(savedInstanceState)
        } catch (e: RestartAppException) {
            finishAndRestart()
            Logger.info(tag, "App Restarted in OnRestoreInstanceState", true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A save for a configuration change writes false, so only a recreation after the process
        // was killed leads to a restart.
        outState.putBoolean("app_was_killed", !isChangingConfigurations)
        super.onSaveInstanceState(outState)
    }

    /**
     * finishAffinity closes this activity and those below it with the same affinity, then the
     * app-local broadcast is sent.
     */
    private fun finishAndRestart(){
        finishAffinity()
        sendRestartBroadcast()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showUnlockScreen() {
        setContentView(R.layout.unlock_app)
        // Must follow setContentView, since the button is looked up in unlock_app.
        setupUnlockButton()
    }

    override fun showTooManyAttempts() {
        showSnackbar(getString(R.string.biometrics_too_many_attempts))
    }

    override fun showNotEnrolled() {
        showSnackbar(getString(R.string.biometrics_not_enrolled))
    }

    /**
     * setTheme affects only views inflated after it.
     */
    override fun applyTranslucentTheme() {
        setTheme(R.style.Theme_AppCompat_Translucent)
    }

    override fun showAdminBannerScreen() {
        setContentView(R.layout.unlock_app)
        showAdminDisabledMessage()
        setupUnlockButton()
    }

    private fun showSnackbar(message: String = getString(R.string.back_button_press_message)) {
        // Inflating snackbar_layout with the decor root attaches it there and returns the root,
        // where userMessageLayout is then found.
        val snackbar = Snackbar.make(
            layoutInflater.inflate(
                R.layout.snackbar_layout,
                window.decorView.rootView as ViewGroup
            ).findViewById(R.id.userMessageLayout), message,
            Snackbar.LENGTH_LONG
        )
        val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // Allows messages up to three lines instead of cutting them short.
        textView.maxLines = 3
        // Throws ClassCastException unless the snackbar's parent is a CoordinatorLayout.
        val params = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            params.bottomMargin + 120
        )
        snackbar.view.layoutParams = params
        snackbar.show()
    }

    /**
     * A null bundle (first launch) or an absent key (getBoolean returns false) does nothing.
     */
    private fun checkAppWasKilled(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.getBoolean("app_was_killed")) {
                // Removed before throwing so a later check of this same bundle does not throw
                // again.
                it.remove("app_was_killed")
                throw RestartAppException()
            }
        }
    }

    private fun sendRestartBroadcast() {
        val intent = Intent("restart_app")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun setupUnlockButton() {
        findViewById<Button>(R.id.unlock_button).apply {

            // The handler is chosen from launchMode at call time; banner mode only repeats the
            // message.
            if (launchMode == BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER) {
                this.setOnClickListener(::onAdminBannerClicked)
            } else {
                setOnClickListener(::onAuthButtonClicked)
            }
        }

    }

    /**
     * The unused parameter matches the View.OnClickListener signature for the function reference.
     */
    private fun onAuthButtonClicked(view: View) {
        biometricAuthPresenter.onUnlockClicked()
    }

    private fun onAdminBannerClicked(view: View) {
        showAdminDisabledMessage()
    }

    fun showAdminDisabledMessage() {
        showSnackbar(getString(R.string.device_admin_disabled))
    }

    /**
     * Runs on each onCreate and onNewIntent, re-injecting the field before attaching this view.
     */
    private fun initPresenter() {
        SharedModuleDIWrapper.component.injectBiometricAuthActivity(this)
        biometricAuthPresenter.attachView(this)
    }
}
