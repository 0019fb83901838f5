/*
 * Builds a TabManager on demand by asking ten Provider objects for a tab builder, tab repository,
 * history, legacy and active bookmarks, entries, catalog, preferences, web-request guardian and
 * protocol helper, then handing them with the module to UrlbarModule.createTabManager. The
 * constructor and the static create only store the module and providers, and nothing is resolved
 * until get(). get() forwards to the static provideTabManager, so both paths apply the same
 * non-null check to the module's result.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import com.amazon.enterprise.access.android.browser.data.bookmarks.ActiveBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.bookmarks.LegacyBookmarksRepository;
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository;
import com.amazon.enterprise.access.android.browser.data.entries.EntriesRepository;
import com.amazon.enterprise.access.android.browser.data.history.HistoryRepository;
import com.amazon.enterprise.access.android.browser.ui.browser.ProtocolHelper;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBuilder;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabRepository;
import com.amazon.enterprise.access.android.browser.utils.ForesWebRequestGuardian;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so a caller holding this object gets a TabManager through get().
 * The class keeps no TabManager of its own, so whether one is shared or rebuilt depends on how the
 * caller wraps this factory.
 */
public final class UrlbarModule_ProvidesTabManagerFactory implements Factory<TabManager> {
  /**
   * The module whose createTabManager does the actual construction; every get() calls it on this
   * same instance.
   */
  private final UrlbarModule module;

  private final Provider<TabBuilder> tabBuilder;

  private final Provider<TabRepository> tabRepository;

  private final Provider<HistoryRepository> historyRepository;

  private final Provider<LegacyBookmarksRepository> legacyBookmarksRepository;

  private final Provider<ActiveBookmarksRepository> activeBookmarksRepository;

  private final Provider<EntriesRepository> entriesRepository;

  private final Provider<CatalogRepository> catalogRepository;

  private final Provider<PreferencesHelper> preferencesHelper;

  private final Provider<ForesWebRequestGuardian> foresWebRequestGuardian;

  private final Provider<ProtocolHelper> protocolHelper;

  /**
   * Stores the references as given, with no null checks, so a null module or Provider is not
   * caught here; it surfaces as a NullPointerException only when get() dereferences it.
   */
  public UrlbarModule_ProvidesTabManagerFactory(UrlbarModule module,
      Provider<TabBuilder> tabBuilder, Provider<TabRepository> tabRepository,
      Provider<HistoryRepository> historyRepository,
      Provider<LegacyBookmarksRepository> legacyBookmarksRepository,
      Provider<ActiveBookmarksRepository> activeBookmarksRepository,
      Provider<EntriesRepository> entriesRepository, Provider<CatalogRepository> catalogRepository,
      Provider<PreferencesHelper> preferencesHelper,
      Provider<ForesWebRequestGuardian> foresWebRequestGuardian, Provider<ProtocolHelper> protocolHelper) {
    this.module = module;
    this.tabBuilder = tabBuilder;
    this.tabRepository = tabRepository;
    this.historyRepository = historyRepository;
    this.legacyBookmarksRepository = legacyBookmarksRepository;
    this.activeBookmarksRepository = activeBookmarksRepository;
    this.entriesRepository = entriesRepository;
    this.catalogRepository = catalogRepository;
    this.preferencesHelper = preferencesHelper;
    this.foresWebRequestGuardian = foresWebRequestGuardian;
    this.protocolHelper = protocolHelper;
  }

  /**
   * Same as the constructor, offered as a static entry point; the eleven arguments are passed
   * straight through in the constructor's order, so the two parameter lists must stay aligned.
   */
  public static UrlbarModule_ProvidesTabManagerFactory create(UrlbarModule module,
      Provider<TabBuilder> tabBuilder, Provider<TabRepository> tabRepository,
      Provider<HistoryRepository> historyRepository,
      Provider<LegacyBookmarksRepository> legacyBookmarksRepository,
      Provider<ActiveBookmarksRepository> activeBookmarksRepository,
      Provider<EntriesRepository> entriesRepository, Provider<CatalogRepository> catalogRepository,
      Provider<PreferencesHelper> preferencesHelper,
      Provider<ForesWebRequestGuardian> foresWebRequestGuardian, Provider<ProtocolHelper> protocolHelper) {
    return new UrlbarModule_ProvidesTabManagerFactory(module, tabBuilder, tabRepository, historyRepository, legacyBookmarksRepository, activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper, foresWebRequestGuardian, protocolHelper);
  }

  /**
   * Static so a caller that already holds the resolved dependencies can build a TabManager without
   * a factory instance. The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static TabManager provideTabManager(UrlbarModule instance, TabBuilder tabBuilder,
      TabRepository tabRepository, HistoryRepository historyRepository,
      LegacyBookmarksRepository legacyBookmarksRepository,
      ActiveBookmarksRepository activeBookmarksRepository, EntriesRepository entriesRepository,
      CatalogRepository catalogRepository, PreferencesHelper preferencesHelper,
      ForesWebRequestGuardian foresWebRequestGuardian, ProtocolHelper protocolHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createTabManager(tabBuilder, tabRepository, historyRepository, legacyBookmarksRepository, activeBookmarksRepository, entriesRepository, catalogRepository, preferencesHelper, foresWebRequestGuardian, protocolHelper));
  }

  /**
   * Resolves each Provider exactly once per call, in field order from tabBuilder to
   * protocolHelper, before calling the module, so a failure in any provider stops the call before
   * createTabManager runs. The TabRepository factory in this package also takes a TabBuilder, and
   * whether both receive one object depends on the Provider wiring.
   */
  @Override
  public TabManager get() {
    return provideTabManager(module, tabBuilder.get(), tabRepository.get(), historyRepository.get(), legacyBookmarksRepository.get(), activeBookmarksRepository.get(), entriesRepository.get(), catalogRepository.get(), preferencesHelper.get(), foresWebRequestGuardian.get(), protocolHelper.get());
  }
}
