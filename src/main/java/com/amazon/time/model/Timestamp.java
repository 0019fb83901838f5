/*
 * Mutable NTP time value: whole seconds since 1900 plus a fraction counted in units of 2^-32
 * seconds. Conversions to double, Unix milliseconds, Date and a UTC string all derive from these
 * two fields, and ordering, equality and hashing compare both.
 */
package com.amazon.time.model;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Timestamp implements Comparable<Timestamp> {
    private final static TimeZone gmtZone = TimeZone.getTimeZone("GMT");

    private long seconds;
    private long fraction;

    public Timestamp(final long seconds, long fraction) {
        setSeconds(seconds);
        setFraction(fraction);
    }

    public Timestamp(double seconds) {
        setFromDouble(seconds);
    }

    @Override
    public int compareTo(final Timestamp timestamp) {
        // Orders by seconds first and consults the fraction only when the seconds are equal.
        if (this.getSeconds() < timestamp.getSeconds()) {
            return -1;
        } else if (this.getSeconds() > timestamp.getSeconds()) {
            return 1;
        } else if (this.getFraction() < timestamp.getFraction()) {
            return -1;
        } else if (this.getFraction() > timestamp.getFraction()) {
            return 1;
        }

        return 0;
    }

    public Date toDate() {
        return new Date(toUnixMillis());
    }

    /**
     * Divides the fraction by 2^32, so a fraction of 2147483648 adds 0.5 s.
     */
    public double toDouble() {
        return seconds + (((double) fraction) / 4294967296.0);
    }

    public long getFraction() {
        return fraction;
    }

    public long getSeconds() {
        return seconds;
    }

    @Override
    public boolean equals(final Object compare) {
        if (this == compare) {
            return true;
        }
        if (compare == null) {
            return false;
        }

        if (getClass() != compare.getClass()) {
            return false;
        }
        Timestamp compareS = (Timestamp) compare;
        return (fraction == compareS.fraction) && (seconds == compareS.seconds);
    }

    /**
     * Rounds the fraction to whole milliseconds; a fraction of 2147483648 gives 500.
     */
    public long toUnixMillis() {
        long unixSeconds = seconds - 2208988800L;
        long millis = (long) Math.round(((double) fraction * 1000.0) / 4294967296.0);

        return (unixSeconds * 1000L) + millis;
    }

    /**
     * Difference in seconds as a double, positive when this timestamp is later than b.
     */
    public double diff(final Timestamp b) {
        return this.toDouble() - b.toDouble();
    }

    /**
     * Truncates toward zero for the seconds and scales the remainder by 2^32; 3.25 gives seconds 3
     * and fraction 1073741824.
     */
    public void setFromDouble(double timestamp) {
        seconds = (long) timestamp;
        fraction = (long) ((timestamp - (double) seconds) * (4294967296.0));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = (prime * result) + (int) (fraction ^ (fraction >>> 32));
        result = (prime * result) + (int) ((seconds >>> 32) ^ seconds);

        return result;
    }

    public void setFraction(final long fraction) {this.fraction = fraction;}

    public void setSeconds(final long seconds) {this.seconds = seconds;}

    @Override
    public String toString() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        NumberFormat fractionFormat = new DecimalFormat(".000000Z");

        double fractionDecimal = ((double) fraction) / 4294967296.0;

        dateFormat.setTimeZone(gmtZone);
        // The date part drops the fraction, which is appended separately as six decimals by the
        // DecimalFormat pattern, for example .500000Z.
        return dateFormat.format(new Date((seconds - 2208988800L) * 1000L)) + fractionFormat.format(fractionDecimal);
    }
}
