/*
 * Supplies a PostureCookieDataClaimsBuilder. Each get() calls
 * DataModule.createPostureCookieDataClaimsBuilder, which takes no arguments. The stored module is
 * the factory's only state.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.PostureCookieDataClaimsBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesPostureCookieDataClaimsBuilderFactory implements Factory {
  private final DataModule module;

  public DataModule_ProvidesPostureCookieDataClaimsBuilderFactory(DataModule module) {
    this.module = module;
  }

  public static DataModule_ProvidesPostureCookieDataClaimsBuilderFactory create(DataModule module) {
    return new DataModule_ProvidesPostureCookieDataClaimsBuilderFactory(module);
  }

  public static PostureCookieDataClaimsBuilder providePostureCookieDataClaimsBuilder(
      DataModule instance) {
    // checkNotNullFromProvides converts a null from the module into a NullPointerException, so
    // get() either returns a builder or throws.
    return Preconditions.checkNotNullFromProvides(instance.createPostureCookieDataClaimsBuilder());
  }

  @Override
  public PostureCookieDataClaimsBuilder get() {
    return providePostureCookieDataClaimsBuilder(module);
  }
}
