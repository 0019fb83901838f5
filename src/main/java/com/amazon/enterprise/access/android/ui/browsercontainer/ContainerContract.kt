package com.amazon.enterprise.access.android.ui.browsercontainer

import com.amazon.enterprise.access.android.appmaintenance.AppInstallationInfo
import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

/**
 * Interface for the container activity
 */
class ContainerContract {
    /**
     * These calls are plain, not suspend, so presenter coroutines call them directly; an Android
     * view implementing them needs them on the main thread. showLoading and hideLoading are meant
     * to be paired.
     */
    interface View : BaseView<Presenter> {
        /**
         * Show app installation info.
         *
         * @param appInfo app installation information
         */
        fun showAppInfo(appInfo: AppInstallationInfo)

        /**
         * Show Progress Instead.
         *
         */
        fun showLoading()

        /**
         * Hide Progress, Show Content.
         *
         */
        fun hideLoading()

        /**
         * Show and error message.
         *
         */
        fun showError()

        /**
         * View is ready to show content
         *
         */
        fun showContent()
    }

    /**
     * Every entry point suspends, including the lifecycle hooks onResumed, onPaused and
     * onDestroyed, so each must be launched from a coroutine, and their order depends on how they
     * are launched.
     */
    interface Presenter : BasePresenter {
        /**
         * Load apps and start AppManager.
         *
         */
        suspend fun loadApps()

        /**
         * Start AEA Log Uploader.
         *
         */
        suspend fun startUploadingJobIntentService()

        /**
         * Server Based refresh on state.
         *
         */
        suspend fun refreshState()

        /**
         * Called when Container is destroyed.
         *
         */
        suspend fun onDestroyed()

        /**
         * Read installation result and make data available.
         *
         */
        suspend fun checkInstallation()

        /**
         * Launch container.
         *
         */
        suspend fun onLaunchRequested()

        /**
         * User came back to the container after tapping home button or returning to browser.
         *
         */
        suspend fun onResumed()

        /**
         * User tapped the Home Button or App Switcher.
         *
         */
        suspend fun onPaused()
    }
}
