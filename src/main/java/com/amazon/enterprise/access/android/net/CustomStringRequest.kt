/*
 * String request subclass that lets callers attach headers and a text body after construction,
 * builds its content type string from the Content-Type header, and unzips gzip responses itself.
 * Responses that aren't gzip-encoded go to the superclass parser unchanged. Gzip responses are
 * decompressed and wrapped with o.a, or turned into a t error if decompressing throws.
 */
package com.amazon.enterprise.access.android.net

import com.a.a.a.k
import com.a.a.e
import com.a.a.j
import com.a.a.o
import com.a.a.t

import java.io.UnsupportedEncodingException
import java.util.zip.GZIPInputStream

class CustomStringRequest(
    method: Int,
    url: String?,
    listener: o.b<String>,
    errorListener: o.a?
) : k(method, url, listener, errorListener) {

    init {
        a(false)
        a(e(15000, 3, 1f))
    }

    private val tag = CustomStringRequest::class.java.simpleName
    private val headers = mutableMapOf<String, String>()
    private var body: String? = null
    private var contentType: String? = null

    override fun a(): Map<String, String> {
        return headers
    }

    /**
     * Returns null until setBody supplies a non-null body; otherwise the string is encoded with
     * Kotlin's default UTF-8.
     */
    override fun b(): ByteArray? {
        return try {
            body?.toByteArray()
        } catch (e: UnsupportedEncodingException) {
            null
        }
    }

    fun addHeaders(headers: Map<String, String>) {
        this.headers.putAll(headers)
        // Each call replaces contentType with this map's Content-Type entry, so a map without that
        // key resets it to null.
        this.contentType = headers["Content-Type"]
    }

    fun setBody(body: String?) {
        this.body = body
    }

    override fun c(): String {
        // With contentType "application/json" the result is "application/json; charset=" followed
        // by the value of p().
        return "$contentType; charset=${p()}"
    }

    override fun a(response: j): o<String> {
        // Only a Content-Encoding equal to "gzip" takes the custom path; any other value, or no
        // header at all, goes to super.a.
        if (response.c.containsKey("Content-Encoding") && response.c["Content-Encoding"] == "gzip") {
            return parseGzipResponse(response)
        }
        return super.a(response)
    }

    private fun parseGzipResponse(response: j): o<String> {
        return try {
            o.a(
                gunzip(response.b),
                com.a.a.a.e.a(response)
            )
        } catch (ex: Exception) {
            // Any failure while unzipping, such as bytes that are not valid gzip, becomes this
            // error result instead of an exception.
            o.a(t("Unable to parse gzipped response"))
        }
    }

    /**
     * Reads the whole decompressed stream as UTF-8 text; use closes the reader and the streams
     * under it.
     */
    private fun gunzip(bs: ByteArray): String = GZIPInputStream((bs.inputStream())).bufferedReader().use { it.readText() }
}
