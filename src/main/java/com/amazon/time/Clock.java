package com.amazon.time;

import com.amazon.time.model.Timestamp;

/**
 * Implemented both by the raw local clock and by the NTP-corrected clock.
 */
public interface Clock {
    /*
     * Returns the current time as an NTP timestamp.
     */
    Timestamp now();
}
