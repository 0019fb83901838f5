/*
 * Performs one UDP NTP exchange: stamps a client request with the local clock, sends it to port
 * 123, waits up to three seconds, checks that the reply echoes the sent timestamp, and wraps it
 * with the local arrival time.
 */
package com.amazon.time.ntp;

import com.amazon.time.Clock;
import com.amazon.time.model.Timestamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClientImpl implements NtpClient {
    private final Clock clock;

    public NtpClientImpl(final Clock clock) { this.clock = clock; }

    private Timestamp exchange(final DatagramSocket socket, final DatagramPacket request, final DatagramPacket response, final int timeout) throws IOException {
        try {
            socket.send(request);
            socket.setSoTimeout(timeout);
            socket.receive(response);
            // The arrival time is read right after receive returns; the socket is closed whether
            // or not a reply came.
            return clock.now();
        } finally {
            socket.close();
        }
    }

    @Override
    public NtpResponse query(final String peerName) throws IOException {

        final InetAddress peerInet = InetAddress.getByName(peerName);
        final DatagramSocket socket = new DatagramSocket();

        final NtpPayload request = new NtpPayload();
        final Timestamp timeSent = clock.now();
        request.setTransmitTimestamp(timeSent);


        final byte[] data = request.getData();
        final DatagramPacket sendPacket = new DatagramPacket(data, data.length, peerInet, 123);
        // Both packets share one byte array, so the reply overwrites the request in place and
        // request's getters then read the server's fields.
        final DatagramPacket receivePacket = new DatagramPacket(data, data.length);

        Timestamp timeBeforeRecv = clock.now();
        Timestamp timeRecv = exchange(socket, sendPacket, receivePacket, 3000);

        if (!timeSent.equals(request.getOriginTimestamp())) {
            throw new IOException("Bogus packet! The origin timestamp on the " +
                    "response '" + request.getOriginTimestamp() +
                    "' does not match the transmit timestamp we sent '" +
                    timeSent + "'");
        }
        // Replaces the echoed origin with the time read just before sending, which the delay and
        // offset calculations then use as the start of the round trip.
        request.setOriginTimestamp(timeBeforeRecv);

        return new NtpResponse(peerName, request, timeRecv);
    }
}
