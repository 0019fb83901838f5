package com.amazon.enterprise.access.android.browser.ui.browser

/**
 * An interface for an interactor that updates a user setting.
 */
interface SettingsInteractor {
    /**
     * Update the setting using [value] as the new value
     */
    fun update(value: String)
}
