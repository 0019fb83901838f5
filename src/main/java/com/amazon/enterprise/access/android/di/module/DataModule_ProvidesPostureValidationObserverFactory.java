/*
 * Supplies a PostureValidationObserver. On each get() the factory resolves a
 * PostureAssessmentHelper and a Context from its two providers, then passes both to
 * DataModule.createPostureValidationObserver. A null result is rejected.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.ui.base.PostureValidationObserver;
import com.amazon.enterprise.access.android.ui.ondemand.PostureAssessmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesPostureValidationObserverFactory implements Factory {
  private final DataModule module;

  /**
   * Resolved anew on every get(), so the observer is built with whatever helper this provider
   * yields at that moment.
   */
  private final Provider<PostureAssessmentHelper> postureAssessmentHelperProvider;

  private final Provider<Context> contextProvider;

  public DataModule_ProvidesPostureValidationObserverFactory(DataModule module,
      Provider<PostureAssessmentHelper> postureAssessmentHelperProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.postureAssessmentHelperProvider = postureAssessmentHelperProvider;
    this.contextProvider = contextProvider;
  }

  public static DataModule_ProvidesPostureValidationObserverFactory create(DataModule module,
      Provider<PostureAssessmentHelper> postureAssessmentHelperProvider,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidesPostureValidationObserverFactory(module, postureAssessmentHelperProvider, contextProvider);
  }

  /**
   * The Context is passed unchanged as the second argument, after the assessment helper, matching
   * the module method's parameter order.
   */
  public static PostureValidationObserver providePostureValidationObserver(DataModule instance,
      PostureAssessmentHelper postureAssessmentHelper, Context applicationContext) {
    // Throws a NullPointerException instead of returning null if the module yields nothing.
    return Preconditions.checkNotNullFromProvides(instance.createPostureValidationObserver(postureAssessmentHelper, applicationContext));
  }

  @Override
  public PostureValidationObserver get() {
    // The helper provider is called before the context provider, and nothing is kept from one call
    // to the next.
    return providePostureValidationObserver(module, postureAssessmentHelperProvider.get(), contextProvider.get());
  }
}
