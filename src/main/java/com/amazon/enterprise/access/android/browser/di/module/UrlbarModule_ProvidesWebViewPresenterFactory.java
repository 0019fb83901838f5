package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

public final class UrlbarModule_ProvidesWebViewPresenterFactory implements a_2<WebViewPresenter> {
  private final UrlbarModule module;

  /**
   * The layout comes from whichever a_2 is handed in at creation. It is tied to
   * getWebViewContainer only if the caller wires it that way.
   */
  private final a_2<FrameLayout> layout;

  private final a_2<ProgressBar> progressBar;

  private final a_2<PreferencesHelper> preferencesHelper;

  public UrlbarModule_ProvidesWebViewPresenterFactory(UrlbarModule module,
      a_2<FrameLayout> layout, a_2<ProgressBar> progressBar,
      a_2<PreferencesHelper> preferencesHelper) {
    this.module = module;
    this.layout = layout;
    this.progressBar = progressBar;
    this.preferencesHelper = preferencesHelper;
  }

  public static UrlbarModule_ProvidesWebViewPresenterFactory create(UrlbarModule module,
      a_2<FrameLayout> layout, a_2<ProgressBar> progressBar,
      a_2<PreferencesHelper> preferencesHelper) {
    return new UrlbarModule_ProvidesWebViewPresenterFactory(module, layout, progressBar, preferencesHelper);
  }

  public static WebViewPresenter provideWebViewPresenter(UrlbarModule instance, FrameLayout layout,
      ProgressBar progressBar, PreferencesHelper preferencesHelper) {
    return b_2.c(instance.createWebViewPresenter(layout, progressBar, preferencesHelper));
  }

  @Override
  public WebViewPresenter get() {
    // Layout, progress bar and preferences are fetched in that order on every call, and
    // createWebViewPresenter runs again each time, so no presenter is held here.
    return provideWebViewPresenter(module, layout.get(), progressBar.get(), preferencesHelper.get());
  }
}
