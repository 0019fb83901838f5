/*
 * Pairs a server's reply payload with the local time it arrived and computes round-trip delay,
 * clock offset and an error bound from four timestamps: origin T1, receive T2, transmit T3 and
 * destination T4.
 */
package com.amazon.time.ntp;

import com.amazon.time.model.Timestamp;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NtpResponse {
    /* 2^-20 seconds, roughly one microsecond */
    private static final double MIN_PRECISION = Math.pow(2, -20);
    private final String server;
    private final NtpPayload payload;
    private final Timestamp destinationTimestamp;

    public NtpResponse(final String server, final NtpPayload payload, final Timestamp destinationTimestamp) {
        this.server = server;
        this.payload = payload;
        this.destinationTimestamp = destinationTimestamp;
    }

    public double roundTripDelay() {
        Timestamp originTime = payload.getOriginTimestamp();
        Timestamp receiveTime = payload.getReceiveTimestamp();
        Timestamp transmitTime = payload.getTransmitTimestamp();
        // (T4 - T1) minus the server's holding time (T3 - T2): T1 0, T2 10.005, T3 10.006, T4
        // 0.011 gives 0.011 - 0.001 = 0.010 s.
        return destinationTimestamp.diff(originTime) - transmitTime.diff(receiveTime);
    }

    public Timestamp getDestinationTimestamp() {
        return destinationTimestamp;
    }

    public double maxError() {
        Timestamp originTime = payload.getOriginTimestamp();
        Timestamp destinationTime = getDestinationTimestamp();
        double clockPrecision = Math.pow(2, payload.precision());

        // Server precision plus 2^-20 s plus 15 parts per million of the local time elapsed
        // between T1 and T4.
        return clockPrecision + MIN_PRECISION + destinationTime.diff(originTime) * 1.5e-05;
    }

    public double localClockOffset() {
        Timestamp originTime = payload.getOriginTimestamp();
        Timestamp receiveTime = payload.getReceiveTimestamp();
        Timestamp transmitTime = payload.getTransmitTimestamp();
        Timestamp destinationTime = getDestinationTimestamp();

        double originAndDestAvg = ((destinationTime.toDouble() + originTime.toDouble()) / 2.0);
        double receiveAndTransmitAvg = ((transmitTime.toDouble() + receiveTime.toDouble()) / 2.0);

        // Average of the server stamps minus average of the local stamps; the example above gives
        // 10.0055 - 0.0055 = 10.0 s, the amount to add to the local clock.
        return receiveAndTransmitAvg - originAndDestAvg;
    }

    public NtpPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        NumberFormat timeFormatter = new DecimalFormat("0.00");
        StringBuilder buffer = new StringBuilder();

        buffer.append("NTP server: ").append(server).append("\n");
        buffer.append(payload).append("\n");
        buffer.append("Dest. timestamp:     ").append(destinationTimestamp).append("\n");
        buffer.append("Round-trip delay: ").append(timeFormatter.format(1000 * roundTripDelay())).append(" ms").append("\n");
        buffer.append("Local clock offset: ").append(timeFormatter.format(1000 * localClockOffset())).append(" ms");
        return buffer.toString();
    }
}
