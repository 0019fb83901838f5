package com.amazon.enterprise.access.android.browser.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian;
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider;

import k1.b_2;

import l1.a_2;

/**
 * Builds a ForesWebRequestGuardian from a DataProvider and a Context, both taken from providers.
 */
public final class UrlbarModule_ProvidesForesWebRequestGuardianFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<DataProvider> dataProvider;

  private final a_2<Context> context;

  public UrlbarModule_ProvidesForesWebRequestGuardianFactory(UrlbarModule module,
      a_2<DataProvider> dataProvider, a_2<Context> context) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.context = context;
  }

  /**
   * The DataProvider is resolved before the Context, following argument order.
   * createForesWebRequestGuardian runs again on every call.
   */
  @Override
  public ForesWebRequestGuardian get() {
    return provideForesWebRequestGuardian(module, dataProvider.get(), context.get());
  }

  public static UrlbarModule_ProvidesForesWebRequestGuardianFactory create(UrlbarModule module,
      a_2<DataProvider> dataProvider, a_2<Context> context) {
    return new UrlbarModule_ProvidesForesWebRequestGuardianFactory(module, dataProvider, context);
  }

  public static ForesWebRequestGuardian provideForesWebRequestGuardian(UrlbarModule instance,
      DataProvider dataProvider, Context context) {
    return b_2.c(instance.createForesWebRequestGuardian(dataProvider, context));
  }
}
