/*
 * Declares what the shared graph hands out: getters for platform objects, helpers and interactors,
 * plus three methods that fill the presenter of an activity that already exists.
 * DaggerSharedComponent's SharedComponentImpl implements it. Whether a getter returns one shared
 * object or a new one each call is decided in that implementation, not by this interface.
 */
package com.amazon.enterprise.access.android.shared.di.component;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.appmaintenance.AppMaintenanceChecker;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthActivity;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractor;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerActivity;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractor;
import com.amazon.enterprise.access.android.shared.utils.AppDataCache;
import com.amazon.enterprise.access.android.shared.utils.FileHelper;

public interface SharedComponent {

    PreferencesHelper getPreferencesHelper();

    AppDataCache<String, String> getAppDataCache();

    /**
     * The inject methods take an activity the caller has already created and set its dependencies
     * in place, returning nothing.
     */
    void injectFileChooserActivity(FileChooserActivity fileChooserActivity);

    FileChooserInteractor getFileChooserInteractor();

    PdfViewerInteractor getPdfViewerInteractor();

    Context getContext();

    Application getApplication();

    void injectBiometricAuthActivity(BiometricAuthActivity biometricAuthActivity);

    KeyStoreHelper getKeyStoreHelper();

    FileHelper getFileHelper();

    void injectPdfViewerActivity(PdfViewerActivity pdfViewerActivity);

    BiometricAuthInteractor getBiometricAuthInteractor();

    /**
     * SharedComponentImpl answers this with a newly constructed AppMaintenanceChecker on each
     * call.
     */
    AppMaintenanceChecker appMaintenanceChecker();

}
