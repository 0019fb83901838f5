package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies the ProtocolHelper from the module's createProtocolHelper(). That method takes no
 * arguments, so this factory holds nothing but the module.
 */
public final class UrlbarModule_ProvidesProtocolHelperImplFactory implements a_2 {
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
    return b_2.c(instance.createProtocolHelper());
  }
}
