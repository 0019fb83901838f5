/*
 * Lists metric categories; recordEventMetric submits events under APP.
 */
package com.amazon.enterprise.access.android.shared.metrics.models

enum class MetricType {
    PERFORMANCE,
    APP,
    OWNED_SERVICES,
    CONSUMED_SERVICES,
    CORP_SERVICES,
    BROWSER,
    AEA_AUTH
}
