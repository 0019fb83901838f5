package com.amazon.enterprise.access.android.utils.extensions

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses an ISO 8601 UTC date-time ("yyyy-MM-dd'T'HH:mm:ss'Z'", the form the app stores and the
 * services send); throws [java.text.ParseException] when the string has another form.
 */
fun String.toDate(): Date =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.parse(this)!!

/**
 * Lower-case hex digest of the UTF-8 bytes with the given [algorithm] ("MD5", "SHA-256" ...).
 */
fun String.hash(algorithm: String): String =
    MessageDigest.getInstance(algorithm).digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * The bytes as one line of Base64.
 */
fun ByteArray.toBase64EncodedString(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/**
 * Serialises [input] with this Gson into a JSON object.
 */
fun Gson.toJsonObject(input: Any): JsonObject = toJsonTree(input).asJsonObject
