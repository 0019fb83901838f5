/*
 * Names the kinds of browser storage that StorageHelperImpl can wipe.
 */
package com.amazon.enterprise.access.android.browser.data

enum class StorageLocations {
    FORM_DATA, WEB_DATA, COOKIES
}
