/*
 * Factory for FileChooserInteractor: get() resolves a Context and passes it to the module's
 * createFileChooserInteractor, which wraps it in FileChooserInteractorImpl.
 */
package com.amazon.enterprise.access.android.shared.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.ui.fileChooser.FileChooserInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedDataModule_ProvidesFileChooserInteractorFactory implements Factory<FileChooserInteractor> {
  private final SharedDataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the Context provider unresolved, so each get() fetches the binding at that moment.
   */
  public SharedDataModule_ProvidesFileChooserInteractorFactory(SharedDataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileChooserInteractor get() {
    return provideFileChooserInteractor(module, contextProvider.get());
  }

  /**
   * Static creation helper used in place of the constructor, with the same arguments.
   */
  public static SharedDataModule_ProvidesFileChooserInteractorFactory create(SharedDataModule module,
      Provider<Context> contextProvider) {
    return new SharedDataModule_ProvidesFileChooserInteractorFactory(module, contextProvider);
  }

  public static FileChooserInteractor provideFileChooserInteractor(SharedDataModule instance,
      Context context) {
    // Null-checked result of the module call, which always returns a new interactor.
    return Preconditions.checkNotNullFromProvides(instance.createFileChooserInteractor(context));
  }
}
