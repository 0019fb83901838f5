/*
 * Lets a presenter bind to views of any type parameter.
 */
package com.amazon.enterprise.access.android.shared.ui.base

interface BasePresenter {
    fun <T> attachView(view: BaseView<T>)
}
