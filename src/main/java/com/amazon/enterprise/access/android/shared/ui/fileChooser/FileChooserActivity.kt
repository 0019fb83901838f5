/*
 * Hosts the file and camera chooser in its own activity: it injects and attaches a presenter, asks
 * it to open the chooser, forwards the returned result to it and finishes when the presenter calls
 * closeView.
 */
package com.amazon.enterprise.access.android.shared.ui.fileChooser

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.utils.Logger
import javax.inject.Inject

class FileChooserActivity: AppCompatActivity(),
    FileChooserContract.View {

    private val tag = FileChooserActivity::class.java.simpleName

    @Inject
    lateinit var fileChooserPresenter: FileChooserContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(tag, "Initiating FileChooserActivity")
        super.onCreate(savedInstanceState)

        // Injection must run before the presenter is used below; attachView lets the presenter
        // call closeView later.
        injectDependencies()
        val intent = intent
        // The request code sent by the interactor; 1 makes the presenter allow multiple selection,
        // and a missing extra gives 0.
        val intentLaunchMode = intent.getIntExtra("launchMode", 0)

        // A saved state exists only on recreation, so the chooser is not launched a second time.
        if (savedInstanceState == null) {
            fileChooserPresenter.onCreate(this, intentLaunchMode)
        }
    }

    /**
     * This method is a callback which is called when an external Activity returns a
     * result.
     *
     * This method is called before onResume() method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        Logger.info(tag, "Starting onActivityResult for FileChooserActivity")
        super.onActivityResult(requestCode, resultCode, resultData)

        fileChooserPresenter.onActivityResult(requestCode, resultCode, resultData)
    }

    override fun closeView() {
        Logger.info(tag, "Finishing FileChooserActivity")
        finish()
    }

    private fun injectDependencies() {
        SharedModuleDIWrapper.getComponent().injectFileChooserActivity(this)

        fileChooserPresenter.attachView(this)
    }
}
