package com.amazon.enterprise.access.android.ui.settings

import com.amazon.enterprise.access.android.ui.base.BaseView

class PreferencesContract {
  /**
   * Adds no members beyond BaseView.
   */
  interface View : BaseView<Presenter>

  /**
   * PIN unlock can be read, stored and checked against its feature flag. It holds no view.
   */
  interface Presenter {

    /**
     * Stores whether PIN unlock is enabled
     *
     * @param enabled PIN unlock should be enabled (true) or disabled (false)
     */
    fun storePinUnlockEnabledInSharedPreferences(enabled: Boolean)

    /**
     * @return whether PIN unlock is enabled; false when it can't be read
     */
    fun getPinUnlockEnabledFromSharedPreferences(): Boolean

    /**
     * @return whether the PIN unlock feature flag is on
     */
    fun getPinUnlockAvailableByFeatureFlag(): Boolean

    /**
     * @return whether the user may migrate from MDM to EMM
     */
    fun isUserEligibleForMdmMigration(): Boolean

    /**
     * @return whether crash reports are collected
     */
    fun isCrashReportSupported(): Boolean
  }
}
