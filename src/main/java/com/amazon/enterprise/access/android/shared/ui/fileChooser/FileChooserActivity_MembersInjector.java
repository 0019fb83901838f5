/*
 * Static helper that stores the given presenter in a FileChooserActivity's fileChooserPresenter
 * field.
 */
package com.amazon.enterprise.access.android.shared.ui.fileChooser;

public final class FileChooserActivity_MembersInjector {
  public static void injectPresenter(
      FileChooserActivity instance, FileChooserContract.Presenter presenter) {
    instance.fileChooserPresenter = presenter;
  }
}
