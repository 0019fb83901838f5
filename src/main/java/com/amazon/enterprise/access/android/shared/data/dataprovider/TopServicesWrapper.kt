/*
 * Pairs the top services list with an integer version, the form DataProvider returns.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.amazon.enterprise.access.android.shared.data.catalog.TopServiceItem

class TopServicesWrapper constructor(
    val topServices: List<TopServiceItem>,
    val version: Int
)
