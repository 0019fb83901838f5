/*
 * Holds a 48-byte NTP packet and decodes or encodes its fields at fixed offsets; a new instance is
 * a version 3 client (mode 3) request with all other bytes zero. The array returned by getData is
 * the live buffer, so bytes written into it, for example by a socket receive, change what every
 * getter returns.
 */
package com.amazon.time.ntp;

import com.amazon.time.model.Timestamp;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import static com.amazon.time.misc.Binary.readString;
import static com.amazon.time.misc.Binary.readTimestamp;
import static com.amazon.time.misc.Binary.readUint32;
import static com.amazon.time.misc.Binary.readUint32Word;
import static com.amazon.time.misc.Binary.toUnsigned;
import static com.amazon.time.misc.Binary.writeTimestamp;

public class NtpPayload {
    private byte[] data = new byte[48];

    public NtpPayload() {
        setMode(3);
        setVersion(3);
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Byte 0 packs the leap indicator in bits 7-6, version in bits 5-3 and mode in bits 2-0;
     * masking after the shift discards sign extension.
     */
    public int leapIndicator() {
        return (int) ((data[0] >> 6) & 0x3);
    }

    public int mode() {
        return (int) ((data[0] >> 0) & 0x7);
    }

    /**
     * Offsets 16, 24, 32 and 40 hold the reference, origin, receive and transmit timestamps, eight
     * bytes each.
     */
    public Timestamp getOriginTimestamp() {
        return readTimestamp(data, 24);
    }

    public byte pollInterval() {
        return data[2];
    }

    /**
     * Signed power-of-two exponent: -20 means 2^-20 seconds.
     */
    public byte precision() {
        return data[3];
    }

    public Timestamp getReceiveTimestamp() {
        return readTimestamp(data, 32);
    }

    public String referenceIdentifier() {
        long st = stratum();
        int version = version();

        // Stratum 0 or 1 carries a four-character ASCII code; above that, version 3 holds an IPv4
        // address, printed dotted.
        if (st < 2) {
            return readString(data, 12, 4, "ASCII");
        } else if (version == 3) {
            //if IPv4 address
            return toUnsigned(data[12]) + "." +
                    toUnsigned(data[13]) + "." +
                    toUnsigned(data[14]) + "." +
                    toUnsigned(data[15]);
        } else {
            return "Not Yet Supported: version=" + version + ", stratum=" + st;
        }
    }

    public Timestamp getReferenceTimestamp() {
        return readTimestamp(data, 16);
    }

    /**
     * 16.16 fixed point, so 0x00018000 gives 1.5 seconds; this read keeps the sign, while
     * rootDispersion below reads unsigned.
     */
    public double rootDelay() {
        return readUint32(data, 4) / 65536d;
    }

    public double rootDispersion() {

        return readUint32Word(data, 8) / 65536d;
    }

    public int stratum() {
        return (int) toUnsigned(data[1]);
    }

    public Timestamp getTransmitTimestamp() {
        return readTimestamp(data, 40);
    }

    public int version() {
        return (int) ((data[0] >> 3) & 0x7);

    }

    public void setMode(int mode) {
        // Clears the low three bits before OR-ing in the mode, so mode must be 0-7 to leave the
        // version bits untouched.
        data[0] = (byte) ((data[0] & 0xF8) | ((mode) << 0));
    }

    public void setOriginTimestamp(Timestamp timestamp) {
        writeTimestamp(data, 24, timestamp);
    }

    public void setTransmitTimestamp(Timestamp timestamp) {
        writeTimestamp(data, 40, timestamp);
    }

    public void setVersion(int version) {
        // 0xC7 clears bits 5-3 only, leaving leap indicator and mode intact; version must be 0-7.
        data[0] = (byte) ((data[0] & 0xC7) | ((version) << 3));
    }

    @Override
    public String toString() {
        NumberFormat timeFormat = new DecimalFormat("0.00");
        NumberFormat precisionFormat = new DecimalFormat("0.#E0");
        // Converts the precision exponent into seconds for display.
        double precisionSeconds = Math.pow(2, precision());
        StringBuilder buffer = new StringBuilder();

        buffer.append("Leap Indicator: ").append(leapIndicator()).append("\n");
        buffer.append("Version: ").append(version()).append("\n");
        buffer.append("Mode: ").append(mode()).append("\n");
        buffer.append("Stratum: ").append(stratum()).append("\n");
        buffer.append("Poll Interval: ").append(pollInterval()).append("\n");
        buffer.append("Precision: ").append(precision()).append(" (").append(precisionFormat.format(precisionSeconds)).append(" seconds)").append("\n");
        buffer.append("Root delay: ").append(timeFormat.format(1000 * rootDelay())).append(" ms").append("\n");
        buffer.append("Root dispersion: ").append(timeFormat.format(1000 * rootDispersion())).append(" ms").append("\n");
        buffer.append("Reference identifier: ").append(referenceIdentifier()).append("\n");
        buffer.append("Reference timestamp: ").append(getReferenceTimestamp()).append("\n");
        buffer.append("Origin timestamp:    ").append(getOriginTimestamp()).append("\n");
        buffer.append("Receive timestamp:   ").append(getReceiveTimestamp()).append("\n");
        buffer.append("Transmit timestamp:  ").append(getTransmitTimestamp());

        return buffer.toString();

    }
}
