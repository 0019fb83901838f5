/*
 * Provides the PDF viewer presenter, which the module builds from a Context alone; no interactor
 * takes part in this binding.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesPdfViewerPresenterFactory implements Factory<PdfViewerContract.Presenter> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  public SharedDataModule_ProvidesPdfViewerPresenterFactory(SharedDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfViewerContract.Presenter get() {
    // Resolves the Context on every call and forwards it, with the held module, to the static
    // provide method.
    return providePdfViewerPresenter(module, contextProvider.get());
  }

  public static PdfViewerContract.Presenter providePdfViewerPresenter(SharedDataModule instance,
      Context context) {
    // NullPointerException is thrown only if the module returns null, which its new-instance body
    // does not.
    return Preconditions.checkNotNullFromProvides(instance.createPdfViewerPresenter(context));
  }
}
