package com.amazon.switchyard.logging;

/**
 * Emitter of time-to-live metrics.
 *
 */
interface TimeToLiveMetricEmitter {

    /**
     * Emits time-to-live metrics.
     */
    void emit();

}
