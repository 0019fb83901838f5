/*
 * Declares the one injection method that fills a BrowserFragment's members.
 */
package com.amazon.enterprise.access.android.browser.di.component;

import com.amazon.enterprise.access.android.browser.ui.browser.BrowserFragment;

public interface UrlbarComponent {
    void inject(BrowserFragment fragment);
}
