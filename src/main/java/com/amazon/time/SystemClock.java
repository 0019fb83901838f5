/*
 * Produces NTP timestamps from one wall-clock reading taken at construction, advanced afterwards
 * by the monotonic nanosecond counter, so later changes to the wall clock do not alter the values
 * returned.
 */
package com.amazon.time;

import com.amazon.time.model.Timestamp;

import java.util.concurrent.TimeUnit;

/*
 * Reads the operating system's wall clock once at construction and
 * advances it with System.nanoTime afterwards.
 */
public class SystemClock implements Clock {
    private final static long nanosPerSecond = TimeUnit.SECONDS.toNanos(1);
    private final static long nanosPerMillisecond = TimeUnit.MILLISECONDS.toNanos(1);
    private final static long millisPerSecond = TimeUnit.SECONDS.toMillis(1);
    private final long startNanoTime;
    private final long startSubsecondNanos;
    private final long ntpSecondsAtStart;


    public SystemClock() {
        long tzeroA = System.nanoTime();
        long millis = System.currentTimeMillis();
        long tzeroB = System.nanoTime();
        // 2208988800 is the number of seconds between the 1900 NTP epoch and the 1970 Unix epoch.
        ntpSecondsAtStart = (millis / millisPerSecond) + 2208988800L;
        startSubsecondNanos = (millis - ((millis / millisPerSecond) * millisPerSecond)) * nanosPerMillisecond;
        // Averages the two counter readings that bracket the wall-clock read; halving each before
        // adding keeps the sum from overflowing.
        startNanoTime = (tzeroA >> 1) + (tzeroB >> 1);
    }

    @Override
    public Timestamp now() {
        long nanosSinceStart = (System.nanoTime() - startNanoTime) + startSubsecondNanos;
        long secondsSinceStart = nanosSinceStart / nanosPerSecond;
        // Scales the leftover nanoseconds to units of 2^-32 s: 500,000,000 ns gives 2147483648.
        long fraction = ((nanosSinceStart - (secondsSinceStart * nanosPerSecond)) * 4294967296L) / nanosPerSecond;
        return new Timestamp(ntpSecondsAtStart + secondsSinceStart, fraction);
    }

}
