/*
 * Keeps pending log events in one process-wide deque; events are appended at the tail and polled
 * from the head.
 */
package com.amazon.enterprise.access.android.shared.metrics

import com.amazonaws.services.logs.model.InputLogEvent

import java.util.concurrent.LinkedBlockingDeque

/**
 * Logs queue
 */
internal class LogsQueue{
    companion object {
        private val queue = LinkedBlockingDeque<InputLogEvent>()

        fun enqueue(logsEvent: InputLogEvent){
            queue.offer(logsEvent)
        }

        fun dequeue(): InputLogEvent? = queue.poll()

        fun queueSize(): Int = queue.size

        /**
         * Reversing first keeps batch order: for [a, b] it pushes b then a, leaving a at the head.
         */
        fun requeue(logsEvents: List<InputLogEvent>) = logsEvents.asReversed().forEach { queue.offerFirst(it) }
    }
}
