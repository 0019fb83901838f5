/*
 * Converts between Date objects and second-precision text of the form year-month-day, a literal T,
 * then hours:minutes:seconds, with no zone part, so SimpleDateFormat reads and writes it in the
 * device's default time zone.
 */
package com.amazon.enterprise.access.android.browser.utils

import com.amazon.enterprise.access.android.shared.utils.Logger

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemUtils {
    // static vars
    companion object {
        private val tag = "SystemUtils"
        /**
         * The pattern has no milliseconds or offset, so formatting drops fractional seconds and
         * parsing assumes local time.
         */
        private val timestampFormat = "yyyy-MM-dd'T'HH:mm:ss"


        // parse DateString into date object
        fun parseTimestamp(timestamp: String): Date? {
            // A new SimpleDateFormat is built on each call, so no instance of that mutable class
            // is shared between threads.
            val simpleDateFormat = SimpleDateFormat(
                timestampFormat,
                Locale.ENGLISH
            )
            return try {
                simpleDateFormat.parse(timestamp)
            } catch (e: ParseException) {
                // Malformed text yields null instead of an exception, so callers must handle null.
                null
            }
        }

        // output date object as a string
        fun formatTimestamp(date: Date): String {
            val simpleDateFormat = SimpleDateFormat(
                timestampFormat,
                Locale.ENGLISH
            )
            try {
                return simpleDateFormat.format(date)
            } catch (ex: ParseException) {
                Logger.error(tag, "Unable to parse timestamp from date")
                throw ex
            }
        }
    }
}
