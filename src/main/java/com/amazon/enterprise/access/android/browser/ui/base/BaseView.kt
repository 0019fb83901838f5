package com.amazon.enterprise.access.android.browser.ui.base

/**
 * Base view.
 */
interface BaseView<in T>
