/*
 * Sorts responses by ascending round-trip delay, placing nulls last and breaking ties by the
 * earlier destination timestamp.
 */
package com.amazon.time.ntp;

import java.util.Comparator;

public class NtpResponseDelayComparator implements Comparator<NtpResponse> {

    @Override
    public int compare(NtpResponse o1, NtpResponse o2) {
        // Covers two nulls as well as the same object.
        if (o1 == o2) {
            return 0;
        }

        if (o1 == null) {
            return 1;
        }

        if (o2 == null) {
            return -1;
        }

        if (o1.roundTripDelay() < o2.roundTripDelay()) {
            return -1;
        } else if (o1.roundTripDelay() > o2.roundTripDelay()) {
            return 1;
        }

        return o1.getDestinationTimestamp().compareTo(o2.getDestinationTimestamp());
    }

}
