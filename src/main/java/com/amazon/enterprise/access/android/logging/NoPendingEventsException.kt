/*
 * Plain exception type whose message must be given at construction.
 */
package com.amazon.enterprise.access.android.logging

class NoPendingEventsException(
                override val message: String
) : Exception(message)
