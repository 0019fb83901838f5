package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;

import k1.b_2;

import l1.a_2;

/**
 * The FileChooserPresenter factory also requests this interactor through its own provider.
 */
public final class SharedDataModule_ProvidesFileChooserInteractorFactory implements a_2<FileChooserInteractor> {
  private final SharedDataModule module;

  private final a_2<Context> contextProvider;

  public SharedDataModule_ProvidesFileChooserInteractorFactory(SharedDataModule module,
      a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileChooserInteractor get() {
    return provideFileChooserInteractor(module, contextProvider.get());
  }

  /**
   * This is equivalent to the constructor. Nothing is resolved until get().
   */
  public static SharedDataModule_ProvidesFileChooserInteractorFactory create(SharedDataModule module,
      a_2<Context> contextProvider) {
    return new SharedDataModule_ProvidesFileChooserInteractorFactory(module, contextProvider);
  }

  /**
   * The Context is passed straight through to createFileChooserInteractor.
   */
  public static FileChooserInteractor provideFileChooserInteractor(SharedDataModule instance,
      Context context) {
    return b_2.c(instance.createFileChooserInteractor(context));
  }
}
