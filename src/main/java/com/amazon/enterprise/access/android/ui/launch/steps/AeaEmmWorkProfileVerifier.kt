/*
 * Contract for a check that signals failure with AppNotInAeaEmmWorkProfileException.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

interface AeaEmmWorkProfileVerifier {
    @Throws(AppNotInAeaEmmWorkProfileException::class)
    fun verifyEmmWorkProfile()
}
