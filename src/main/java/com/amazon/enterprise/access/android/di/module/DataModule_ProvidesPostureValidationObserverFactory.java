package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesPostureValidationObserverFactory implements a_2 {
  private final DataModule module;

  private final a_2<PostureAssessmentHelper> postureAssessmentHelperProvider;

  private final a_2<Context> contextProvider;

  public DataModule_ProvidesPostureValidationObserverFactory(DataModule module,
      a_2<PostureAssessmentHelper> postureAssessmentHelperProvider,
      a_2<Context> contextProvider) {
    this.module = module;
    this.postureAssessmentHelperProvider = postureAssessmentHelperProvider;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesPostureValidationObserverFactory create(DataModule module,
      a_2<PostureAssessmentHelper> postureAssessmentHelperProvider,
      a_2<Context> contextProvider) {
    return new DataModule_ProvidesPostureValidationObserverFactory(module, postureAssessmentHelperProvider, contextProvider);
  }

  /**
   * The Context is passed through as given. Nothing here makes sure it is an application context,
   * as the parameter name suggests; that depends on what contextProvider yields.
   */
  public static PostureValidationObserver providePostureValidationObserver(DataModule instance,
      PostureAssessmentHelper postureAssessmentHelper, Context applicationContext) {
    return b_2.c(instance.createPostureValidationObserver(postureAssessmentHelper, applicationContext));
  }

  @Override
  public PostureValidationObserver get() {
    // The assessment helper is resolved before the context, in the order the module method takes
    // them.
    return providePostureValidationObserver(module, postureAssessmentHelperProvider.get(), contextProvider.get());
  }
}
