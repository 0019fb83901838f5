package com.amazon.enterprise.access.android.emm

/**
 * A missing work profile is reported by throwing, not by a return value.
 */
interface WorkProfileHelper {

    /**
     * Verifies if the app is running in a work profile
     *
     * If the app is not running in a work profile, throws an exception.
     */
    fun ensureInWorkProfile()

}
