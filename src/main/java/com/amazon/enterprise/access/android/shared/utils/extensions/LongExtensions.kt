/*
 * Checks whether an epoch-millisecond timestamp falls on a calendar day before today, in the
 * device's default time zone.
 */
package com.amazon.enterprise.access.android.shared.utils.extensions

import com.amazon.enterprise.access.android.shared.utils.Logger
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

internal fun Long.isOlderThanToday(): Boolean {
    val date = Date(this).toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    // Only dates are compared, so a time earlier today gives false.
    val result = date.isBefore(LocalDate.now())
    Logger.verbose("isOlderThanToday","Provided $date Result: $result")
    return result
}
