package com.amazon.switchyard.logging;

import java.util.concurrent.TimeUnit;

class LogConfig {
  private final SharedPreferencesWrapper preferences;

  LogConfig(SharedPreferencesWrapper preferences) {
    this.preferences = preferences;
  }

  /**
   * Capture and uploading both default to off until a stored flag turns them on; sync status
   * defaults to on.
   */
  boolean isCaptureLogsEnabled() {
    return preferences.getBoolean("captureLogsForCurrentProcess", false);
  }

  public boolean isSyncStatusEnabled() {
    return preferences.getBoolean("syncstatus", true);
  }

  /**
   * Fixed at 3 and not read from preferences, unlike the other limits.
   */
  public int getRetryLimit() {
    return 3;
  }

  public int getNumFiles() {
    return preferences.getInt("numfiles", 4);
  }

  public int getFileSize() {
    return preferences.getInt("filesize", 250000);
  }

  boolean isStringBytesLengthEnabled() {
    return preferences.getBoolean("stringBytesLengthEnabled", false);
  }


  /**
   * Get the interval at which to upload logs.
   *
   * @return the upload interval (milliseconds).
   */
  public long getSyncIntervalMillis() {
      // With the default 10 minutes this gives 600000 ms.
      return TimeUnit.MINUTES.toMillis(getSyncIntervalMinutes());
  }

  public int getSyncIntervalMinutes() {
    return preferences.getInt("syncinterval", 10);
  }

  /** User id for the current process. Defaults to "unknown" if none is stored. */
  public String getUserId() {
    return preferences.getString("userid", "unknown");
  }

  public boolean isLogUploadingEnabled() {
    return preferences.getBoolean("loguploading", false);
  }
}
