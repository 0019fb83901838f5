/*
 * Formats dates with one SimpleDateFormat, built once from the given pattern, locale and time
 * zone.
 */
package com.amazon.enterprise.access.android.shared.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class IsoDatetimeFormatterImpl(
    private val datetimeFormat: String,
    private val locale: Locale,
    private val timeZone: TimeZone,
) : IsoDatetimeFormatter {

    /**
     * Gives UTC at second precision. The Z is a literal, so epoch 0 prints as
     * 1970-01-01T00:00:00Z.
     */
    constructor() : this(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.US,
        TimeZone.getTimeZone("UTC"),
    )

    private val formatter = SimpleDateFormat(datetimeFormat, locale).apply {
        this.timeZone = timeZone
    }

    override fun format(datetime: Date): String {
        return formatter.format(datetime)
    }
}
