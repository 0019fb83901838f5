/*
 * Builds the file chooser presenter from a Context and a FileChooserInteractor. Both are taken
 * from providers on each get() and forwarded to the module's createFileChooserPresenter. The
 * interactor parameter is the type bound by the module's createFileChooserInteractor.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserContract;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesFileChooserPresenterFactory implements Factory<FileChooserContract.Presenter> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FileChooserInteractor> interactorProvider;

  public SharedDataModule_ProvidesFileChooserPresenterFactory(SharedDataModule module,
      Provider<Context> contextProvider,
      Provider<FileChooserInteractor> interactorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FileChooserContract.Presenter get() {
    // The Context is resolved before the interactor. An exception from either provider leaves
    // get() before the module is called.
    return provideFileChooserPresenter(module, contextProvider.get(), interactorProvider.get());
  }

  public static FileChooserContract.Presenter provideFileChooserPresenter(SharedDataModule instance,
      Context context, FileChooserInteractor interactor) {
    // Rejects a null presenter with NullPointerException; the module method always constructs one.
    return Preconditions.checkNotNullFromProvides(instance.createFileChooserPresenter(context, interactor));
  }
}
