/*
 * Marker interface with no members, typed by T, that presenters attach to.
 */
package com.amazon.enterprise.access.android.shared.ui.base

interface BaseView<T>
