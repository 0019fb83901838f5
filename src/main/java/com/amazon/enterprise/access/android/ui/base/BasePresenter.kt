/*
 * Presenters attach to a view of any BaseView type parameter.
 */
package com.amazon.enterprise.access.android.ui.base

interface BasePresenter {
    fun <T> attachView(view: BaseView<T>)
}
