/*
 * Pairs the biometric unlock screen with its presenter. The presenter offers a start call and an
 * unlock-click handler, and the view holds a settable launch mode plus one call for each screen it
 * can show.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric

import com.amazon.enterprise.access.android.shared.ui.base.BasePresenter
import com.amazon.enterprise.access.android.shared.ui.base.BaseView

/**
 * Interface for the biometric unlock screen.
 */
interface BiometricAuthContract {
    interface View : BaseView<Presenter> {
        var launchMode: BiometricAuthLaunchMode

        fun applyTranslucentTheme()

        fun closeScreen()

        fun showAdminBannerScreen()

        fun showNotEnrolled()

        fun showTooManyAttempts()

        fun showUnlockScreen()
    }

    interface Presenter : BasePresenter {
        fun start()

        fun onUnlockClicked()
    }
}
