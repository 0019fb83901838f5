package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.ui.base.BasePresenter
import com.amazon.enterprise.access.android.ui.base.BaseView

class PreferencesContract {
  /**
   * Adds no members beyond BaseView.
   */
  interface View : BaseView<Presenter>

  /**
   * Auto update has a getter but no setter here, so this presenter can only report it.
   * Notifications can be both read and changed.
   */
  interface Presenter : BasePresenter {

    /**
     * Enables or disables notifications based on [isEnabled]
     *
     * @param isEnabled notifications should be enabled (true) or disabled (false)
     */
    fun setNotificationsEnabled(isEnabled: Boolean)

    /**
     * Checks if notifications are enabled
     *
     * @return state of notifications
     */
    fun isNotificationsEnabled(): Boolean

    /**
     * Checks if auto update is enabled
     *
     * @return state of auto update
     */
    fun isAutoUpdateEnabled(): Boolean
  }
}
