/*
 * Builds the shared dependency graph from one SharedDataModule: Builder collects the module, and
 * build() checks that it is set before creating SharedComponentImpl. At construction the
 * implementation wires five memoized providers over a context provider: the biometric, file
 * chooser and PDF interactors, the file helper and the app data cache. Each of these returns one
 * instance per component. Preferences, key store helper, context, application and presenters
 * instead go through static factory calls each time they are requested. The three inject methods
 * build a fresh presenter and set it on the given activity.
 */
package com.amazon.enterprise.access.android.shared.di.component;

import android.app.Application;
import android.content.Context;

import com.amazon.enterprise.access.android.appmaintenance.AppMaintenanceChecker;
import com.amazon.enterprise.access.android.shared.biometric.BiometricAuthHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ApplicationFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ContextFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesAppDataCacheImplFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesBiometricAuthHelperImplFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesBiometricAuthInteractorFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesBiometricAuthPresenterFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesFileChooserInteractorFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesFileChooserPresenterFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesFileHelperFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesKeyMaterialValidationHelperFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesKeyStoreHelperFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesPdfViewerInteractorFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesPdfViewerPresenterFactory;
import com.amazon.enterprise.access.android.shared.di.module.SharedDataModule_ProvidesPreferencesHelperImplFactory;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthActivity;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthActivity_MembersInjector;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthContract;
import com.amazon.enterprise.access.android.shared.ui.biometric.BiometricAuthInteractor;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserActivity_MembersInjector;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserContract;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerActivity;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerActivity_MembersInjector;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerContract;
import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractor;
import com.amazon.enterprise.access.android.shared.utils.AppDataCache;
import com.amazon.enterprise.access.android.shared.utils.FileHelper;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSharedComponent {

  /**
   * Each call returns a new, empty Builder, and builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until setModule runs. Before creating the component, build passes it to Preconditions.checkBuilderRequirement together
     * with SharedDataModule.class.
     */
    private SharedDataModule module;

    private Builder() {
    }

    /**
     * The module goes through Preconditions.checkNotNull before it is stored, and a second call replaces the first
     * module.
     */
    public Builder setModule(SharedDataModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * If setModule was never called, checkBuilderRequirement throws an IllegalStateException
     * naming SharedDataModule, so no component exists without a module.
     */
    public SharedComponent build() {
      Preconditions.checkBuilderRequirement(module, SharedDataModule.class);
      return new SharedComponentImpl(module);
    }
  }

  private static final class SharedComponentImpl implements SharedComponent {
    private final SharedDataModule module;

    private final SharedComponentImpl self = this;

    /**
     * An unmemoized context provider, so each get() goes back to the module. The three interactor
     * factories created in initialize take it as their context source.
     */
    private Provider<Context> contextProvider;

    /**
     * This field and the four below hold DoubleCheck wrappers. The first get() builds the object,
     * and later calls return that same object for the life of this component.
     */
    private Provider<BiometricAuthInteractor> biometricAuthInteractorProvider;

    private Provider<FileChooserInteractor> fileChooserInteractorProvider;

    private Provider<PdfViewerInteractor> pdfViewerInteractorProvider;

    private Provider<FileHelper> fileHelperProvider;

    private Provider<AppDataCache<String, String>> appDataCacheProvider;

    /**
     * The module field is set before initialize runs. Both the helper methods that read the field
     * and the providers built from the parameter then use the same module.
     */
    private SharedComponentImpl(SharedDataModule module) {

      this.module = module;
      initialize(module);

    }

    /**
     * Nothing is cached here. Every call fetches a fresh context through the static factory and
     * requests a key store helper and a preferences helper through the unmemoized getters below.
     */
    private BiometricAuthHelper createBiometricAuthHelper() {
      return SharedDataModule_ProvidesBiometricAuthHelperImplFactory.provideBiometricAuthHelper(module, SharedDataModule_ContextFactory.provideContext(module), getKeyStoreHelper(), getPreferencesHelper());
    }

    @SuppressWarnings("unchecked")
    private void initialize(SharedDataModule module) {
      // Assigned first because the next three lines hand contextProvider to their factories.
      // Moving it after them would pass those factories a null provider.
      this.contextProvider = SharedDataModule_ContextFactory.create(module);
      this.biometricAuthInteractorProvider = DoubleCheck.provider(SharedDataModule_ProvidesBiometricAuthInteractorFactory.create(module, contextProvider));
      this.fileChooserInteractorProvider = DoubleCheck.provider(SharedDataModule_ProvidesFileChooserInteractorFactory.create(module, contextProvider));
      this.pdfViewerInteractorProvider = DoubleCheck.provider(SharedDataModule_ProvidesPdfViewerInteractorFactory.create(module, contextProvider));
      // The file helper and the app data cache need only the module, so their factories take no
      // context provider.
      this.fileHelperProvider = DoubleCheck.provider(SharedDataModule_ProvidesFileHelperFactory.create(module));
      this.appDataCacheProvider = DoubleCheck.provider(SharedDataModule_ProvidesAppDataCacheImplFactory.create(module));
    }

    /**
     * Returns the activity it was given after setting its presenter. The public inject methods
     * ignore that return value.
     */
    @CanIgnoreReturnValue
    private BiometricAuthActivity injectBiometricAuthActivity2(
        BiometricAuthActivity instance) {
      BiometricAuthActivity_MembersInjector.injectPresenter(instance, provideBiometricAuthPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private FileChooserActivity injectFileChooserActivity2(
        FileChooserActivity instance) {
      FileChooserActivity_MembersInjector.injectPresenter(instance, provideFileChooserPresenter());
      return instance;
    }

    @CanIgnoreReturnValue
    private PdfViewerActivity injectPdfViewerActivity2(
        PdfViewerActivity instance) {
      PdfViewerActivity_MembersInjector.injectPresenter(instance, providePdfViewerPresenter());
      return instance;
    }

    /**
     * Builds a new presenter for each injection. The biometric helper is recreated each time,
     * while the interactor comes from the memoized provider and is shared by every presenter this
     * component makes.
     */
    private BiometricAuthContract.Presenter provideBiometricAuthPresenter(
        ) {
      return SharedDataModule_ProvidesBiometricAuthPresenterFactory.provideBiometricAuthPresenter(module, createBiometricAuthHelper(), biometricAuthInteractorProvider.get());
    }

    /**
     * Needs only the context. Unlike the other two presenters it receives no interactor, and
     * pdfViewerInteractorProvider is read only by getPdfViewerInteractor.
     */
    private PdfViewerContract.Presenter providePdfViewerPresenter() {
      return SharedDataModule_ProvidesPdfViewerPresenterFactory.providePdfViewerPresenter(module, SharedDataModule_ContextFactory.provideContext(module));
    }

    private FileChooserContract.Presenter provideFileChooserPresenter() {
      return SharedDataModule_ProvidesFileChooserPresenterFactory.provideFileChooserPresenter(module, SharedDataModule_ContextFactory.provideContext(module), fileChooserInteractorProvider.get());
    }

    @Override
    public PreferencesHelper getPreferencesHelper() {
      // Unmemoized, so each call goes through the static factory again with a freshly provided
      // context. Nothing here makes two calls return the same object.
      return SharedDataModule_ProvidesPreferencesHelperImplFactory.providePreferencesHelper(module, SharedDataModule_ContextFactory.provideContext(module));
    }

    @Override
    public AppDataCache<String, String> getAppDataCache() {
      // Memoized, so every caller of this component gets the same cache instance.
      return appDataCacheProvider.get();
    }

    @Override
    public void injectFileChooserActivity(FileChooserActivity activity) {
      injectFileChooserActivity2(activity);
    }

    @Override
    public FileChooserInteractor getFileChooserInteractor() {
      return fileChooserInteractorProvider.get();
    }

    @Override
    public PdfViewerInteractor getPdfViewerInteractor() {
      return pdfViewerInteractorProvider.get();
    }

    @Override
    public Context getContext() {
      return SharedDataModule_ContextFactory.provideContext(module);
    }

    @Override
    public Application getApplication() {
      return SharedDataModule_ApplicationFactory.provideApplication(module);
    }

    @Override
    public void injectBiometricAuthActivity(BiometricAuthActivity activity) {
      injectBiometricAuthActivity2(activity);
    }

    @Override
    public KeyStoreHelper getKeyStoreHelper() {
      // The KeyMaterialValidationHelper is also requested anew on each call and passed straight
      // into the key store helper factory. This component caches neither object.
      return SharedDataModule_ProvidesKeyStoreHelperFactory.provideKeyStoreHelper(module, SharedDataModule_ProvidesKeyMaterialValidationHelperFactory.provideKeyMaterialValidationHelper(module));
    }

    @Override
    public FileHelper getFileHelper() {
      return fileHelperProvider.get();
    }

    @Override
    public void injectPdfViewerActivity(PdfViewerActivity activity) {
      injectPdfViewerActivity2(activity);
    }

    @Override
    public BiometricAuthInteractor getBiometricAuthInteractor() {
      return biometricAuthInteractorProvider.get();
    }

    @Override
    public AppMaintenanceChecker appMaintenanceChecker() {
      // Built with its no-argument constructor rather than through the module, and a new checker
      // is returned on every call.
      return new AppMaintenanceChecker();
    }
  }
}
