/*
 * Supplies a ForesWebRequestGuardian built by the module's createForesWebRequestGuardian from a
 * DataProvider and an Android Context, both pulled from providers. get() resolves the two
 * providers, data provider first, and passes them to the static provideForesWebRequestGuardian,
 * which can also be called with resolved objects. Each get() repeats the resolution and the module
 * call, since nothing is cached.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesForesWebRequestGuardianFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<DataProvider> dataProvider;

  private final Provider<Context> context;

  public UrlbarModule_ProvidesForesWebRequestGuardianFactory(UrlbarModule module,
      Provider<DataProvider> dataProvider, Provider<Context> context) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.context = context;
  }

  @Override
  public ForesWebRequestGuardian get() {
    return provideForesWebRequestGuardian(module, dataProvider.get(), context.get());
  }

  public static UrlbarModule_ProvidesForesWebRequestGuardianFactory create(UrlbarModule module,
      Provider<DataProvider> dataProvider, Provider<Context> context) {
    return new UrlbarModule_ProvidesForesWebRequestGuardianFactory(module, dataProvider, context);
  }

  public static ForesWebRequestGuardian provideForesWebRequestGuardian(UrlbarModule instance,
      DataProvider dataProvider, Context context) {
    // If the module returns null, Preconditions.checkNotNullFromProvides throws a
    // NullPointerException, so the guardian handed out is never null.
    return Preconditions.checkNotNullFromProvides(instance.createForesWebRequestGuardian(dataProvider, context));
  }
}
