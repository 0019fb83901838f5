/*
 * Writes downloaded or Base64-decoded content into uniquely named files in a tempFileStorage
 * folder under the app's internal files directory, and deletes that folder on request. Both
 * download and decodeToFile get their target from createOutputFile, store it in the outputFile
 * field and return it. clearTempStorage removes every file they produced at once.
 */
package com.amazon.enterprise.access.android.shared.utils

import android.content.Context
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.UUID

class FileHelperImpl : FileHelper {

    private lateinit var outputFile : File
    private val tag = FileHelperImpl::class.java.simpleName

    private fun createOutputFile(context:Context, extension: String): File {
        // checks for tempFileStorage folder in internal storage and creates it if it does not exist
        val folder = File(context.filesDir, "tempFileStorage")

        if (!folder.exists()) {
            folder.mkdir()
            Logger.info(tag, "Created $folder in internal storage")
        }

        // A random UUID name keeps repeated calls with the same extension from overwriting each
        // other, giving a name like <uuid>.pdf for extension pdf.
        return File(folder, "${UUID.randomUUID()}.$extension")
    }

    override suspend fun download(context:Context, url: String, extension: String): File {
        Logger.info(tag, "Downloading file from $url")

        outputFile = createOutputFile(context, extension)

        Logger.info(tag, "File has been downloaded to ${outputFile.toURI()}")

        // use closes the network stream after copying, even when the copy throws.
        URL(url).openStream().use { outputFile.copyInputStreamToFile(it) }

        return outputFile
    }

    override suspend fun decodeToFile(context:Context, data: String, extension: String): File {

        outputFile = createOutputFile(context, extension)

        // Android's Base64.decode throws IllegalArgumentException on malformed input, before
        // anything is written to disk.
        var bytes = Base64.decode(data, Base64.NO_WRAP)

        // Passing false makes the stream replace any existing content rather than append to it.
        val fileOutputStream = FileOutputStream(outputFile, false)
        fileOutputStream.use {
            it.write(bytes)
            it.flush()
        }

        return outputFile
    }

    override suspend fun clearTempStorage(context: Context){
        val folder = File(context.filesDir, "tempFileStorage")

        Logger.info(tag, "Attempting to delete $folder")

        // Does nothing when the folder was never created. Only a SecurityException is caught, and
        // it is logged, not rethrown.
        if (folder.exists()) {
            try {
                folder.deleteRecursively()
                Logger.info(tag, "$folder has been deleted")
            } catch (se: SecurityException) {
                Logger.error(tag, "Error occurred while deleting temporary storage folder: ${se.message}")
            }
        }
    }

    @Throws(IOException::class)
    fun File.copyInputStreamToFile(inputStream: InputStream) {
        this.outputStream().use { inputStream.copyTo(it) }
    }
}
