/*
 * Shows the top-services list through a ServicePresenter. setCatalogRepository must be called
 * before setupViews, because setupViews builds the presenter from that lateinit repository and
 * then refreshes it.
 */
package com.amazon.enterprise.access.android.browser.ui.services

import android.app.Fragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.enterprise.access.android.browser.R
import com.amazon.enterprise.access.android.browser.data.catalog.CatalogRepository

/**
 * {@code Fragment} used to display top service tiles
 * that are used to open new tabs
 */
class ServiceFragment : Fragment(), ServiceContract.View {

    private var presenter: ServicePresenter? = null
    private lateinit var catalogRepository: CatalogRepository

    /**
     * Must run before setupViews; otherwise reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun setCatalogRepository(catalogRepository: CatalogRepository) {
        this.catalogRepository = catalogRepository
    }

    fun setupViews(view: View) {
        val topServicesList = view.findViewById<RecyclerView>(R.id.top_services_list)
        presenter = ServicePresenter(catalogRepository, topServicesList)
        this.refresh()
    }

    /**
     * Does nothing until setupViews has created the presenter.
     */
    fun refresh() {
        presenter?.refreshServices()
    }

}
