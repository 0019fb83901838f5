/*
 * Tracks one server's last eight query results and derives from them the figures used to rank and
 * filter peers. Each addSample pushes a response, or null for a failed query, into the ring and
 * recomputes: the lowest-delay sample becomes bestSample, and the offset field and jitter are
 * rebuilt from the sorted samples. Methods that read bestSample need at least one non-null sample,
 * so callers check isUsable first.
 */
package com.amazon.time.ntp;

import com.amazon.time.misc.CircularBuffer;
import com.amazon.time.model.Timestamp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class NtpPeer {

    /*
     * Base dispersion, indexed by the number of samples held.
     */
    private final static double[] filterWeights = new double[]{
            15.9375,
            7.9375,
            3.9375,
            1.9375,
            0.9375,
            0.4375,
            0.1875,
            0.0625,
            0.0,
    };

    /**
     * A null added here still takes a slot, so a failed query pushes out the oldest sample.
     */
    private final CircularBuffer<NtpResponse> samples = new CircularBuffer<NtpResponse>(8);
    private final String name;
    private NtpResponse bestSample;
    private double offset;
    private double jitter;

    public NtpPeer(final String name) {
        this.name = name;
    }

    /*
     * Recomputes the best sample, the dispersion and the jitter from the
     * buffered samples, ordered by round-trip delay.
     */
    private void updateStatistics() {
        double jitterAccum = 0d;

        ArrayList<NtpResponse> sortedSamples = sortedSamples(samples);
        // If every buffered entry is null, the previous best sample and figures stay as they were.
        if (sortedSamples.isEmpty()) {
            return;
        }

        bestSample = sortedSamples.get(0);
        // The offset field starts from the base weight for the sample count (one sample 7.9375,
        // eight samples 0.0) and then adds each sample's maxError, halved once per rank.
        offset = filterWeights[sortedSamples.size()];
        jitter = Double.NaN;

        int index = 0;
        long weight = 1;
        while (index < sortedSamples.size()) {
            offset += sortedSamples.get(index).maxError() / weight;
            // Squares each sample's distance from the best sample's offset; the best sample itself
            // adds zero.
            jitterAccum += Math.pow(sortedSamples.get(index).localClockOffset() - getSampleOffset(), 2.0);
            index++;
            weight *= 2;
        }

        if (sortedSamples.size() > 1) {
            // With offsets 0.010 and 0.012 s and the first best, the sum is 0.000004, its root
            // 0.002, divided by n-1 = 1 gives 0.002. With one sample jitter stays NaN, so
            // rootDistance is NaN and isUsable is false: a peer needs two non-null samples.
            jitter = (1.0 / ((double) sortedSamples.size() - 1.0)) * Math.pow(jitterAccum, 0.5);
        }
    }

    private ArrayList<NtpResponse> sortedSamples(final CircularBuffer<NtpResponse> buffer) {
        ArrayList<NtpResponse> result = new ArrayList<NtpResponse>(buffer.size());
        for (int i = 0; i < buffer.size(); i++) {
            NtpResponse item = buffer.get(i);

            if (item != null) {
                result.add(item);
            }
        }

        Collections.sort(result, new NtpResponseDelayComparator());
        return result;
    }

    public double getDelay() {
        return bestSample.roundTripDelay();
    }

    public double getJitter() {
        return jitter;
    }

    public double getOffset() {
        return offset;
    }

    /*
     * Clock offset of the peer relative to the local clock, taken from the
     * best sample.
     */
    public double getSampleOffset() {
        return bestSample.localClockOffset();
    }

    /*
     * Root distance: an estimate of the peer's maximum error relative to
     * the root clock.
     */
    public double rootDistance() {
        // Half of root delay plus round-trip delay, plus root dispersion and the sample's
        // maxError, plus jitter.
        NtpPayload payload = bestSample.getPayload();
        return (payload.rootDelay() + bestSample.roundTripDelay()) / 2.0
                + (payload.rootDispersion() + bestSample.maxError())
                + (getDestinationTimestamp().toDouble() - getDestinationTimestamp().toDouble()) * 1.5e-05
                + getJitter();

    }

    public String getName() {return name;}

    /*
     * Half the round-trip delay of the best sample plus the dispersion.
     */
    public double distance() {
        return getDelay() / 2.0 + getOffset();
    }

    public Timestamp getDestinationTimestamp() {
        return bestSample.getDestinationTimestamp();
    }

    public boolean isUsable() {
        if (bestSample == null) {
            return false;
        }

        // Rejects a root distance above one second, a stratum above 16 or a maxError above 16
        // seconds.
        if (Double.isNaN(rootDistance()) || rootDistance() > 1.0) {
            return false;
        }

        if (bestSample.getPayload().stratum() > 16) {
            return false;
        }

        if (bestSample.maxError() > 16) {
            return false;
        }
        return true;
    }

    public void addSample(final NtpResponse sample) {
        samples.add(sample);
        updateStatistics();
    }

    @Override
    public String toString() {
        if (bestSample == null) {
            return name + " (no samples yet) ";
        }

        return name + "\t" +
                getDestinationTimestamp() +
                "\to:" + new DecimalFormat("0.00").format(getSampleOffset() * 1000) + "ms" +
                "\td:" + new DecimalFormat("0.00").format(getDelay() * 1000) + "ms" +
                "\tj:" + new DecimalFormat("0.00").format(getJitter() * 1000) + "ms" +
                "\tdisp:" + new DecimalFormat("0.00").format(getOffset() * 1000) + "ms" +
                "\tdist:" + new DecimalFormat("0.000000").format(distance()) +
                "\troot_dist:" + new DecimalFormat("0.000000").format(rootDistance());
    }
}
