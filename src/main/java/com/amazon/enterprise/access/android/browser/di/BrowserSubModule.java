/*
 * Collects the browser screen's context, views and DataProvider, and builds a UrlbarComponent from
 * them once, in the constructor. Every getUrlbarComponent call returns that same component, so all
 * injections through it share its memoized objects.
 */
package com.amazon.enterprise.access.android.browser.di;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.enterprise.access.android.browser.di.component.DaggerUrlbarComponent;
import com.amazon.enterprise.access.android.browser.di.component.UrlbarComponent;
import com.amazon.enterprise.access.android.browser.di.module.UrlbarModule;
import com.amazon.enterprise.access.android.browser.ui.browser.BrowserContentContainer;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView;
import com.amazon.enterprise.access.android.browser.ui.urlbar.Omnibox;
import com.amazon.enterprise.access.android.browser.ui.urlbar.autocomplete.SearchSuggestionsContainer;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;

public class BrowserSubModule {

    private Context context;
    private Omnibox omnibox;
    private View contentOverlay;
    private View tabChooserContainer;
    private FrameLayout webViewContainer;
    private ProgressBar progressBar;
    private BrowserContentContainer contentContainer;
    private BottomNavigationView bottomNavigationView;
    private SearchSuggestionsContainer searchSuggestionsContainer;
    private DataProvider dataProvider;

    private UrlbarComponent urlbarComponent;

    /**
     * Every field must be assigned before createUrlbarComponent runs, because it reads them;
     * calling it earlier would pass nulls into UrlbarModule.
     */
    public BrowserSubModule(
            Context context,
            Omnibox omnibox,
            View contentOverlay,
            View tabChooserContainer,
            FrameLayout webViewContainer,
            ProgressBar progressBar,
            BrowserContentContainer contentContainer,
            BottomNavigationView bottomNavigationView,
            SearchSuggestionsContainer searchSuggestionsContainer,
            DataProvider dataProvider) {
        this.context = context;
        this.omnibox = omnibox;
        this.contentOverlay = contentOverlay;
        this.tabChooserContainer = tabChooserContainer;
        this.webViewContainer = webViewContainer;
        this.progressBar = progressBar;
        this.contentContainer = contentContainer;
        this.bottomNavigationView = bottomNavigationView;
        this.searchSuggestionsContainer = searchSuggestionsContainer;
        this.dataProvider = dataProvider;

        // Create necessary components
        urlbarComponent = createUrlbarComponent();
    }

    /**
     * Passes the fields to UrlbarModule in the same order the constructor takes them. The builder
     * checks only the module itself for null, not the values inside it.
     */
    private UrlbarComponent createUrlbarComponent() {
        return DaggerUrlbarComponent.builder()
                .setUrlbarModule(new UrlbarModule(
                        context,
                        omnibox,
                        contentOverlay,
                        tabChooserContainer,
                        webViewContainer,
                        progressBar,
                        contentContainer,
                        bottomNavigationView,
                        searchSuggestionsContainer,
                        dataProvider))
                .build();
    }

    /**
     * Returns the instance built in the constructor; nothing here rebuilds it.
     */
    public UrlbarComponent getUrlbarComponent() { return urlbarComponent; }
}
