/*
 * Supplies an OnDemandSyncCompleteListener built by DataModule.createOnDemandSyncCompleteListener
 * from a PostureAssessmentHelper. The helper provider is stored at construction and only called
 * inside get(), so no helper is requested until a listener is requested.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.ondemand.OnDemandSyncCompleteListener;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesOnDemandSyncCompleteListenerFactory implements Factory<OnDemandSyncCompleteListener> {
  private final DataModule module;

  private final Provider<PostureAssessmentHelper> postureAssessmentHelperProvider;

  public DataModule_ProvidesOnDemandSyncCompleteListenerFactory(DataModule module,
      Provider<PostureAssessmentHelper> postureAssessmentHelperProvider) {
    this.module = module;
    this.postureAssessmentHelperProvider = postureAssessmentHelperProvider;
  }

  @Override
  public OnDemandSyncCompleteListener get() {
    // Every call resolves a helper and builds a new listener; the class stores no result.
    return provideOnDemandSyncCompleteListener(module, postureAssessmentHelperProvider.get());
  }

  public static DataModule_ProvidesOnDemandSyncCompleteListenerFactory create(
      DataModule module, Provider<PostureAssessmentHelper> postureAssessmentHelperProvider) {
    return new DataModule_ProvidesOnDemandSyncCompleteListenerFactory(module, postureAssessmentHelperProvider);
  }

  public static OnDemandSyncCompleteListener provideOnDemandSyncCompleteListener(
      DataModule instance, PostureAssessmentHelper postureAssessmentHelper) {
    // A null listener from the module throws a NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.createOnDemandSyncCompleteListener(postureAssessmentHelper));
  }
}
