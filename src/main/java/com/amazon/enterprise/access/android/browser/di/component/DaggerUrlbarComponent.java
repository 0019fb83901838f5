/*
 * Wires the objects behind the browser fragment from one UrlbarModule. Builder takes the module,
 * and build checks that it was set and creates UrlbarComponentImpl. That constructor turns every
 * module binding into a Provider, in dependency order. Nothing from the module is created at that
 * point; objects come into being when inject calls get() on the providers. Providers wrapped in
 * DoubleCheck hand out one instance per component, so the tab manager, repositories and presenters
 * are shared by everything injected from the same component.
 */
package com.amazon.enterprise.access.android.browser.di.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository;
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ContextFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvideAutocompleteHelperFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesActiveBookmarksRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBottomNavigationPresenterFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBottomNavigationViewFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserContentContainerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserContentPresenterFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserEventHandlerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesCatalogRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesDataProviderFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesEntriesRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesForesWebRequestGuardianFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesHistoryObserverFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesHistoryRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesNoOpTabManagerObserverFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesOmniboxPresenterFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesPreferencesHelperImplFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesProgressBarFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesProtocolHelperImplFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesSearchEventHandlerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesSearchSuggestionsContainerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesSymmetricHelperImplFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabBackupManagerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabBuilderFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabChooserContainerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabChooserFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabChooserPresenterFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabManagerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabRepositoryFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesTabThumbnailManagerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesWebViewContainerFactory;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule_ProvidesWebViewPresenterFactory;
import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler;
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment_MembersInjector;
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper;
import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBackupManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBuilder;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooserPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabThumbnailManager;
import com.amazon.enterprise.access.android.browser.ui.history.HistoryObserver;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationPresenter;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView;
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter;
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUrlbarComponent {
  /**
   * Each call returns a fresh Builder with no module set.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private UrlbarModule urlbarModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException; calling it again replaces the earlier
     * module.
     */
    public Builder setUrlbarModule(UrlbarModule urlbarModule) {
      this.urlbarModule = Preconditions.checkNotNull(urlbarModule);
      return this;
    }

    public UrlbarComponent build() {
      // build() always passes urlbarModule and UrlbarModule.class to Preconditions.checkBuilderRequirement before creating the
      // component.
      Preconditions.checkBuilderRequirement(urlbarModule, UrlbarModule.class);
      // Reached only with a module set; a missing one makes the check above throw
      // IllegalStateException.
      return new UrlbarComponentImpl(urlbarModule);
    }
  }

  /**
   * Holds one provider per binding. Providers created without DoubleCheck.provider are the module factories
   * themselves, which go back to the module on each get().
   */
  private static final class UrlbarComponentImpl implements UrlbarComponent {
    /**
     * Kept for the create... helper methods, which call module methods directly instead of going
     * through a provider field.
     */
    private final UrlbarModule urlbarModule;

    private final UrlbarComponentImpl self = this;

    /**
     * Context and the five view bindings (web view container, progress bar, content container,
     * bottom navigation, tab chooser container) are all left unmemoized.
     */
    private Provider<Context> contextProvider;

    private Provider<FrameLayout> providesWebViewContainerProvider;

    private Provider<ProgressBar> providesProgressBarProvider;

    private Provider<PreferencesHelper> providesPreferencesHelperImplProvider;

    /**
     * Fields whose provider is built with DoubleCheck.provider cache the first object created and
     * return it on later gets. A lock ensures two threads asking at once still receive the same
     * object.
     */
    private Provider<WebViewPresenter> providesWebViewPresenterProvider;

    private Provider<BrowserContentContainer> providesBrowserContentContainerProvider;

    private Provider<TabBuilder> providesTabBuilderProvider;

    private Provider<SymmetricHelper> providesSymmetricHelperImplProvider;

    private Provider<OpenHelperFacade> providesBrowserOpenHelperFacadeImplProvider;

    /**
     * Not memoized, so each get() asks the module again. Every answer is built from the single
     * memoized OpenHelperFacade.
     */
    private Provider<BrowserDatabaseHelper> providesBrowserDatabaseHelperImplProvider;

    private Provider<TabRepository> providesTabRepositoryProvider;

    private Provider<HistoryRepository> providesHistoryRepositoryProvider;

    private Provider<LegacyBookmarksRepository> providesLegacyBookmarksRepositoryProvider;

    private Provider<ActiveBookmarksRepository> providesActiveBookmarksRepositoryProvider;

    private Provider<EntriesRepository> providesEntriesRepositoryProvider;

    private Provider<DataProvider> providesDataProvider;

    private Provider<CatalogRepository> providesCatalogRepositoryProvider;

    private Provider<ForesWebRequestGuardian> providesForesWebRequestGuardianProvider;

    private Provider<ProtocolHelper> providesProtocolHelperImplProvider;

    private Provider<TabManager> providesTabManagerProvider;

    private Provider<TabThumbnailManager> providesTabThumbnailManagerProvider;

    private Provider<BrowserNavigationEventHandler> providesBrowserNavigationEventHandlerProvider;

    private Provider<BrowserContentPresenter> providesBrowserContentPresenterProvider;

    private Provider<TabManager.TabManagerObserver> providesNoOpTabManagerObserverProvider;

    private Provider<BottomNavigationView> providesBottomNavigationViewProvider;

    private Provider<SearchEventHandler> providesSearchEventHandlerProvider;

    private Provider<BottomNavigationPresenter> providesBottomNavigationPresenterProvider;

    private Provider<HistoryObserver> providesHistoryObserverProvider;

    private Provider<View> providesTabChooserContainerProvider;

    private Provider<TabChooser> providesTabChooserProvider;

    private Provider<TabChooserPresenter> providesTabChooserPresenterProvider;

    private Provider<TabBackupManager> providesTabBackupManagerProvider;

    private Provider<BrowserEventHandler> providesBrowserEventHandlerProvider;

    /**
     * The module is stored before initialize runs so that the create... methods can use it later;
     * initialize itself only assembles providers.
     */
    private UrlbarComponentImpl(UrlbarModule urlbarModule) {
      this.urlbarModule = urlbarModule;

      initialize(urlbarModule);
    }

    /**
     * This binding has no provider field, so every call asks the module again. The helper is built
     * from the memoized active-bookmarks and catalog repositories, and only createOmniboxPresenter
     * calls this.
     */
    private AutocompleteHelper createAutocompleteHelper() {
      return UrlbarModule_ProvideAutocompleteHelperFactory.provideAutocompleteHelper(urlbarModule, providesActiveBookmarksRepositoryProvider.get(), providesCatalogRepositoryProvider.get());
    }

    /**
     * Goes to the module directly, bypassing providesBrowserDatabaseHelperImplProvider, but still
     * passes the shared memoized OpenHelperFacade.
     */
    private BrowserDatabaseHelper createBrowserDatabaseHelper() {
      return UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory.provideBrowserDatabaseHelper(urlbarModule, providesBrowserOpenHelperFacadeImplProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final UrlbarModule urlbarModuleParam) {
      this.contextProvider = UrlbarModule_ContextFactory.create(urlbarModuleParam);
      this.providesWebViewContainerProvider = UrlbarModule_ProvidesWebViewContainerFactory.create(urlbarModuleParam);
      this.providesProgressBarProvider = UrlbarModule_ProvidesProgressBarFactory.create(urlbarModuleParam);
      // Unmemoized, so every consumer asks the module again. Each memoized consumer, however, asks
      // only once, on its own first creation.
      this.providesPreferencesHelperImplProvider = UrlbarModule_ProvidesPreferencesHelperImplFactory.create(urlbarModuleParam, contextProvider);
      this.providesWebViewPresenterProvider = DoubleCheck.provider(UrlbarModule_ProvidesWebViewPresenterFactory.create(urlbarModuleParam, providesWebViewContainerProvider, providesProgressBarProvider, providesPreferencesHelperImplProvider));
      this.providesBrowserContentContainerProvider = UrlbarModule_ProvidesBrowserContentContainerFactory.create(urlbarModuleParam);
      this.providesTabBuilderProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabBuilderFactory.create(urlbarModuleParam));
      this.providesSymmetricHelperImplProvider = DoubleCheck.provider(UrlbarModule_ProvidesSymmetricHelperImplFactory.create(urlbarModuleParam));
      // The component's one OpenHelperFacade, built from context, preferences and the symmetric
      // helper. Every database helper is created around this same facade.
      this.providesBrowserOpenHelperFacadeImplProvider = DoubleCheck.provider(UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory.create(urlbarModuleParam, contextProvider, providesPreferencesHelperImplProvider, providesSymmetricHelperImplProvider));
      this.providesBrowserDatabaseHelperImplProvider = UrlbarModule_ProvidesBrowserDatabaseHelperImplFactory.create(urlbarModuleParam, providesBrowserOpenHelperFacadeImplProvider);
      // From here on, the repositories all depend on the database helper provider. Because each
      // repository is memoized, each asks for a helper only once.
      this.providesTabRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabRepositoryFactory.create(urlbarModuleParam, contextProvider, providesBrowserDatabaseHelperImplProvider, providesTabBuilderProvider));
      this.providesHistoryRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesHistoryRepositoryFactory.create(urlbarModuleParam, providesBrowserDatabaseHelperImplProvider));
      this.providesLegacyBookmarksRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesLegacyBookmarksRepositoryFactory.create(urlbarModuleParam, providesBrowserDatabaseHelperImplProvider));
      this.providesActiveBookmarksRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesActiveBookmarksRepositoryFactory.create(urlbarModuleParam, providesBrowserDatabaseHelperImplProvider));
      this.providesEntriesRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesEntriesRepositoryFactory.create(urlbarModuleParam, providesBrowserDatabaseHelperImplProvider));
      // Unmemoized like the views; each get() reads the value back from the module.
      this.providesDataProvider = UrlbarModule_ProvidesDataProviderFactory.create(urlbarModuleParam);
      this.providesCatalogRepositoryProvider = DoubleCheck.provider(UrlbarModule_ProvidesCatalogRepositoryFactory.create(urlbarModuleParam, providesBrowserDatabaseHelperImplProvider, providesDataProvider, providesPreferencesHelperImplProvider));
      this.providesForesWebRequestGuardianProvider = DoubleCheck.provider(UrlbarModule_ProvidesForesWebRequestGuardianFactory.create(urlbarModuleParam, providesDataProvider, contextProvider));
      this.providesProtocolHelperImplProvider = DoubleCheck.provider(UrlbarModule_ProvidesProtocolHelperImplFactory.create(urlbarModuleParam));
      // The tab manager pulls in ten other bindings. It is memoized, so the content presenter,
      // bottom navigation presenter, tab chooser, its presenter, the omnibox presenter and the
      // fragment all receive the same TabManager.
      this.providesTabManagerProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabManagerFactory.create(urlbarModuleParam, providesTabBuilderProvider, providesTabRepositoryProvider, providesHistoryRepositoryProvider, providesLegacyBookmarksRepositoryProvider, providesActiveBookmarksRepositoryProvider, providesEntriesRepositoryProvider, providesCatalogRepositoryProvider, providesPreferencesHelperImplProvider, providesForesWebRequestGuardianProvider, providesProtocolHelperImplProvider));
      this.providesTabThumbnailManagerProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabThumbnailManagerFactory.create(urlbarModuleParam));
      // One navigation event handler is shared by the content, bottom navigation, tab chooser and
      // omnibox presenters and the history observer.
      this.providesBrowserNavigationEventHandlerProvider = DoubleCheck.provider(UrlbarModule_ProvidesBrowserNavigationEventHandlerFactory.create(urlbarModuleParam, contextProvider));
      this.providesBrowserContentPresenterProvider = DoubleCheck.provider(UrlbarModule_ProvidesBrowserContentPresenterFactory.create(urlbarModuleParam, contextProvider, providesWebViewPresenterProvider, providesBrowserContentContainerProvider, providesTabManagerProvider, providesTabThumbnailManagerProvider, providesBrowserNavigationEventHandlerProvider));
      // Memoized, so every fragment injected from this component receives the same observer.
      this.providesNoOpTabManagerObserverProvider = DoubleCheck.provider(UrlbarModule_ProvidesNoOpTabManagerObserverFactory.create(urlbarModuleParam));
      this.providesBottomNavigationViewProvider = UrlbarModule_ProvidesBottomNavigationViewFactory.create(urlbarModuleParam);
      this.providesSearchEventHandlerProvider = DoubleCheck.provider(UrlbarModule_ProvidesSearchEventHandlerFactory.create(urlbarModuleParam, contextProvider));
      this.providesBottomNavigationPresenterProvider = DoubleCheck.provider(UrlbarModule_ProvidesBottomNavigationPresenterFactory.create(urlbarModuleParam, contextProvider, providesBrowserNavigationEventHandlerProvider, providesSearchEventHandlerProvider, providesBottomNavigationViewProvider, providesTabManagerProvider));
      this.providesHistoryObserverProvider = DoubleCheck.provider(UrlbarModule_ProvidesHistoryObserverFactory.create(urlbarModuleParam, providesHistoryRepositoryProvider, providesBrowserNavigationEventHandlerProvider));
      this.providesTabChooserContainerProvider = UrlbarModule_ProvidesTabChooserContainerFactory.create(urlbarModuleParam);
      this.providesTabChooserProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabChooserFactory.create(urlbarModuleParam, providesTabChooserContainerProvider, providesTabManagerProvider, providesTabThumbnailManagerProvider));
      this.providesTabChooserPresenterProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabChooserPresenterFactory.create(urlbarModuleParam, contextProvider, providesTabChooserProvider, providesBrowserNavigationEventHandlerProvider, providesTabManagerProvider));
      // Shares the memoized tab repository with the tab manager.
      this.providesTabBackupManagerProvider = DoubleCheck.provider(UrlbarModule_ProvidesTabBackupManagerFactory.create(urlbarModuleParam, providesTabRepositoryProvider));
      this.providesBrowserEventHandlerProvider = DoubleCheck.provider(UrlbarModule_ProvidesBrowserEventHandlerFactory.create(urlbarModuleParam, contextProvider));
    }

    /**
     * Built fresh on each call from the shared tab manager, navigation handler and
     * active-bookmarks repository. It also takes a search suggestions container read from the
     * module and a helper from createAutocompleteHelper.
     */
    private OmniboxPresenter createOmniboxPresenter() {
      return UrlbarModule_ProvidesOmniboxPresenterFactory.create(urlbarModule, providesTabManagerProvider.get(), providesBrowserNavigationEventHandlerProvider.get(), providesActiveBookmarksRepositoryProvider.get(), UrlbarModule_ProvidesSearchSuggestionsContainerFactory.create(urlbarModule), createAutocompleteHelper());
    }

    /**
     * The entry point declared by UrlbarComponent; all the work happens in injectBrowserFragment.
     */
    @Override
    public void inject(BrowserFragment browserFragment) {
      injectBrowserFragment(browserFragment);
    }

    /**
     * This is where the module's objects are first created: the first get() on a memoized provider
     * builds its object and everything it depends on. Injecting a second fragment from the same
     * component reuses every memoized object, but gets a new database helper and omnibox
     * presenter.
     */
    @CanIgnoreReturnValue
    private BrowserFragment injectBrowserFragment(BrowserFragment instance) {
      // This first call already creates the tab manager and all its repositories, since the
      // content presenter depends on them.
      BrowserFragment_MembersInjector.setBrowserContentPresenter(instance, providesBrowserContentPresenterProvider.get());
      BrowserFragment_MembersInjector.setTabManagerObserver(instance, providesNoOpTabManagerObserverProvider.get());
      BrowserFragment_MembersInjector.setBottomNavigationPresenter(instance, providesBottomNavigationPresenterProvider.get());
      BrowserFragment_MembersInjector.setHistoryObserver(instance, providesHistoryObserverProvider.get());
      BrowserFragment_MembersInjector.setBrowserDatabaseHelper(instance, createBrowserDatabaseHelper());
      BrowserFragment_MembersInjector.setOmniboxPresenter(instance, createOmniboxPresenter());
      BrowserFragment_MembersInjector.setTabManager(instance, providesTabManagerProvider.get());
      BrowserFragment_MembersInjector.setTabChooser(instance, providesTabChooserProvider.get());
      BrowserFragment_MembersInjector.setTabChooserPresenter(instance, providesTabChooserPresenterProvider.get());
      BrowserFragment_MembersInjector.setTabBackupManager(instance, providesTabBackupManagerProvider.get());
      // The same symmetric helper the OpenHelperFacade was built with.
      BrowserFragment_MembersInjector.setSymmetricHelper(instance, providesSymmetricHelperImplProvider.get());
      BrowserFragment_MembersInjector.setBrowserEventHandler(instance, providesBrowserEventHandlerProvider.get());
      return instance;
    }
  }
}
