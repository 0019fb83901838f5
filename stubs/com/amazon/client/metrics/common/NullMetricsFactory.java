// Stand-in for the outside metrics client library (not served): a metrics factory that records nothing.
package com.amazon.client.metrics.common;

/** Records no metrics. */
public class NullMetricsFactory implements MetricsFactory {
}
