package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Builds the PreferencesHelper through the module from a Context provider.
 */
public final class UrlbarModule_ProvidesPreferencesHelperImplFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<Context> context;

  public UrlbarModule_ProvidesPreferencesHelperImplFactory(UrlbarModule module,
      a_2<Context> context) {
    this.module = module;
    this.context = context;
  }

  /**
   * The Context is resolved on each call, so constructing this factory never touches it. The
   * module is asked again every time.
   */
  @Override
  public PreferencesHelper get() {
    return providePreferencesHelper(module, context.get());
  }

  public static UrlbarModule_ProvidesPreferencesHelperImplFactory create(UrlbarModule module,
      a_2<Context> context) {
    return new UrlbarModule_ProvidesPreferencesHelperImplFactory(module, context);
  }

  public static PreferencesHelper providePreferencesHelper(UrlbarModule instance, Context context) {
    return b_2.c(instance.createPreferencesHelper(context));
  }
}
