/*
 * Hands SdkHostModule's context to the dependency graph through Factory.get, rejecting a null
 * context with the given message instead of passing it on.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;

public final class SdkHostModule_ProvideContextFactory implements Factory<Context> {

  private final SdkHostModule module;

  public SdkHostModule_ProvideContextFactory(SdkHostModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // The module returns the same stored context on every call.
    return Preconditions.checkNotNull(
            module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(SdkHostModule module) {
    return new SdkHostModule_ProvideContextFactory(module);
  }
}
