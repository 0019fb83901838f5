/*
 * Factory for PdfViewerInteractor: on each get() it reads a Context from the provider and calls
 * the module's createPdfViewerInteractor with it.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesPdfViewerInteractorFactory implements Factory<PdfViewerInteractor> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Keeps both the module and the Context provider; neither is used until get() runs.
   */
  public SharedDataModule_ProvidesPdfViewerInteractorFactory(SharedDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfViewerInteractor get() {
    return providePdfViewerInteractor(module, contextProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same two arguments.
   */
  public static SharedDataModule_ProvidesPdfViewerInteractorFactory create(SharedDataModule module,
      Provider<Context> contextProvider) {
    return new SharedDataModule_ProvidesPdfViewerInteractorFactory(module, contextProvider);
  }

  public static PdfViewerInteractor providePdfViewerInteractor(SharedDataModule instance,
      Context context) {
    // The null check wraps a module method that always builds a new PdfViewerInteractorImpl.
    return Preconditions.checkNotNullFromProvides(instance.createPdfViewerInteractor(context));
  }
}
