/*
 * Big-endian helpers that read and write 32-bit words and 64-bit NTP timestamps at a given offset
 * in a byte array, plus a string reader that takes a charset name.
 */
package com.amazon.time.misc;

import com.amazon.time.model.Timestamp;

import java.io.UnsupportedEncodingException;

public class Binary {
    /*
     * The first byte is sign-extended, so the result is a signed 32-bit value.
     */
    public static long readUint32(final byte[] data, final int offset) {
        return (long) data[offset + 0] << 24 |
                toUnsigned(data[offset + 1]) << 16 |
                toUnsigned(data[offset + 2]) << 8 |
                toUnsigned(data[offset + 3]) << 0;
    }

    /**
     * An unknown charset name is turned into an Error rather than a checked exception, so callers
     * need no catch block.
     */
    public static String readString(final byte[] data, final int offset, final int length, final String characterSet) {
        if (data == null) {
            throw new NullPointerException("Null array supplied to readStr");
        }

        try {
            return new String(data, offset, length, characterSet);
        } catch (UnsupportedEncodingException e) {
            throw new Error("Invalid Character Set! " + characterSet, e);
        }
    }

    /**
     * Needs eight bytes from offset: seconds in the first four, fraction in the next four.
     */
    public static Timestamp readTimestamp(final byte[] data, final int offset) {
        final long seconds = readUint32Word(data, offset + 0);
        final long fraction = readUint32Word(data, offset + 4);
        return new Timestamp(seconds, fraction);
    }

    /**
     * Unlike readUint32, every byte is masked, so bytes FF FF FF FF give 4294967295 instead of -1.
     */
    public static long readUint32Word(final byte[] data, final int offset) {
        return toUnsigned(data[offset + 0]) << 24 |
                toUnsigned(data[offset + 1]) << 16 |
                toUnsigned(data[offset + 2]) << 8 |
                toUnsigned(data[offset + 3]) << 0;
    }

    public static long toUnsigned(final byte value) {
        return value & 0xFF;
    }

    /**
     * Writes the most significant byte first and keeps only the low 32 bits of value; higher bits
     * are dropped.
     */
    public static void writeUint32(final byte[] data, final int offset, final long value) {
        data[offset + 0] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) (value >> 0);
    }

    public static void writeTimestamp(final byte[] data, final int offset, final Timestamp timestamp) {
        writeUint32(data, offset, timestamp.getSeconds());
        writeUint32(data, offset + 4, timestamp.getFraction());
    }


}
