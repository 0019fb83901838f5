package com.amazon.switchyard.logging.metrics;

/**
 * The names of the metrics attached to metric events.
 */
public enum EventMetrics {
    SUCCESS,
    DURATION,
    ITEM_COUNT,
    FILE_SIZE
}
