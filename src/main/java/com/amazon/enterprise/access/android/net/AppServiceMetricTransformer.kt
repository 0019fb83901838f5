package com.amazon.enterprise.access.android.net

import com.amazon.enterprise.access.android.shared.metrics.ServiceMetricTransformer
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import java.net.URI

/**
 * Implementation of ServiceMetricTransformer
 */
class AppServiceMetricTransformer : ServiceMetricTransformer() {
    private val ownedList = setOf(
        URI("https://devicemgmt.corp.example/pdm/").host, // PDM
        URI("https://appdist.corp.example").host // Appdist
    )
    // PDM SCEP URL is part of PDM service so we need special handling
    private val scepHostCommon = URI("https://devicemgmt.corp.example/pdm/").host
    private val corpList = setOf(
        URI("https://cms-api.corp.example/prod/").host, // CMS
    )

    override fun resolveMetricType(apiName: String): MetricType {
        // Any apiName containing the SCEP host counts as owned, so full URLs or paths under it
        // match; the set lookups below need the exact host.
        if (apiName.contains(scepHostCommon)) {
            return MetricType.OWNED_SERVICES
        }
        return when {
            ownedList.contains(apiName) -> MetricType.OWNED_SERVICES
            corpList.contains(apiName) -> MetricType.CORP_SERVICES
            else -> MetricType.CONSUMED_SERVICES
        }
    }

    private val serverUrlPath = "/pdm/server"
    private val pdmCheckinUrl = "/pdm/checkin"
    override fun sanitizePath(path: String): String {
        // Some PDM paths are reported truncated to their common prefix.
        return when {
            // Checkin is tested before server, so a path containing both maps to "/pdm/checkin";
            // for example, "/pdm/server/abc" becomes "/pdm/server".
            path.contains(pdmCheckinUrl) -> pdmCheckinUrl
            path.contains(serverUrlPath) -> serverUrlPath
            else -> path
        }
    }
}
