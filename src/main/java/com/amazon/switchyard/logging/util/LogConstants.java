/*
 * Holds the UTF-8 Charset, so byte and string conversions share one lookup.
 */
package com.amazon.switchyard.logging.util;

import java.nio.charset.Charset;

public class LogConstants {

	public static final Charset UTF_8 = Charset.forName("UTF-8");
}
