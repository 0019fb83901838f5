/*
 * Holds one feedback entry, where logs and image may be null and the rest are required.
 */
package com.amazon.enterprise.access.android.ui.settings

data class Feedback(
    val uuid: String,
    val topic: String,
    val bucket: String,
    val category: String,
    val description: String,
    val alias: String,
    val logs: String?,
    val image: String?
)
