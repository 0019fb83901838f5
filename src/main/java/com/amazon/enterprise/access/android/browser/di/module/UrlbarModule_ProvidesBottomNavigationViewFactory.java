/*
 * Exposes the module's stored BottomNavigationView as a Factory; provideBottomNavigationView reads
 * getBottomNavigationView and throws a NullPointerException if the view given to the constructor
 * was null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesBottomNavigationViewFactory implements Factory {
    private final UrlbarModule module;

    public UrlbarModule_ProvidesBottomNavigationViewFactory(final UrlbarModule module) {
        this.module = module;
    }

    public static UrlbarModule_ProvidesBottomNavigationViewFactory create(final UrlbarModule module) {
        return new UrlbarModule_ProvidesBottomNavigationViewFactory(module);
    }

    public static BottomNavigationView provideBottomNavigationView(final UrlbarModule module) {
        return Preconditions.checkNotNullFromProvides(module.getBottomNavigationView());
    }

    @Override
    public BottomNavigationView get() {
        // Returns the same view object on every call, since the module only stores it.
        return provideBottomNavigationView(this.module);
    }
}
