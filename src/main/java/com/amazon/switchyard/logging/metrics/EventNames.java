/*
 * Names metric events as enum constants, each paired with a string equal to the constant's own
 * spelling.
 */
package com.amazon.switchyard.logging.metrics;

public enum EventNames {
    /*
     * The names of metric events.
     */

    SDK_HAS_CRASHED("SDK_HAS_CRASHED"),
    SDK_INITIATED_LOGUPLOAD("SDK_INITIATED_LOGUPLOAD"),
    SDK_CALLED_CLOUDWATCH("SDK_CALLED_CLOUDWATCH"),
    SDK_COMPLETED_TIMETOLIVE("SDK_COMPLETED_TIMETOLIVE"),
    APP_TOGGLED_SERVICE("APP_TOGGLED_SERVICE"),
    APP_TOGGLED_UPLOAD("APP_TOGGLED_UPLOAD"),
    APP_CHANGED_CONFIG("APP_CHANGED_CONFIG"),
    SDK_ARCHIVED_LOGFILE("SDK_ARCHIVED_LOGFILE"),
    SDK_DELETED_LOGFILE("SDK_DELETED_LOGFILE"),
    SDK_FAILED_UPLOAD("SDK_FAILED_UPLOAD"),
    LOGCAT_PROCESS_HAS_DIED("LOGCAT_PROCESS_HAS_DIED"),
    SDK_CALLED_S3("SDK_CALLED_S3"),
    SDK_S3_INITIATED_LOGUPLOAD("SDK_S3_INITIATED_LOGUPLOAD"),
    SDK_S3_FAILED_UPLOAD("SDK_S3_FAILED_UPLOAD");

    private final String name;

    EventNames(String s) {
        name = s;
    }
    
    @Override
    public String toString() {
       // Returns the stored string, so concatenating or logging a constant yields exactly that
       // text, for example SDK_FAILED_UPLOAD prints as "SDK_FAILED_UPLOAD". Renaming a constant
       // does not change its text unless the string argument is edited as well.
       return this.name;
    }
}
