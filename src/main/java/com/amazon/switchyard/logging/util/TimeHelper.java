package com.amazon.switchyard.logging.util;

import android.os.SystemClock;

/**
 * This class is meant to be a wrapper around time functions.
 * 
 */
public class TimeHelper {

	public long wallClockMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Unlike wall-clock time this never jumps backwards, but it pauses during deep sleep.
	 */
	public long uptimeMillis() {
		return SystemClock.uptimeMillis();
	}

}
