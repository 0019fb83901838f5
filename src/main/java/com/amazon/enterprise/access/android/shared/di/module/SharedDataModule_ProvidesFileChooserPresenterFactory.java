package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserContract;
import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;

import k1.b_2;

import l1.a_2;

/**
 * Context and interactor come from separate providers. Both are resolved when get() runs.
 */
public final class SharedDataModule_ProvidesFileChooserPresenterFactory implements a_2<FileChooserContract.Presenter> {
  private final SharedDataModule module;

  private final a_2<Context> contextProvider;

  private final a_2<FileChooserInteractor> interactorProvider;

  public SharedDataModule_ProvidesFileChooserPresenterFactory(SharedDataModule module,
      a_2<Context> contextProvider,
      a_2<FileChooserInteractor> interactorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FileChooserContract.Presenter get() {
    // The Context is resolved before the interactor. The interactor's own Context comes from a
    // separate query of the same binding.
    return provideFileChooserPresenter(module, contextProvider.get(), interactorProvider.get());
  }

  /**
   * This takes ready instances and bypasses the providers.
   */
  public static FileChooserContract.Presenter provideFileChooserPresenter(SharedDataModule instance,
      Context context, FileChooserInteractor interactor) {
    return b_2.c(instance.createFileChooserPresenter(context, interactor));
  }
}
