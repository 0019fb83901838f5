/*
 * Builds a CookieHandler from a StorageHelper and a ClaimSender through
 * DataModule.createCookieHandler.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.data.browsing.CookieHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCookieHandlerFactory implements Factory<CookieHandler> {
    public static CookieHandler provideCookieHandler(DataModule instance,
                                           StorageHelper storageHelper,
                                           ClaimSender claimSender) {
        // Both values pass straight to the module; a null handler throws NullPointerException
        // instead of being returned.
        return Preconditions.checkNotNullFromProvides(instance.createCookieHandler(storageHelper, claimSender));
    }

    @Override
    public CookieHandler get() {
        throw new UnsupportedOperationException();
    }
}
