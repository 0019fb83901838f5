/*
 * Supplies a TabBackupManager by resolving a TabRepository from its provider and handing it to the
 * module's createTabBackupManager. get() delegates to the static provideTabBackupManager, which
 * also takes an already resolved repository, and create() wraps the constructor. Each get()
 * resolves the repository and calls the module once more.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBackupManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesTabBackupManagerFactory implements Factory {
  private final UrlbarModule module;

  private final Provider<TabRepository> tabRepository;

  public UrlbarModule_ProvidesTabBackupManagerFactory(UrlbarModule module,
      Provider<TabRepository> tabRepository) {
    this.module = module;
    this.tabRepository = tabRepository;
  }

  @Override
  public TabBackupManager get() {
    return provideTabBackupManager(module, tabRepository.get());
  }

  public static UrlbarModule_ProvidesTabBackupManagerFactory create(UrlbarModule module,
      Provider<TabRepository> tabRepository) {
    return new UrlbarModule_ProvidesTabBackupManagerFactory(module, tabRepository);
  }

  public static TabBackupManager provideTabBackupManager(UrlbarModule instance, TabRepository tabRepository) {
    // A null manager from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createTabBackupManager(tabRepository));
  }
}
