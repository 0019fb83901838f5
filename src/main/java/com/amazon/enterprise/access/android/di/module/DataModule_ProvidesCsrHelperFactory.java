/*
 * Supplies a CsrHelper by asking the held DataModule to create one. get() forwards to the static
 * provideCsrHelper, which throws a NullPointerException if the module returns null.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCsrHelperFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesCsrHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public CsrHelper get() {
    return provideCsrHelper(module);
  }

  public static DataModule_ProvidesCsrHelperFactory create(DataModule module) {
    return new DataModule_ProvidesCsrHelperFactory(module);
  }

  public static CsrHelper provideCsrHelper(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createCsrHelper());
  }
}
