package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBackupManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;

import k1.b_2;

import l1.a_2;

/**
 * Builds a TabBackupManager through the module from a TabRepository provider.
 */
public final class UrlbarModule_ProvidesTabBackupManagerFactory implements a_2 {
  private final UrlbarModule module;

  private final a_2<TabRepository> tabRepository;

  public UrlbarModule_ProvidesTabBackupManagerFactory(UrlbarModule module,
      a_2<TabRepository> tabRepository) {
    this.module = module;
    this.tabRepository = tabRepository;
  }

  /**
   * The repository is requested on every call. Each manager the module builds is paired with
   * whatever that provider returns at that moment.
   */
  @Override
  public TabBackupManager get() {
    return provideTabBackupManager(module, tabRepository.get());
  }

  public static UrlbarModule_ProvidesTabBackupManagerFactory create(UrlbarModule module,
      a_2<TabRepository> tabRepository) {
    return new UrlbarModule_ProvidesTabBackupManagerFactory(module, tabRepository);
  }

  public static TabBackupManager provideTabBackupManager(UrlbarModule instance, TabRepository tabRepository) {
    return b_2.c(instance.createTabBackupManager(tabRepository));
  }
}
