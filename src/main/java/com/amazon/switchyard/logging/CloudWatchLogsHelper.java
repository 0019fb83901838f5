package com.amazon.switchyard.logging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class for maintaining the sequence token used by AWS CloudWatch Logs. The token is kept in
 * SharedPreferences.
 */
class CloudWatchLogsHelper {
  private Context context;

  CloudWatchLogsHelper(Context context) {
    this.context = context;
  }

  /**
   * Returns null when no token is stored, and null is also what a fresh stream expects.
   */
  private String readValue(String key) {
    return this.context
        .getSharedPreferences("mopacAndroidLogging", Context.MODE_PRIVATE)
        .getString(key, null);
  }

  private void writeValue(String key, String value) {
    SharedPreferences preferences =
        this.context.getSharedPreferences("mopacAndroidLogging", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public String getToken() {
    return readValue("tokenKey");
  }

  /**
   * apply() updates the in-memory value at once and writes to disk later; putString with null
   * removes the key.
   */
  public void setToken(String token) {
    writeValue("tokenKey", token);
  }
}
