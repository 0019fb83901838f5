package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import com.amazon.enterprise.access.android.shared.R
import com.amazon.enterprise.access.android.shared.ui.base.BaseView
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.File
import java.io.IOException

class FileChooserPresenter(private val context: Context,
                           private val interactor: FileChooserInteractor): FileChooserContract.Presenter {

    private val tag = FileChooserPresenter::class.java.simpleName

    // lateinit indicates to the logic that this variable will be initialized at some point later
    private lateinit var fileChooserView: FileChooserContract.View

    override fun <T> attachView(view: BaseView<T>) {
        this.fileChooserView = view as FileChooserContract.View
    }

    /**
     * requestCode here is the launch mode passed in the intent extra. A value of 1 allows multiple
     * selection.
     */
    override fun onCreate(activity: Activity, requestCode: Int) {
        Logger.info(tag, "On Create of FileChooserPresenter")
        showAppChooser(activity, requestCode)
    }

    /**
     * This method is a callback which is called when an external Activity returns a
     * result.
     *
     * This method is called before onResume() method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        Logger.info(tag, "Received fileChooser data from the User")

        try {
            val processedData = processResult(FileChooserResult(requestCode, resultCode, resultData))
            val result: Array<Uri> = processedData ?: arrayOf()
            interactor.deliverResult(result)
        } catch (exception: Exception) {
            Logger.error(tag, "File Upload exception occurred: " + exception.message)
            interactor.deliverResult(arrayOf())
        }

        fileChooserView.closeView()
    }

    /**
     * Application chooser presented to the User, offering
     *          Documents and File Explorer, built by createFilesIntent
     *          Take Photo, built by createCameraIntent
     * The chosen result is handled by processResult
     */
    @VisibleForTesting
    fun showAppChooser(activity: Activity, launchMode: Int) {
        Logger.info(tag, "About to display App Chooser")

        try {
            val intents: MutableList<Intent?> = ArrayList()
            intents.add(createFilesIntent(launchMode))
            intents.add(createCameraIntent())

            // The files intent becomes the chooser's main target. The remaining intents, here just
            // the camera, are offered as extra initial choices.
            val intent = Intent.createChooser(intents.removeAt(0),
                context.getResources()
                    .getString(R.string.file_chooser_choose_an_action))
            //Presents all the intents based on user's action
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable?>())

            Logger.info(tag, "Presenting the file chooser")
            // The result comes back through onActivityResult with request code 1.
            activity.startActivityForResult(intent, 1)
            Logger.info(tag, "App Chooser displayed")
        } catch (exception: Exception) {
            Logger.error(tag, "Display App Chooser failed with Exception: " + exception.message)
            interactor.deliverResult(arrayOf())
            fileChooserView.closeView()
        }
    }

    /**
     * Intent to open camera
     */
    @VisibleForTesting
    fun createCameraIntent(): Intent {
        Logger.info(tag, "Getting the Camera Intent")

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        cameraIntent.putExtra(
            context.getResources().getString(R.string.return_data),
            true
        )
        // The camera writes the photo to this Uri. processResult later rebuilds the same Uri to
        // return it.
        cameraIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            createImageUri()
        )

        return cameraIntent
    }

    /**
     * Intent that displays document and File explorer options
     */
    @VisibleForTesting
    fun createFilesIntent(launchMode: Int): Intent {
        Logger.info(tag, "Getting the files Intent")
        val openFileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        openFileIntent.setType("*/*")

        // Only launch mode 1 allows selecting several documents. Any other value restricts
        // selection to one.
        if (launchMode == 1) {
            //Enables Multiple selection of files from documents
            openFileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        return openFileIntent
    }

    /**
     * Creates the file to store the image captured using ACTION_IMAGE_CAPTURE
     * and returns its content Uri
     */
    @VisibleForTesting
    fun createImageUri(): Uri {
        val storageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "image.jpg")

        // Ensures the pictures directory exists. mkdirs returns false when it already exists, and
        // that result is ignored.
        storageDir.getParentFile().mkdirs()

        Logger.info(tag, "Created a temp image file  " + storageDir.toURI())

        // The authority must match a FileProvider declared in the manifest, and that provider's
        // paths must cover this file, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
            context,
            context.getResources().getString(R.string.file_provider_authority),
            storageDir
        )
    }

    /**
     * This method delivers the File(s) based on the user's choice.
     *
     * Three Scenarios
     *          User selects Document File Experience and selects
     *          1. Single file to upload -> returning its Uri
     *          2. Multiple files to upload -> returning their Uris
     *
     * If user selects Take Photo
     *          User takes a photo -> returning the photo's Uri
     */
    @VisibleForTesting
    fun processResult(fileData: FileChooserResult): Array<Uri>? {
        Logger.info(tag, "Processing fileChooser data.")
        var uri: Uri?
        var uris: Array<Uri>? = null
        val resultCode: Int = fileData.getResultCode()
        val requestCode: Int = fileData.getRequestCode()
        val resultData: Intent? = fileData.getResultData()

        // A single data Uri takes precedence over ClipData. Multiple selection returns its items
        // through ClipData instead.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            if (resultData.getData() != null) {
                Logger.info(tag, "Received a Single File")
                uri = resultData.getData()
                uris = arrayOf(uri as Uri)
            } else if (resultData.getClipData() != null) {
                Logger.info(tag, "Received a Multiple File")
                val clipData = resultData.getClipData() as ClipData
                val selectedDocuments: MutableList<Uri> = ArrayList()

                // When the ClipData has zero items, this range is empty and the result is an empty
                // array.
                for (index in 0..clipData.getItemCount() - 1) {
                    val itemUri: Uri = clipData.getItemAt(index).getUri()
                    selectedDocuments.add(itemUri)
                }
                uris = selectedDocuments.toTypedArray()
            } else {
                Logger.info(
                    tag,
                    "Received a picture taken from camera for devices with resultData"
                )
                uri = createImageUri()
                uris = arrayOf(uri)
            }
        } else if (resultCode == Activity.RESULT_OK && resultData == null) {
            Logger.info(
                tag,
                "Received a picture taken from camera for devices with no resultData"
            )
            uri = createImageUri()
            uris = arrayOf(uri)
        } else {
            //Cancelled or unsuccessful result
            throw IOException()
        }

        Logger.info(tag, "Returning the processed fileChooser data.")
        return uris
    }
}
