/*
 * Sends one query to a named NTP server; failures surface as IOException.
 */
package com.amazon.time.ntp;

import java.io.IOException;

public interface NtpClient {
    NtpResponse query(String peerName) throws IOException;
}
