/*
 * Exception whose message the caller must always supply, with no default.
 */
package com.amazon.enterprise.access.android.data.pdm

class CaraCertRequestFailureException(
    override val message: String,
) : Exception(message)
