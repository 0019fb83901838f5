/*
 * Sends an attached view the bundled FAQ asset URL. Calling loadFaqPage before attachView throws,
 * because faqView is lateinit.
 */
package com.amazon.enterprise.access.android.ui.faq

import com.amazon.enterprise.access.android.ui.base.BaseView

class FaqPresenter : FaqContract.Presenter {

    private lateinit var faqView: FaqContract.View

    override fun loadFaqPage() {
        faqView.showUrl("file:///android_asset/FAQ.html")
    }

    override fun <T> attachView(view: BaseView<T>) {
        this.faqView = view as FaqContract.View
    }
}
