/*
 * Keeps pending MetricDatum values in one process-wide deque; enqueue appends at the tail, and
 * dequeue polls the head, returning null when the deque is empty.
 */
package com.amazon.enterprise.access.android.shared.metrics

import com.amazonaws.services.cloudwatch.model.MetricDatum

import java.util.concurrent.LinkedBlockingDeque

/**
 * Metrics queue
 */
internal class MetricsQueue{
    companion object {
        private val queue = LinkedBlockingDeque<MetricDatum>()

        fun enqueue(metricsDatum: MetricDatum){
            queue.offer(metricsDatum)
        }

        fun dequeue(): MetricDatum? = queue.poll()

        fun queueSize(): Int = queue.size
    }
}
