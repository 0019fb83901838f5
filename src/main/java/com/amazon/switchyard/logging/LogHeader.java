/*
 * Builds the metadata block written at the top of each active log and reads it back, so
 * LogFileManager can tell whether an existing file belongs to the current build, device, user and
 * OS. createHeader gathers values from the device info, the config's user id and the Android Build
 * constants. formatHeader renders them as a [Metadata] line followed by nine 'Key: value' lines,
 * and readHeader parses those lines back by position into a Header. Header equality compares all
 * nine fields, which is how a stale file is detected.
 */
package com.amazon.switchyard.logging;

import android.os.Build;

import com.google.common.base.Charsets;
import com.google.common.io.Closer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogHeader {

    private final LogDeviceInfo deviceInfo;
    private final LogConfig config;

    LogHeader(LogDeviceInfo deviceInfo, LogConfig config) {
        this.deviceInfo = deviceInfo;
        this.config = config;
    }

    /**
     * Returns the text after the first colon, trimmed, so 'Device UUID: abc' gives 'abc' and any
     * later colons stay in the value. A line with no colon gives the whole line trimmed, because
     * indexOf returns -1, and a null line, meaning the file ended early, gives an empty string.
     */
    private String parseValue(String header) {
        String result = "";

        if (header != null) {
            result =
                    header
                            .substring(header.indexOf(":") + 1, header.length())
                            .trim();
        }

        return result;
    }

    /**
     * Built fresh on each call, so a changed user id in the config yields a header that no longer
     * equals the one in an existing file.
     */
    Header createHeader() {
        Header header = new Header(
                deviceInfo.getBuildNumber(),
                deviceInfo.getDeviceId(),
                config.getUserId(),
                Build.DISPLAY,
                Build.VERSION.RELEASE,
                Build.BRAND,
                Build.MANUFACTURER,
                deviceInfo.getBuildType(),
                Build.TAGS
        );

        return header;
    }

    String formatHeader() {
        return formatHeader(createHeader());
    }

    /**
     * Line order here must match the read order in readHeader, which ignores the keys and reads by
     * position; the trailing blank line ends the block.
     */
    String formatHeader(Header h) {
        String formatted = "[Metadata]\n" +
                "BuildNumber: " + h.buildNumber + "\n" +
                "Device UUID: " + h.deviceId + "\n" +
                "User id: " + h.userId + "\n" +
                "SystemVersion: " + h.systemVersion + "\n" +
                "OS Version: " + h.osVersion + "\n" +
                "Brand: " + h.brand + "\n" +
                "Manufacturer: " + h.manufacturer + "\n" +
                "BuildType: " + h.buildType + "\n" +
                "BuildTags: " + h.buildTags + "\n\n";

        return formatted;
    }

    /**
     * Returns null when the first line is not exactly [Metadata], as with an empty file, or when
     * reading fails, and callers treat null as a mismatch. After the tag, the next nine lines are
     * taken in order and any missing line becomes an empty string.
     */
    Header readHeader(File active) {
        Closer closer = Closer.create();
        Header h = null;

        try {
            FileInputStream stream = closer.register(new FileInputStream(active));
            InputStreamReader reader = closer.register(new InputStreamReader(stream, Charsets.UTF_8));
            BufferedReader buffReader = closer.register(new BufferedReader(reader));

            String tag = buffReader.readLine();

            if ("[Metadata]".equals(tag)) {
                String buildNumber = parseValue(buffReader.readLine());
                String deviceId = parseValue(buffReader.readLine());
                String userId = parseValue(buffReader.readLine());
                String systemVersion = parseValue(buffReader.readLine());
                String osVersion = parseValue(buffReader.readLine());
                String brand = parseValue(buffReader.readLine());
                String manufacturer = parseValue(buffReader.readLine());
                String buildType = parseValue(buffReader.readLine());
                String buildTags = parseValue(buffReader.readLine());

                h = new Header(
                        buildNumber,
                        deviceId,
                        userId,
                        systemVersion,
                        osVersion,
                        brand,
                        manufacturer,
                        buildType,
                        buildTags);
            }
        } catch (IOException e) {
            // Ignore, we'll end up generating a new log file
        } finally {
            try {
                // Close errors are ignored so a header already read is still returned.
                closer.close();
            } catch (IOException e) {
            }
        }

        return h;
    }

    /**
     * Holds the nine header fields; equals and hashCode cover all of them with null-aware
     * comparisons, so two headers match only when every field matches.
     */
    static class Header {
        final String buildNumber;
        final String deviceId;
        final String userId;
        final String systemVersion;
        final String osVersion;
        final String brand;
        final String manufacturer;
        final String buildType;
        final String buildTags;

        Header(
                String buildNumber,
                String deviceId,
                String userId,
                String systemVersion,
                String osVersion,
                String brand,
                String manufacturer,
                String buildType,
                String buildTags) {
            this.buildNumber = buildNumber;
            this.deviceId = deviceId;
            this.userId = userId;
            this.systemVersion = systemVersion;
            this.osVersion = osVersion;
            this.brand = brand;
            this.manufacturer = manufacturer;
            this.buildType = buildType;
            this.buildTags = buildTags;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Exact class comparison means an instance of a subclass does not equal a plain
            // Header.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Header header = (Header) o;

            if (buildNumber != null
                    ? !buildNumber.equals(header.buildNumber)
                    : header.buildNumber != null) {
                return false;
            }
            if (deviceId != null ? !deviceId.equals(header.deviceId) : header.deviceId != null) {
                return false;
            }
            if (userId != null ? !userId.equals(header.userId) : header.userId != null) {
                return false;
            }
            if (systemVersion != null
                    ? !systemVersion.equals(header.systemVersion)
                    : header.systemVersion != null) {
                return false;
            }
            if (osVersion != null ? !osVersion.equals(header.osVersion) : header.osVersion != null) {
                return false;
            }
            if (brand != null ? !brand.equals(header.brand) : header.brand != null) {
                return false;
            }
            if (manufacturer != null
                    ? !manufacturer.equals(header.manufacturer)
                    : header.manufacturer != null) {
                return false;
            }
            if (buildType != null ? !buildType.equals(header.buildType) : header.buildType != null) {
                return false;
            }

            return buildTags != null
                    ? buildTags.equals(header.buildTags)
                    : header.buildTags == null;
        }

        @Override
        public int hashCode() {
            // Combines the fields in declaration order with the multiplier 31, counting null as 0,
            // so headers equal under equals always hash alike.
            int result = buildNumber != null ? buildNumber.hashCode() : 0;
            result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
            result = 31 * result + (userId != null ? userId.hashCode() : 0);
            result = 31 * result + (systemVersion != null ? systemVersion.hashCode() : 0);
            result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
            result = 31 * result + (brand != null ? brand.hashCode() : 0);
            result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
            result = 31 * result + (buildType != null ? buildType.hashCode() : 0);
            result = 31 * result + (buildTags != null ? buildTags.hashCode() : 0);
            return result;
        }
    }
}
