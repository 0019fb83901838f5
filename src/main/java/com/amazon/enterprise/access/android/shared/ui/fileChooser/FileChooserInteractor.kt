/*
 * Contract for requesting file Uris by suspending until deliverResult hands them back.
 */
package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.net.Uri

interface FileChooserInteractor {

    suspend fun requestUris(requestCode: Int): Array<Uri>

    fun deliverResult(fileChooserResult: Array<Uri>)
}
