/*
 * Wraps one private SharedPreferences file, so callers can read booleans, ints and strings with
 * defaults and subscribe to changes without touching Context themselves.
 */
package com.amazon.switchyard.logging;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferencesWrapper {
  private final SharedPreferences preferences;
  
  SharedPreferencesWrapper(final Context context)
  {
    // Mode 0 is Context.MODE_PRIVATE; every instance built from any Context of the same app opens
    // the same named file.
    this.preferences = context.getSharedPreferences("null.remoteloging", 0);
  }
  
  boolean getBoolean(final String key, final boolean defaultValue)
  {
    return this.preferences.getBoolean(key, defaultValue);
  }

  int getInt(final String key, final int defaultValue) {
    return this.preferences.getInt(key, defaultValue);
  }

  String getString(final String key, final String defaultValue) {
    return this.preferences.getString(key, defaultValue);
  }
  
  void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    this.preferences.registerOnSharedPreferenceChangeListener(listener);
  }
}
