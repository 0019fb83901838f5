// Stand-in for the outside metrics client library (not served): only the type the app hands on.
package com.amazon.client.metrics.common;

/** A source of metric events; the crash detection takes one. */
public interface MetricsFactory {
}
