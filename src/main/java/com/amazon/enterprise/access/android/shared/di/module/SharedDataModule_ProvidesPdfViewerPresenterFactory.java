package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.pdfViewer.PdfViewerContract;

import k1.b_2;

import l1.a_2;

/**
 * Only a Context is needed. The presenter is built by createPdfViewerPresenter, which takes
 * nothing else.
 */
public final class SharedDataModule_ProvidesPdfViewerPresenterFactory implements a_2<PdfViewerContract.Presenter> {
  private final SharedDataModule module;

  private final a_2<Context> contextProvider;

  public SharedDataModule_ProvidesPdfViewerPresenterFactory(SharedDataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfViewerContract.Presenter get() {
    // The Context is resolved again on every call, and a new presenter is built each time.
    return providePdfViewerPresenter(module, contextProvider.get());
  }

  public static PdfViewerContract.Presenter providePdfViewerPresenter(SharedDataModule instance,
      Context context) {
    return b_2.c(instance.createPdfViewerPresenter(context));
  }
}
