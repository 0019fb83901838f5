/*
 * Declares an exception type whose message falls back to a fixed default when none is passed.
 */
package com.amazon.enterprise.access.android.shared.metrics

class LogsNotFoundException(override val message: String = "No logs found exception"): Exception(message)
