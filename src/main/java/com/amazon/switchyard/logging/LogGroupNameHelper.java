/*
 * Derives the log group name from a parsed log header by returning the header's device id
 * unchanged, so all files from one device map to one group and a null device id gives a null name.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.util.TimeHelper;
import com.google.common.annotations.VisibleForTesting;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utility to create the log group name from the log file headers.
 */
public class LogGroupNameHelper {
    private final TimeHelper timeHelper;

    private final SimpleDateFormat monthFormat;

    LogGroupNameHelper(TimeHelper timeHelper) {
        this.timeHelper = timeHelper;
        this.monthFormat = new SimpleDateFormat("yyyyMM", Locale.US);
    }

    @VisibleForTesting
    public String getLogGroupName(LogHeader.Header header) {
        String deviceId = header.getDeviceId();
        return deviceId;
    }
}
