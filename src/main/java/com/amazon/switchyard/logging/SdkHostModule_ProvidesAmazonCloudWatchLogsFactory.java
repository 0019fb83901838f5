/*
 * Builds an AmazonCloudWatchLogs client by pulling Cognito caching credentials from an injected
 * Provider and passing them to SdkHostModule.createCloudWatchLogs(). Credentials are fetched on
 * each get(), not at construction, so the credentials provider can be scoped or lazy independently
 * of this factory.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.logs.AmazonCloudWatchLogs;

public final class SdkHostModule_ProvidesAmazonCloudWatchLogsFactory implements Factory<AmazonCloudWatchLogs> {
  private final SdkHostModule module;
  /**
   * Held as a Provider rather than as a value, so credential lookup is put off until a client is
   * requested.
   */
  private final Provider<CognitoCachingCredentialsProvider> credentialsProvider;
  
  public SdkHostModule_ProvidesAmazonCloudWatchLogsFactory(SdkHostModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider)
  {
    this.module = module;
    this.credentialsProvider = credentialsProvider;
  }
  
  public static Factory<AmazonCloudWatchLogs> create(SdkHostModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider)
  {
    return new SdkHostModule_ProvidesAmazonCloudWatchLogsFactory(module, credentialsProvider);
  }
  
  @Override
  public AmazonCloudWatchLogs get()
  {
    // Credentials are resolved first and the client second; a null client then fails with a
    // NullPointerException before any caller sees it.
    return Preconditions.checkNotNull(this.module.createCloudWatchLogs(this.credentialsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
