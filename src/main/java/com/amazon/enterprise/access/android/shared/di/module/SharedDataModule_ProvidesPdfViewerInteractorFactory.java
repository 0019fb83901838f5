package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerInteractor;

import k1.b_2;

import l1.a_2;

/**
 * Only the Context provider is needed. A new interactor is built on each get().
 */
public final class SharedDataModule_ProvidesPdfViewerInteractorFactory implements a_2<PdfViewerInteractor> {
  private final SharedDataModule module;

  private final a_2<Context> contextProvider;

  public SharedDataModule_ProvidesPdfViewerInteractorFactory(SharedDataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfViewerInteractor get() {
    return providePdfViewerInteractor(module, contextProvider.get());
  }

  /**
   * This is equivalent to the constructor. Nothing is resolved until get().
   */
  public static SharedDataModule_ProvidesPdfViewerInteractorFactory create(SharedDataModule module,
      a_2<Context> contextProvider) {
    return new SharedDataModule_ProvidesPdfViewerInteractorFactory(module, contextProvider);
  }

  /**
   * The Context is passed straight through to createPdfViewerInteractor.
   */
  public static PdfViewerInteractor providePdfViewerInteractor(SharedDataModule instance,
      Context context) {
    return b_2.c(instance.createPdfViewerInteractor(context));
  }
}
