package com.amazon.enterprise.access.android.ui.base

// empty marker interface
interface BaseView<T>
