/*
 * Stores the Context, DataProvider and UI views handed to the constructor, and builds the
 * browser's tab, database, event-handler and presenter objects on request. The getters return the
 * stored references unchanged. Each create method returns a new object on every call, built only
 * from its own arguments; createOmniboxPresenter is the one exception, since it also reads the
 * omnibox and contentOverlay fields. The create methods chain through their arguments:
 * createOpenHelperFacade feeds createBrowserDatabaseHelper, whose result feeds the repository
 * methods, and those repositories feed createTabManager and the presenters. The factory classes in
 * this package call these methods and throw if the result is null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelperImpl;
import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelper;
import com.amazon.enterprise.access.android.browser.data.catalog.AutocompleteHelperImpl;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository;
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;
import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler;
import com.amazon.enterprise.access.android.browser.events.BrowserNavigationEventHandler;
import com.amazon.enterprise.access.android.browser.events.SearchEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper;
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelperImpl;
import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.NoOpTabManagerObserver;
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
import com.amazon.enterprise.access.android.browser.ui.urlbar.Omnibox;
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter;
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer;
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelperImpl;
import com.amazon.enterprise.access.android.shared.data.database.BrowserOpenHelperFacadeImpl;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelperImpl;

/**
 * The only state is the ten final fields set once in the constructor, and no create method caches
 * what it builds, so each call gives a new instance.
 */
public class UrlbarModule {

    private final Context context;
    /**
     * Read only by createOmniboxPresenter; no getter returns it.
     */
    private final Omnibox omnibox;
    /**
     * Like omnibox, this view has no getter and reaches only the OmniboxPresenter.
     */
    private final View contentOverlay;
    private final View tabChooserContainer;
    private final FrameLayout webViewContainer;
    private final ProgressBar progressBar;
    private final BrowserContentContainer browserContentContainer;
    private final BottomNavigationView bottomNavigationView;
    private final SearchSuggestionsContainer searchSuggestionsContainer;
    /**
     * Returned by getDataProvider, but no create method reads this field.
     */
    private final DataProvider dataProvider;

    /**
     * The constructor only stores references and checks none of them, so a null argument shows up
     * later, when a getter or create method passes it on. The progressBar is what getProgressBar
     * returns.
     */
    public UrlbarModule(Context ctx,
                        Omnibox urlBar,
                        View contentOverlay,
                        View tabChooserContainer,
                        FrameLayout webViewContainer,
                        ProgressBar progressBar,
                        BrowserContentContainer browserContentContainer,
                        BottomNavigationView browserBottomNavigationView,
                        SearchSuggestionsContainer searchSuggestionsContainer,
                        DataProvider dataProvider) {
        // Every argument is stored as given; ctx, urlBar and browserBottomNavigationView go into
        // fields whose names differ from the parameter names.
        context = ctx;
        omnibox = urlBar;
        this.contentOverlay = contentOverlay;
        this.tabChooserContainer = tabChooserContainer;
        this.webViewContainer = webViewContainer;
        this.progressBar = progressBar;
        this.browserContentContainer = browserContentContainer;
        bottomNavigationView = browserBottomNavigationView;
        this.searchSuggestionsContainer = searchSuggestionsContainer;
        this.dataProvider = dataProvider;
    }

    /**
     * UrlbarModule_ContextFactory passes this value on and throws a NullPointerException if it is
     * null.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns the view passed as tabChooserContainer, not the omnibox or the contentOverlay view.
     */
    public View getTabChooserContainer() {
        return tabChooserContainer;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * createOmniboxPresenter takes its own SearchSuggestionsContainer argument, so this getter is
     * how a caller passes in the container stored by the constructor.
     */
    public SearchSuggestionsContainer getSearchSuggestionsContainer() {
        return searchSuggestionsContainer;
    }

    /**
     * createWebViewPresenter never reads this field, so this getter supplies the stored container
     * when a caller wants it there.
     */
    public FrameLayout getWebViewContainer() {
        return webViewContainer;
    }

    public BrowserContentContainer getBrowserContentContainer() {
        return browserContentContainer;
    }

    public BottomNavigationView getBottomNavigationView() {
        return bottomNavigationView;
    }

    /**
     * Every call returns a fresh NoOpTabManagerObserver, so two calls never yield the same
     * instance.
     */
    TabManager.TabManagerObserver createTabManagerObserver() {
        return new NoOpTabManagerObserver();
    }

    /**
     * Wraps whatever TabRepository is passed in; it does not call createTabRepository itself.
     */
    TabBackupManager createTabBackupManager(TabRepository tr) {
        return new TabBackupManager(tr);
    }

    /**
     * createTabRepository and createTabManager each take a TabBuilder, and every call here makes a
     * new one, so sharing one builder between them is left to the caller.
     */
    public TabBuilder createTabBuilder() {
        return new TabBuilder();
    }

    /**
     * rootView is a parameter and the tabChooserContainer field is not read here, so a caller who
     * wants the stored view passes getTabChooserContainer().
     */
    TabChooser createTabChooser(View rootView,
                                TabManager tm,
                                TabThumbnailManager tmm) {
        return new TabChooser(rootView, tm, tmm);
    }

    /**
     * The TabChooser and the TabManager arrive as separate arguments, so nothing here checks that
     * tc was built with the same tm.
     */
    TabChooserPresenter createTabChooserPresenter(Context ctx,
                                                  TabChooser tc,
                                                  BrowserNavigationEventHandler bwehi,
                                                  TabManager tm) {
        return new TabChooserPresenter(ctx, tc, bwehi, tm);
    }

    /**
     * The ten collaborators go to the TabManager constructor in parameter order, with none checked
     * or created here, so a null from any caller reaches TabManager unchanged.
     */
    public TabManager createTabManager(TabBuilder tb,
                                       TabRepository tr,
                                       HistoryRepository hr,
                                       LegacyBookmarksRepository lbr,
                                       ActiveBookmarksRepository abr,
                                       EntriesRepository er,
                                       CatalogRepository cr,
                                       PreferencesHelper ph,
                                       ForesWebRequestGuardian fwrg,
                                       ProtocolHelper prh) {
        return new TabManager(tb, tr, hr, lbr, abr, er, cr, ph, fwrg, prh);
    }

    /**
     * Needs a BrowserDatabaseHelper, which createBrowserDatabaseHelper builds from an
     * OpenHelperFacade, along with a TabBuilder.
     */
    public TabRepository createTabRepository(Context ctx,
                                             BrowserDatabaseHelper bdbhi,
                                             TabBuilder tb) {
        return new TabRepository(ctx, bdbhi, tb);
    }

    /**
     * The fixed values 0.5F and 10000 are passed on every call, and this module offers no way to
     * change them.
     */
    TabThumbnailManager createTabThumbnailManager() {
        return new TabThumbnailManager(0.5F, 10000);
    }

    /**
     * The webViewContainer and progressBar parameters shadow the fields of the same names. The presenter gets whatever
     * the caller passes, not the views stored by the constructor.
     */
    WebViewPresenter createWebViewPresenter(FrameLayout webViewContainer,
                                            ProgressBar progressBar,
                                            PreferencesHelper ph) {
        return new WebViewPresenter(webViewContainer, progressBar, ph);
    }

    /**
     * Returns AutocompleteHelperImpl behind the AutocompleteHelper interface, built from the
     * active bookmarks and catalog repositories.
     */
    AutocompleteHelper createAutocompleteHelper(ActiveBookmarksRepository abr,
                                                CatalogRepository cr) {
        return new AutocompleteHelperImpl(abr, cr);
    }

    /**
     * Like the entries, history and legacy bookmarks repositories, this one takes only a
     * BrowserDatabaseHelper.
     */
    public ActiveBookmarksRepository createActiveBookmarksRepository(BrowserDatabaseHelper bdbhi) {
        return new ActiveBookmarksRepository(bdbhi);
    }

    /**
     * bottomNavigationView is a parameter that shadows the field, and the presenter gets the
     * argument; pass getBottomNavigationView() to use the view stored by the constructor.
     */
    BottomNavigationPresenter createBottomNavigationPresenter(
            Context ctx,
            BrowserNavigationEventHandler bwehi,
            SearchEventHandler seh,
            BottomNavigationView bottomNavigationView,
            TabManager tm) {
        return new BottomNavigationPresenter(ctx, bwehi, seh, bottomNavigationView, tm);
    }

    /**
     * browserContentContainer shadows the field in the same way, so pass
     * getBrowserContentContainer() to use the stored container.
     */
    BrowserContentPresenter createBrowserContentPresenter(
            Context ctx,
            WebViewPresenter wvp,
            BrowserContentContainer browserContentContainer,
            TabManager tm,
            TabThumbnailManager tmm,
            BrowserNavigationEventHandler bnehi) {
        return new BrowserContentPresenter(ctx, wvp, browserContentContainer, tm, tmm, bnehi);
    }

    /**
     * sohfi can be any OpenHelperFacade, such as the BrowserOpenHelperFacadeImpl that
     * createOpenHelperFacade returns.
     */
    BrowserDatabaseHelper createBrowserDatabaseHelper(OpenHelperFacade sohfi) {
        return new BrowserDatabaseHelperImpl(sohfi);
    }

    /**
     * Built from a Context alone, like the navigation and search handlers below; each call makes a
     * new handler, so objects that must share one need the same instance passed to each of them.
     */
    BrowserEventHandler createBrowserEventHandler(Context ctx) {
        return new BrowserEventHandler(ctx);
    }

    /**
     * A new handler per call; createTabChooserPresenter, createBottomNavigationPresenter,
     * createBrowserContentPresenter, createHistoryObserver and createOmniboxPresenter all take one
     * as an argument.
     */
    BrowserNavigationEventHandler createBrowserNavigationEventHandler(Context ctx) {
        return new BrowserNavigationEventHandler(ctx);
    }

    /**
     * Returns BrowserOpenHelperFacadeImpl behind OpenHelperFacade; ph and sh can come from
     * createPreferencesHelper and createSymmetricHelper or from any other source the caller picks.
     */
    OpenHelperFacade createOpenHelperFacade(Context ctx,
                                            PreferencesHelper ph,
                                            SymmetricHelper sh) {
        return new BrowserOpenHelperFacadeImpl(ctx, ph, sh);
    }

    /**
     * dataProvider is a parameter, not the field of the same name. Pass getDataProvider() to keep the catalog on
     * the DataProvider this module was built with.
     */
    CatalogRepository createCatalogRepository(BrowserDatabaseHelper bdbhi,
                                              DataProvider dataProvider,
                                              PreferencesHelper ph) {
        return new CatalogRepository(bdbhi, dataProvider, ph);
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public EntriesRepository createEntriesRepository(BrowserDatabaseHelper bdbhi) {
        return new EntriesRepository(bdbhi);
    }

    /**
     * The argument order is provider then ctx, the reverse of the other methods here that take a
     * Context, where it comes first.
     */
    ForesWebRequestGuardian createForesWebRequestGuardian(DataProvider provider,
                                                          Context ctx) {
        return new ForesWebRequestGuardian(provider, ctx);
    }

    HistoryObserver createHistoryObserver(HistoryRepository historyRepository,
                                          BrowserNavigationEventHandler bwehi) {
        return new HistoryObserver(historyRepository, bwehi);
    }

    public HistoryRepository createHistoryRepository(BrowserDatabaseHelper bdbhi) {
        return new HistoryRepository(bdbhi);
    }

    public LegacyBookmarksRepository createLegacyBookmarksRepository(BrowserDatabaseHelper bdbhi) {
        return new LegacyBookmarksRepository(bdbhi);
    }

    /**
     * Unlike the other create methods, this one reads the omnibox and contentOverlay fields set by the
     * constructor. The searchSuggestionsContainer parameter, not the field, goes to the presenter.
     */
    public OmniboxPresenter createOmniboxPresenter(
            TabManager tm,
            BrowserNavigationEventHandler bwehi,
            ActiveBookmarksRepository abr,
            SearchSuggestionsContainer searchSuggestionsContainer,
            AutocompleteHelper ah) {
        return new OmniboxPresenter(omnibox, contentOverlay, tm, bwehi, abr, searchSuggestionsContainer, ah);
    }

    /**
     * PreferencesHelperImpl needs only the Context; createTabManager, createWebViewPresenter,
     * createCatalogRepository and createOpenHelperFacade each take a PreferencesHelper.
     */
    PreferencesHelper createPreferencesHelper(Context ctx) {
        return new PreferencesHelperImpl(ctx);
    }

    /**
     * ProtocolHelperImpl takes no arguments, so each call builds an independent instance.
     */
    ProtocolHelper createProtocolHelper() {
        return new ProtocolHelperImpl();
    }

    SearchEventHandler createSearchEventHandler(Context ctx) {
        return new SearchEventHandler(ctx);
    }

    /**
     * SymmetricHelperImpl takes no arguments either, and the result is meant for
     * createOpenHelperFacade's sh parameter.
     */
    SymmetricHelper createSymmetricHelper() {
        return new SymmetricHelperImpl();
    }
}
