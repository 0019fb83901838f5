package com.amazon.enterprise.access.android.shared.utils.extensions

import android.util.Base64

/**
 * Extension to decode Base64 Bytes from String
 */
fun String.decodeBase64(): ByteArray {
    // Throws IllegalArgumentException when the string is not valid Base64.
    return Base64.decode(this, Base64.NO_WRAP)
}
