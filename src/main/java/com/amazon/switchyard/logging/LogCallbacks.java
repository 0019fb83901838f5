package com.amazon.switchyard.logging;

/**
 * For Android SDK Logging. Callbacks that the application implements and injects into the logging
 * SDK.
 */
public interface LogCallbacks {
  /**
   * Returns the current user id, as supplied by the host application.
   */
  String getUserId();
}
