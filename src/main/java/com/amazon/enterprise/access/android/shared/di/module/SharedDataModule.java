/*
 * Declares the Dagger bindings for shared services: the Application and Context, keystore and
 * key-validation helpers, preferences, biometric authentication, a string cache, file utilities,
 * and the presenters and interactors of the biometric, file chooser and PDF viewer screens. The
 * only state is the Application passed in, and it is returned both as Application and as Context.
 * Every Context-taking binding below therefore receives that application object. The biometric
 * chain runs from KeyMaterialValidationHelper into KeyStoreHelper, then with Context and
 * PreferencesHelper into BiometricAuthHelper, which joins BiometricAuthInteractor in the
 * presenter.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelper;
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelperImpl;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMaterialValidationHelperImpl;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelperImpl;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthContract;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractor;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractorImpl;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthPresenter;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserContract;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractorImpl;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserPresenter;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerContract;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractor;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractorImpl;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerPresenter;
import com.amazon.enterprise.access.android.shared.utils.AppDataCache;
import com.amazon.enterprise.access.android.shared.utils.AppDataCacheImpl;
import com.amazon.enterprise.access.android.shared.utils.FileHelper;
import com.amazon.enterprise.access.android.shared.utils.FileHelperImpl;

import dagger.Module;
import dagger.Provides;

/**
 * This module class provides the shared data dependencies.
 */
@Module
public class SharedDataModule {

    /**
     * Held for the module's lifetime and returned by both getApplication and getContext; whatever
     * the constructor received, null included, is what those two bindings hand out.
     */
    private final Application application;

    /**
     * Constructor.
     *
     * @param application - Reference to the application.
     */
    public SharedDataModule(Application application) {
        this.application = application;
    }

    @Provides
    public Application getApplication() {
        return application;
    }

    /**
     * Binds Context to the Application instance itself, so no injected Context from this module is
     * an Activity. A null application makes the factories throw NullPointerException.
     */
    @Provides
    public Context getContext(){
        return this.application;
    }

    @Provides
    KeyMaterialValidationHelper createKeyMaterialValidationHelper(){
        return new KeyMaterialValidationHelperImpl();
    }

    /**
     * The parameter is satisfied by createKeyMaterialValidationHelper, so the validation helper is
     * built before the keystore helper that wraps it.
     */
    @Provides
    KeyStoreHelper createKeyStoreHelper(KeyMaterialValidationHelper
                                            keyMaterialValidationHelper){
        return new KeyStoreHelperImpl(keyMaterialValidationHelper);
    }

    /**
     * Its KeyStoreHelper and PreferencesHelper arguments are resolved by type from
     * createKeyStoreHelper and createPreferencesHelper in this module.
     */
    @Provides
    BiometricAuthHelper createBiometricAuthHelper(Context context,
                                                  KeyStoreHelper keyStoreHelper,
                                                  PreferencesHelper preferencesHelper){
        return new BiometricAuthHelperImpl(
                context, keyStoreHelper, preferencesHelper);
    }

    /**
     * Dagger matches on the full generic type, so injection points must ask for
     * AppDataCache<String, String> exactly.
     */
    @Provides
    AppDataCache<String, String> createAppDataCache(){
        return new AppDataCacheImpl<>();
    }

    @Provides
    PreferencesHelper createPreferencesHelper(Context context) {
        return new PreferencesHelperImpl(context);
    }

    @Provides
    BiometricAuthInteractor createBiometricAuthInteractor(Context context){
        return new BiometricAuthInteractorImpl(context);
    }

    @Provides
    BiometricAuthContract.Presenter createBiometricAuthPresenter(
            BiometricAuthHelper helper, BiometricAuthInteractor interactor){
        return new BiometricAuthPresenter(helper, interactor);
    }

    @Provides
    PdfViewerInteractor createPdfViewerInteractor(Context context){
        return new PdfViewerInteractorImpl(context);
    }

    /**
     * Built from the Context alone; it takes none of the other bindings.
     */
    @Provides
    PdfViewerContract.Presenter createPdfViewerPresenter(Context context){
        return new PdfViewerPresenter(context);
    }

    @Provides
    FileChooserContract.Presenter createFileChooserPresenter(Context context, FileChooserInteractor interactor){
        return new FileChooserPresenter(context, interactor);
    }

    @Provides
    FileChooserInteractor createFileChooserInteractor(Context context){
        return new FileChooserInteractorImpl(context);
    }

    @Provides
    FileHelper createFileHelper(){
        return new FileHelperImpl();
    }

}
