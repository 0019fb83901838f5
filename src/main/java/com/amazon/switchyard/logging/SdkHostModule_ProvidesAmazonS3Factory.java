/*
 * Builds an AmazonS3 client with SdkHostModule.createS3Client(), feeding it the credentials taken
 * from the injected Provider at the moment get() runs. Like the CloudWatch Logs factory, it caches
 * nothing, so repeated calls repeat both steps.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.dagger.internal.Preconditions;
import com.amazon.switchyard.logging.javax.inject.Provider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3;

public final class SdkHostModule_ProvidesAmazonS3Factory implements Factory<AmazonS3> {
  private final SdkHostModule module;
  private final Provider<CognitoCachingCredentialsProvider> credentialsProvider;
  
  public SdkHostModule_ProvidesAmazonS3Factory(SdkHostModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider)
  {
    this.module = module;
    this.credentialsProvider = credentialsProvider;
  }
  
  public static Factory<AmazonS3> create(SdkHostModule module, Provider<CognitoCachingCredentialsProvider> credentialsProvider)
  {
    return new SdkHostModule_ProvidesAmazonS3Factory(module, credentialsProvider);
  }
  
  @Override
  public AmazonS3 get()
  {
    // Credentials are resolved before the client is built; a null client fails with a
    // NullPointerException before any caller sees it.
    return Preconditions.checkNotNull(this.module.createS3Client(this.credentialsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
