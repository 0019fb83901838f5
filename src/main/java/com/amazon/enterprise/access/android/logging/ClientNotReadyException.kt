/*
 * Thrown when a logging client cannot be built without a credentials provider.
 */
package com.amazon.enterprise.access.android.logging

public class ClientNotReadyException(override val message: String? = "Client is not ready") : Exception(message)
