/*
 * Immutable holder bundling the three onActivityResult arguments so processResult can read them
 * through plain getters.
 */
package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.content.Intent

data class FileChooserResult(private val requestCode: Int,
                             private val resultCode: Int,
                             private val resultData: Intent?) {


    fun getRequestCode(): Int {
        return requestCode
    }

    fun getResultCode(): Int {
        return resultCode
    }

    fun getResultData(): Intent? {
        return resultData
    }
}
