/*
 * Supplies a SymmetricHelper from the module's createSymmetricHelper with no dependencies; each
 * get() goes through the static provideSymmetricHelper and calls the module again, caching
 * nothing.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesSymmetricHelperImplFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesSymmetricHelperImplFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public SymmetricHelper get() {
    return provideSymmetricHelper(module);
  }

  public static UrlbarModule_ProvidesSymmetricHelperImplFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesSymmetricHelperImplFactory(module);
  }

  public static SymmetricHelper provideSymmetricHelper(UrlbarModule instance) {
    // A null helper from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSymmetricHelper());
  }
}
