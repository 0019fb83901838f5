/*
 * Supplies the module's stored Context through a Factory and throws a NullPointerException from
 * Preconditions.checkNotNullFromProvides when that Context is null.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ContextFactory implements Factory {
    private final UrlbarModule module;

    public UrlbarModule_ContextFactory(UrlbarModule module) {
        this.module = module;
    }

    public static Context provideContext(UrlbarModule module) {
        return Preconditions.checkNotNullFromProvides(module.getContext());
    }

    public static UrlbarModule_ContextFactory create(UrlbarModule module) {
        return new UrlbarModule_ContextFactory(module);
    }

    @Override
    public Context get() {
        // Reads getContext() on each call, with no caching.
        return provideContext(this.module);
    }
}
