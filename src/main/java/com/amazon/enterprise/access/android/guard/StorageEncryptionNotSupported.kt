/*
 * Exception whose message defaults to saying storage encryption is not supported.
 */
package com.amazon.enterprise.access.android.guard

class StorageEncryptionNotSupported(override val message: String = "Storage encryption not supported") : Exception(message)
