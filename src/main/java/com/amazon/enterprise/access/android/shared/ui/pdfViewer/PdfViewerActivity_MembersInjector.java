/*
 * Static helper that writes the supplied presenter straight into a PdfViewerActivity's
 * pdfViewerPresenter field.
 */
package com.amazon.enterprise.access.android.shared.ui.pdfViewer;

public final class PdfViewerActivity_MembersInjector {
  public static void injectPresenter(
      PdfViewerActivity instance, PdfViewerContract.Presenter pdfViewerPresenter) {
    instance.pdfViewerPresenter = pdfViewerPresenter;
  }
}
