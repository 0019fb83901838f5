/*
 * Supplies a WebViewPresenter by resolving a FrameLayout, a ProgressBar and a PreferencesHelper
 * from three providers and passing them to UrlbarModule.createWebViewPresenter. get() resolves
 * them in that order on every call and forwards to the static provideWebViewPresenter, which
 * rejects a null result.
 */
package com.amazon.enterprise.access.android.browser.di.module;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amazon.enterprise.access.android.browser.ui.browser.WebViewPresenter;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlbarModule_ProvidesWebViewPresenterFactory implements Factory<WebViewPresenter> {
  private final UrlbarModule module;

  /**
   * The layout comes from whichever Provider is handed in at creation. It is tied to
   * getWebViewContainer only if the caller wires it that way.
   */
  private final Provider<FrameLayout> layout;

  private final Provider<ProgressBar> progressBar;

  private final Provider<PreferencesHelper> preferencesHelper;

  /**
   * Stores the three providers unresolved and unchecked, so none of them is touched until get().
   */
  public UrlbarModule_ProvidesWebViewPresenterFactory(UrlbarModule module,
      Provider<FrameLayout> layout, Provider<ProgressBar> progressBar,
      Provider<PreferencesHelper> preferencesHelper) {
    this.module = module;
    this.layout = layout;
    this.progressBar = progressBar;
    this.preferencesHelper = preferencesHelper;
  }

  public static UrlbarModule_ProvidesWebViewPresenterFactory create(UrlbarModule module,
      Provider<FrameLayout> layout, Provider<ProgressBar> progressBar,
      Provider<PreferencesHelper> preferencesHelper) {
    return new UrlbarModule_ProvidesWebViewPresenterFactory(module, layout, progressBar, preferencesHelper);
  }

  public static WebViewPresenter provideWebViewPresenter(UrlbarModule instance, FrameLayout layout,
      ProgressBar progressBar, PreferencesHelper preferencesHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createWebViewPresenter(layout, progressBar, preferencesHelper));
  }

  /**
   * Nothing is cached: each call resolves all three providers again and calls
   * createWebViewPresenter again, so a layout or progress bar from an earlier call is reused only
   * if the providers return the same objects.
   */
  @Override
  public WebViewPresenter get() {
    return provideWebViewPresenter(module, layout.get(), progressBar.get(), preferencesHelper.get());
  }
}
