package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder;
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies an ElementalDataClaimsBuilder. Its one dependency is the ElementalClaimsDataHelper,
 * which has a factory of its own.
 */
public final class DataModule_ProvidesElementalDataClaimsBuilderFactory implements a_2 {
  private final DataModule module;

  private final a_2<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider;

  public DataModule_ProvidesElementalDataClaimsBuilderFactory(DataModule module,
      a_2<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider) {
    this.module = module;
    this.elementalClaimsDataHelperProvider = elementalClaimsDataHelperProvider;
  }

  @Override
  public ElementalDataClaimsBuilder get() {
    // The helper is requested afresh each time. Whether it is shared depends on the provider
    // passed in.
    return provideElementalDataClaimsBuilder(module, elementalClaimsDataHelperProvider.get());
  }

  public static DataModule_ProvidesElementalDataClaimsBuilderFactory create(DataModule module,
      a_2<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider) {
    return new DataModule_ProvidesElementalDataClaimsBuilderFactory(module, elementalClaimsDataHelperProvider);
  }

  public static ElementalDataClaimsBuilder provideElementalDataClaimsBuilder(DataModule instance,
      ElementalClaimsDataHelper elementalClaimsDataHelper) {
    return b_2.c(instance.createElementalDataClaimsBuilder(elementalClaimsDataHelper));
  }
}
