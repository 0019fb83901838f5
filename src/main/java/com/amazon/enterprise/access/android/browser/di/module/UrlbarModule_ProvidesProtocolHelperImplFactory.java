/*
 * Supplies a ProtocolHelper from the module's createProtocolHelper with no dependencies; get() and
 * the static provideProtocolHelper both reach the same module call, and no result is cached
 * between calls.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlbarModule_ProvidesProtocolHelperImplFactory implements Factory {
  private final UrlbarModule module;

  public UrlbarModule_ProvidesProtocolHelperImplFactory(UrlbarModule module) {
    this.module = module;
  }

  @Override
  public ProtocolHelper get() {
    return provideProtocolHelper(module);
  }

  public static UrlbarModule_ProvidesProtocolHelperImplFactory create(UrlbarModule module) {
    return new UrlbarModule_ProvidesProtocolHelperImplFactory(module);
  }

  public static ProtocolHelper provideProtocolHelper(UrlbarModule instance) {
    // A null helper from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createProtocolHelper());
  }
}
