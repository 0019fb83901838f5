package com.amazon.time;

import com.amazon.time.model.Time;
import com.amazon.time.model.Timestamp;
import com.amazon.time.ntp.NtpClient;
import com.amazon.time.ntp.NtpPeer;
import com.amazon.time.ntp.NtpResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clock shifted by the best peer's offset from the last sync. Until a sync finds a usable peer, it
 * returns the wrapped clock's time unchanged.
 */
public class NtpClock implements Clock {
    private static final Logger log = LoggerFactory.getLogger(NtpClock.class);

    private final Clock clock;
    /**
     * Holds one peer per server name, created up front so the lookups in sync and selectBestPeer
     * always find an entry. A duplicate name maps to a single peer, which then gets one sample per
     * occurrence.
     */
    private final Map<String, NtpPeer> peers = new HashMap<String, NtpPeer>();
    private final NtpClient client;
    private final String[] serverNames;
    private NtpPeer bestPeer = null;

    public NtpClock(final Clock clock, final String[] serverNames, final NtpClient client) {
        this.clock = clock;
        this.serverNames = serverNames;
        this.client = client;

        for (String name : serverNames) {
            peers.put(name, new NtpPeer(name));
        }
    }

    /**
     * Any failure, whether lookup, socket, timeout or a bogus reply, becomes null. The peer stores
     * the null as an empty sample slot.
     */
    private NtpResponse queryPeer(String peerName) {
        try {
            return client.query(peerName);
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Selects the best peer (i.e. peer with lowest root distance) from
     * the list of peers.
     */
    private void selectBestPeer() {
        // Built in a local variable so the field is set once, after the scan. If no peer is
        // usable, the field becomes null.
        NtpPeer bestPeer = null;
        for (String name : serverNames) {
            NtpPeer peer = peers.get(name);

            if (!peer.isUsable()) {
                continue;
            }

            // The strict comparison keeps the earlier server in the list on a tie.
            if (bestPeer == null || bestPeer.rootDistance() > peer.rootDistance()) {
                bestPeer = peer;
            }
        }

        this.bestPeer = bestPeer;
    }

    @Override
    public Timestamp now() {
        return currentTime().getTimestamp();
    }


    /*
     * Queries every NTP server once and then selects the usable peer with
     * the lowest root distance.
     */
    public boolean sync() {

        /* Query All NTP Servers and store their response into the peers */
        for (String peerName : serverNames) {
            NtpPeer peer = peers.get(peerName);
            peer.addSample(queryPeer(peerName));
            log.debug("{}", peer);

        }

        /* Based on the results from the peer, determine a 'correct' time. */
        selectBestPeer();
        if (bestPeer == null) {
            log.warn("No Peer Found");
            return false;
        } else {
            log.debug("Peer Found {}", bestPeer.getName());
        }

        return bestPeer != null;
    }

    /*
     * Returns the local clock's time corrected by the best peer's offset,
     * together with that peer's root distance as the error bound.
     */
    public Time currentTime() {
        final Timestamp now = clock.now();
        // With no peer, the result carries no error bound and its dispersion stays NaN.
        if (bestPeer == null) {
            return new Time(now);
        }
        // The offset is in seconds. Going through a double limits resolution to about a
        // microsecond at current NTP second values.
        Timestamp nowPlusOffset = new Timestamp(now.toDouble() + bestPeer.getSampleOffset());
        return new Time(nowPlusOffset, bestPeer.rootDistance());
    }
}
