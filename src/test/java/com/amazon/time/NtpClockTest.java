/*
 * Runs the NTP client with a fake local clock against a UDP responder on the loopback address, and
 * checks the offset and delay it derives and how far the clock shifts after a sync. The responder
 * echoes each request's transmit time and stamps its own receive and transmit times 0.6 s later.
 * startResponder starts it, and stopResponder closes its socket to end its loop.
 */
package com.amazon.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.time.misc.Binary;
import com.amazon.time.model.Timestamp;
import com.amazon.time.ntp.NtpClientImpl;
import com.amazon.time.ntp.NtpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** The NTP exchange against a responder on this machine whose clock runs 0.6 s ahead of the request. */
public class NtpClockTest {
    private DatagramSocket server;
    private Thread responder;

    /** A local clock that reads the queued times in turn. */
    private static final class FakeClock implements Clock {
        /**
         * Each now() takes the next queued value. Once the queue is empty, poll gives null and
         * unboxing it throws, so a test must queue one time per read.
         */
        final Deque<Double> times = new ArrayDeque<>();

        @Override
        public Timestamp now() {
            return new Timestamp(times.poll());
        }
    }

    @Before
    public void startResponder() throws Exception {
        server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        responder = new Thread(() -> {
            byte[] buf = new byte[48];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    server.receive(p);
                    // The request's transmit time at byte 40 is copied back as the reply's
                    // originate time at byte 24.
                    Timestamp sent = Binary.readTimestamp(buf, 40);
                    byte[] reply = new byte[48];
                    reply[0] = 0x1c;   // version 3, server
                    reply[1] = 1;      // stratum
                    reply[3] = -20;    // precision
                    Binary.writeTimestamp(reply, 24, sent);
                    Binary.writeTimestamp(reply, 32, new Timestamp(sent.toDouble() + 0.6));
                    Binary.writeTimestamp(reply, 40, new Timestamp(sent.toDouble() + 0.6));
                    server.send(new DatagramPacket(reply, 48, p.getSocketAddress()));
                }
            } catch (Exception closed) {
                // socket closed by the test
            }
        });
        responder.start();
    }

    @After
    public void stopResponder() throws Exception {
        server.close();
        // Closing the socket makes the blocked receive throw, which ends the loop, so join
        // returns.
        responder.join();
    }

    @Test
    public void offsetAndDelayFromTheFourTimestamps() throws Exception {
        FakeClock clock = new FakeClock();
        // sent, before receive, received (0.2 s round trip)
        clock.times.addAll(Arrays.asList(100.0, 100.0, 100.2));
        NtpResponse response = new NtpClientImpl(clock).query("localhost");

        assertEquals(0.2, response.roundTripDelay(), 1e-6);
        // With t1 = 100.0, t2 = t3 = 100.6 and t4 = 100.2, the NTP formulas give delay (100.2 −
        // 100.0) − 0 = 0.2 and offset (0.6 + 0.4) / 2 = 0.5.
        assertEquals(0.5, response.localClockOffset(), 1e-6);
    }

    @Test
    public void clockShiftsByTheBestPeerOffsetAfterSync() {
        FakeClock clock = new FakeClock();
        // Each sync uses three reads and now() uses one more: 300.0 plus the 0.5 offset gives
        // 300.5.
        clock.times.addAll(Arrays.asList(100.0, 100.0, 100.2, 200.0, 200.0, 200.2, 300.0));
        NtpClock ntpClock = new NtpClock(clock, new String[]{"localhost"}, new NtpClientImpl(clock));

        ntpClock.sync();
        assertTrue(ntpClock.sync());
        assertEquals(300.5, ntpClock.now().toDouble(), 1e-6);
    }
}
