package com.amazon.enterprise.access.android.ui.browsercontainer

import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Interface for the container activity
 */
class ContainerContract {
    /**
     * These calls are plain, not suspend; the presenter makes them on the main thread where the
     * view needs it.
     */
    interface View : BaseView<Presenter> {
        /**
         * Show the banner that asks the user to set a stronger device password.
         */
        fun showPasswordImprovementBanner()

        fun hidePasswordBanner()

        /**
         * Offer the newer app version found at the given install info.
         */
        fun showAppUpdateAlert(appInstallInfo: AppInstallationInfo)

        /**
         * Tell the user the update check found nothing newer.
         */
        fun showConfirmationDialog()
    }

    interface Presenter : BasePresenter {
        suspend fun verifyPasswordComplexity()

        /**
         * Dialogs to show once the container is up, in order.
         */
        suspend fun collectDialogsToBeShown(): List<ContainerActivity.Companion.DialogType>

        /**
         * The registration URL the device-management server returns for the MDM to EMM migration.
         */
        suspend fun getEmmMigration(): String

        suspend fun isUserInPersonalProfile(): Boolean

        suspend fun resetCookies()

        suspend fun setIdpCookie()

        suspend fun checkForUpdates()
    }
}
