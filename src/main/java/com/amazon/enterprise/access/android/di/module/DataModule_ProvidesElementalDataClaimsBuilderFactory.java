/*
 * Supplies an ElementalDataClaimsBuilder that the DataModule builds around an
 * ElementalClaimsDataHelper. get() resolves the helper provider on each call and passes it to
 * provideElementalDataClaimsBuilder. That method delegates to createElementalDataClaimsBuilder and
 * throws on a null result.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.ElementalDataClaimsBuilder;
import com.amazon.enterprise.access.android.data.elementalinfo.ElementalClaimsDataHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesElementalDataClaimsBuilderFactory implements Factory {
  private final DataModule module;

  /**
   * Resolved in get(), not at construction, so building this factory never obtains a helper.
   */
  private final Provider<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider;

  public DataModule_ProvidesElementalDataClaimsBuilderFactory(DataModule module,
      Provider<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider) {
    this.module = module;
    this.elementalClaimsDataHelperProvider = elementalClaimsDataHelperProvider;
  }

  @Override
  public ElementalDataClaimsBuilder get() {
    return provideElementalDataClaimsBuilder(module, elementalClaimsDataHelperProvider.get());
  }

  public static DataModule_ProvidesElementalDataClaimsBuilderFactory create(DataModule module,
      Provider<ElementalClaimsDataHelper> elementalClaimsDataHelperProvider) {
    return new DataModule_ProvidesElementalDataClaimsBuilderFactory(module, elementalClaimsDataHelperProvider);
  }

  /**
   * Lets callers that already hold a helper get a builder without a Provider; the result is
   * null-checked in the same way.
   */
  public static ElementalDataClaimsBuilder provideElementalDataClaimsBuilder(DataModule instance,
      ElementalClaimsDataHelper elementalClaimsDataHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createElementalDataClaimsBuilder(elementalClaimsDataHelper));
  }
}
