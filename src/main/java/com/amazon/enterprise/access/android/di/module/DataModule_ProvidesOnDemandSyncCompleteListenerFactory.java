package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.ui.ondemand.OnDemandSyncCompleteListener;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import k1.b_2;

import l1.a_2;

/**
 * Wraps a PostureAssessmentHelper into an OnDemandSyncCompleteListener through the module.
 */
public final class DataModule_ProvidesOnDemandSyncCompleteListenerFactory implements a_2<OnDemandSyncCompleteListener> {
  private final DataModule module;

  private final a_2<PostureAssessmentHelper> postureAssessmentHelperProvider;

  /**
   * The helper provider is held unresolved; it is first called when get() runs, and again on each
   * later call.
   */
  public DataModule_ProvidesOnDemandSyncCompleteListenerFactory(DataModule module,
      a_2<PostureAssessmentHelper> postureAssessmentHelperProvider) {
    this.module = module;
    this.postureAssessmentHelperProvider = postureAssessmentHelperProvider;
  }

  @Override
  public OnDemandSyncCompleteListener get() {
    return provideOnDemandSyncCompleteListener(module, postureAssessmentHelperProvider.get());
  }

  public static DataModule_ProvidesOnDemandSyncCompleteListenerFactory create(
      DataModule module, a_2<PostureAssessmentHelper> postureAssessmentHelperProvider) {
    return new DataModule_ProvidesOnDemandSyncCompleteListenerFactory(module, postureAssessmentHelperProvider);
  }

  /**
   * Lets a caller that already has a helper build the listener without any provider.
   */
  public static OnDemandSyncCompleteListener provideOnDemandSyncCompleteListener(
      DataModule instance, PostureAssessmentHelper postureAssessmentHelper) {
    return b_2.c(instance.createOnDemandSyncCompleteListener(postureAssessmentHelper));
  }
}
