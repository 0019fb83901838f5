/*
 * Supplies a PreferencesHelper from the module's createPreferencesHelper, given an Android Context
 * resolved from its provider. get() calls the static providePreferencesHelper, which also accepts
 * a resolved Context, and create() wraps the constructor. Each get() resolves the Context and
 * calls the module again, keeping nothing.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesPreferencesHelperImplFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<Context> context;

  public UrlbarModule_ProvidesPreferencesHelperImplFactory(UrlbarModule module,
      Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public PreferencesHelper get() {
    return providePreferencesHelper(module, context.get());
  }

  public static UrlbarModule_ProvidesPreferencesHelperImplFactory create(UrlbarModule module,
      Provider<Context> context) {
    return new UrlbarModule_ProvidesPreferencesHelperImplFactory(module, context);
  }

  public static PreferencesHelper providePreferencesHelper(UrlbarModule instance, Context context) {
    // A null helper from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPreferencesHelper(context));
  }
}
