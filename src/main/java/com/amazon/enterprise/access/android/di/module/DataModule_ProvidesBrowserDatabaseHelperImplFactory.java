/*
 * Builds the BrowserDatabaseHelper from an OpenHelperFacade via
 * DataModule.createBrowserDatabaseHelper, through one static method whose caller supplies the
 * facade.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.shared.data.database.OpenHelperFacade;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesBrowserDatabaseHelperImplFactory {
  public static BrowserDatabaseHelper provideBrowserDatabaseHelperImpl(DataModule instance,
      OpenHelperFacade browserOpenHelperFacade) {
    // A null helper throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createBrowserDatabaseHelper(browserOpenHelperFacade));
  }
}
