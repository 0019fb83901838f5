package com.amazon.time.model;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * An immutable time.
 */
public final class Time {

    /**
     * An absolute time in NTP seconds since Jan 1st, 1900, 00:00:00 UTC.
     */
    private Timestamp timestamp;

    /**
     * The maximum error in seconds of the clock relative to true UTC time.
     */
    private double dispersion = Double.NaN;

    /**
     * Leaves dispersion as NaN, meaning the error bound is unknown.
     */
    public Time(final Timestamp timestamp) {this.timestamp = timestamp;}

    public Time(final Timestamp timestamp, double dispersion) {
        this.timestamp = timestamp;
        this.dispersion = dispersion;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Six decimals of a second give microsecond resolution.
        NumberFormat dispersionFormat = new DecimalFormat("0.000000");
        return timestamp.toString() + " (" + "+/- " + dispersionFormat.format(dispersion) + ")";
    }

}
