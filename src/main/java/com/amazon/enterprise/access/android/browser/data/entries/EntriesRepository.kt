/*
 * Holds a BrowserDatabaseHelper and a class-name log tag, and defines no operations on them.
 */
package com.amazon.enterprise.access.android.browser.data.entries

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper

class EntriesRepository(private val browserDatabaseHelper : BrowserDatabaseHelper) {
    private val tag: String = EntriesRepository::class.java.simpleName
}
