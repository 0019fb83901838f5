/*
 * Static setters that each write one dependency straight into a field of a BrowserFragment, so a
 * fragment created elsewhere can be filled after construction. There is no ordering between the
 * setters and no validation, and each simply overwrites its field. The fields are assigned
 * directly, so they must stay accessible from this package.
 */
package com.amazon.enterprise.access.android.browser.ui.browser;

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper;
import com.amazon.enterprise.access.android.browser.events.BrowserEventHandler;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabBackupManager;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooser;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabChooserPresenter;
import com.amazon.enterprise.access.android.browser.ui.browser.tab.TabManager;
import com.amazon.enterprise.access.android.browser.ui.history.HistoryObserver;
import com.amazon.enterprise.access.android.browser.ui.toolbar.BottomNavigationPresenter;
import com.amazon.enterprise.access.android.browser.ui.urlbar.OmniboxPresenter;
import com.amazon.enterprise.access.android.shared.crypto.SymmetricHelper;

/**
 * Has no state and declares no constructor; callers use it only through the static methods,
 * passing the target fragment first.
 */
public final class BrowserFragment_MembersInjector {
  public static void setBottomNavigationPresenter(BrowserFragment instance,
      BottomNavigationPresenter bottomNavigationPresenter) {
    instance.bottomNavigationPresenter = bottomNavigationPresenter;
  }

  public static void setBrowserContentPresenter(BrowserFragment instance,
      BrowserContentPresenter browserContentPresenter) {
    instance.browserContentPresenter = browserContentPresenter;
  }

  public static void setBrowserDatabaseHelper(BrowserFragment instance,
      BrowserDatabaseHelper browserDatabaseHelper) {
    instance.browserDatabaseHelper = browserDatabaseHelper;
  }

  public static void setBrowserEventHandler(BrowserFragment instance,
      BrowserEventHandler browserEventHandler) {
    instance.browserEventHandler = browserEventHandler;
  }

  public static void setHistoryObserver(BrowserFragment instance,
      HistoryObserver historyObserver) {
    instance.historyObserver = historyObserver;
  }

  /**
   * Writes to the field noOpTabManagerObserver, not a field named tabManagerObserver, so code
   * looking for the injected observer on the fragment must read noOpTabManagerObserver.
   */
  public static void setTabManagerObserver(BrowserFragment instance,
      TabManager.TabManagerObserver tabManagerObserver) {
    instance.noOpTabManagerObserver = tabManagerObserver;
  }

  public static void setOmniboxPresenter(BrowserFragment instance,
      OmniboxPresenter omniboxPresenter) {
    instance.omniboxPresenter = omniboxPresenter;
  }

  public static void setSymmetricHelper(BrowserFragment instance,
      SymmetricHelper symmetricHelper) {
    instance.symmetricHelper = symmetricHelper;
  }

  public static void setTabBackupManager(BrowserFragment instance,
      TabBackupManager tabBackupManager) {
    instance.tabBackupManager = tabBackupManager;
  }

  public static void setTabChooser(BrowserFragment instance, TabChooser tabChooser) {
    instance.tabChooser = tabChooser;
  }

  public static void setTabChooserPresenter(BrowserFragment instance,
      TabChooserPresenter tabChooserPresenter) {
    instance.tabChooserPresenter = tabChooserPresenter;
  }

  /**
   * Stores the TabManager as given; whether it is the same one other components receive depends
   * entirely on what the caller passes.
   */
  public static void setTabManager(BrowserFragment instance, TabManager tabManager) {
    instance.tabManager = tabManager;
  }
}
