/*
 * Single-method contract for rendering a Date as an ISO-style timestamp string.
 */
package com.amazon.enterprise.access.android.shared.utils

import java.util.Date

fun interface IsoDatetimeFormatter {
    fun format(datetime: Date): String
}
