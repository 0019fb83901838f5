/*
 * Drives the biometric screen from the mode its view reports: start shows the admin banner alone,
 * or the unlock screen plus authentication, or a translucent theme plus authentication.
 * authenticate calls the helper on the main thread; on success it resumes every caller waiting in
 * the interactor and closes the screen. attachView must run before start or onUnlockClicked,
 * because the view is held in a lateinit field.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric

import com.amazon.enterprise.access.android.shared.biometric.AuthLockoutException
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelper
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.ui.base.BaseView
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class BiometricAuthPresenter(
    private val biometricAuthHelper: BiometricAuthHelper,
    private val biometricAuthInteractor: BiometricAuthInteractor,
) : BiometricAuthContract.Presenter {

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException.
     */
    private lateinit var biometricAuthView: BiometricAuthContract.View
    private val tag = BiometricAuthPresenter::class.java.simpleName

    override fun start() {
        Logger.info(tag, "Received launch mode as ${biometricAuthView.launchMode.name}")
        when (biometricAuthView.launchMode) {
            BiometricAuthLaunchMode.DISPLAY_DEVICE_ADMIN_BANNER -> {
                Logger.verbose(tag, "Showing blocking ui")
                biometricAuthView.showAdminBannerScreen()
            }

            BiometricAuthLaunchMode.AUTHENTICATE_BLOCKING -> {
                Logger.verbose(tag, "Showing blocking ui")
                biometricAuthView.showUnlockScreen()
                // Passes true here and from onUnlockClicked, false only in AUTHENTICATE mode.
                authenticate(true)
            }

            BiometricAuthLaunchMode.AUTHENTICATE -> {
                Logger.verbose(tag, "Showing non blocking ui")
                biometricAuthView.applyTranslucentTheme()
                authenticate(false)
            }
        }
    }

    override fun onUnlockClicked() {
        Logger.verbose(tag, "Unlock button clicked")
        authenticate(true)
    }

    override fun <T> attachView(view: BaseView<T>) {
        // A view that does not implement BiometricAuthContract.View throws ClassCastException
        // here.
        this.biometricAuthView = view as BiometricAuthContract.View
    }

    private fun authenticate(enableBiometrics: Boolean) {
        // Dispatchers.Main keeps the view calls below on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                biometricAuthHelper.authenticate(enableBiometrics)
                Logger.info(tag, "Authentication successful, resuming successfully")
                // The caller is resumed only after authenticate returns without throwing.
                biometricAuthInteractor.startAuthentication()
                biometricAuthView.closeScreen()
            } catch (ex: Exception) {
                Logger.error(tag, "Auth exception occurred: ${ex.message}")
                // In AUTHENTICATE mode the latest waiting caller gets the exception and the screen
                // closes; in the other modes the screen stays open.
                when (biometricAuthView.launchMode) {
                    BiometricAuthLaunchMode.AUTHENTICATE -> {
                        biometricAuthInteractor.onError(ex)
                        biometricAuthView.closeScreen()
                    }

                    else -> {
                        // Any other exception type leaves the screen unchanged and resumes no
                        // caller.
                        if (ex is BiometricsNotEnrolledException) biometricAuthView.showNotEnrolled() else if (ex is AuthLockoutException) biometricAuthView.showTooManyAttempts()
                    }
                }
                Logger.error(tag, "Complete - Auth exception occurred: ${ex.message}")
            }
        }
    }
}
