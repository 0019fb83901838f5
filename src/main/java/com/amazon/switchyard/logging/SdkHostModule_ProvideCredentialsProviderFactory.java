/*
 * Hands SdkHostModule.createCredentialsProvider to the dependency graph through Factory.get,
 * rejecting a null result.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public final class SdkHostModule_ProvideCredentialsProviderFactory
    implements Factory<CognitoCachingCredentialsProvider> {

  private final SdkHostModule module;

  public SdkHostModule_ProvideCredentialsProviderFactory(SdkHostModule module) {
    this.module = module;
  }

  @Override
  public CognitoCachingCredentialsProvider get() {
    // No caching here: the module method builds a new provider on each call, so each get returns a
    // fresh credentials provider unless whoever wraps this factory scopes it.
    return Preconditions.checkNotNull(
        module.createCredentialsProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CognitoCachingCredentialsProvider> create(SdkHostModule module) {
    return new SdkHostModule_ProvideCredentialsProviderFactory(module);
  }
}
