package com.amazon.enterprise.access.android.browser.utils

/**
 * Enum class for typesafe representation of permission types
 */
enum class PermissionType {
    /**
     * Two values only; there is no state for an undecided permission.
     */
    ALLOW, BLOCK
}
