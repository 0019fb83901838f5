/*
 * Contract for turning a URL or Base64 text into a new local file, and for wiping those files.
 */
package com.amazon.enterprise.access.android.shared.utils

import android.content.Context
import java.io.File

interface FileHelper {
    suspend fun download(context: Context, url: String, extension: String) : File
    suspend fun decodeToFile(context: Context, data: String, extension: String) : File
    suspend fun clearTempStorage(context: Context)
}
