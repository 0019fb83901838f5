/*
 * Builds the OpenHelperFacade that sits at the root of the database chain: the Context,
 * PreferencesHelper and SymmetricHelper from three Providers go to
 * UrlbarModule.createOpenHelperFacade, which returns a BrowserOpenHelperFacadeImpl. get() reads
 * the Providers and delegates to the static provide method. That method null-checks the module's
 * result before returning it.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory implements Factory {
    private final UrlbarModule module;

    private final Provider<Context> contextProvider;

    private final Provider<PreferencesHelper> preferencesProvider;

    private final Provider<SymmetricHelper> symmetricProvider;

    public UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<PreferencesHelper> preferencesProvider, final Provider<SymmetricHelper> symmetricProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.symmetricProvider = symmetricProvider;
    }

    public static UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory create(final UrlbarModule module, final Provider<Context> contextProvider, final Provider<PreferencesHelper> preferencesProvider, final Provider<SymmetricHelper> symmetricProvider) {
        return new UrlbarModule_ProvidesBrowserOpenHelperFacadeImplFactory(module, contextProvider, preferencesProvider, symmetricProvider);
    }

    /**
     * Arguments go through in the order ctx, ph, sh, matching createOpenHelperFacade; a null
     * result throws a NullPointerException.
     */
    public static OpenHelperFacade provideBrowserOpenHelperFacade(final UrlbarModule module, final Context ctx, final PreferencesHelper ph, final SymmetricHelper sh) {
        return Preconditions.checkNotNullFromProvides(module.createOpenHelperFacade(ctx, ph, sh));
    }

    @Override
    public OpenHelperFacade get() {
        // Each call reads the three Providers left to right and builds a new facade, so each
        // BrowserDatabaseHelper built from this factory's get() gets its own facade.
        return provideBrowserOpenHelperFacade(this.module, this.contextProvider.get(), this.preferencesProvider.get(), this.symmetricProvider.get());
    }
}
