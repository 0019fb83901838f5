/*
 * Request subclass that sends an optional byte body with caller-supplied headers and returns the
 * raw response bytes to the listener. Headers collect in one map that a() returns, so later
 * addHeaders calls show up there.
 */
package com.amazon.enterprise.access.android.net

import com.a.a.e
import com.a.a.j
import com.a.a.l
import com.a.a.m
import com.a.a.o
import com.a.a.t

class CustomBinaryRequest(
    method: Int,
    url: String,
    bodyBytes: ByteArray?,
    private val listener: o.b<ByteArray>,
    errorListener: o.a
) : m<ByteArray>(method, url, errorListener) {

    private val headers = mutableMapOf<String, String>()
    /**
     * Copied so later changes to the caller's array don't alter what b() returns; a null body
     * stays null.
     */
    private val body = bodyBytes?.copyOf()

    init {
        a(false)
        a(e(15000, 3, 1f))
    }

    override fun a(): MutableMap<String, String> {
        return headers
    }

    override fun b(): ByteArray? = body

    /**
     * Merges into the existing map; a key already present takes the new value.
     */
    fun addHeaders(headers: Map<String, String>) {
        this.headers.putAll(headers)
    }

    override fun a(response: j): o<ByteArray> {
        // Any exception while building the result is wrapped in l and returned through o.a instead
        // of being thrown.
        return try {
            o.a(response.b, com.a.a.a.e.a(response))
        } catch (ex: Exception) {
            o.a(l(ex))
        }
    }

    override fun a(response: ByteArray) {
        // Hands the raw bytes to the listener unchanged.
        listener.a(response)
    }

    override fun a(error: t) {
        // Errors are routed to the object returned by e(), not to a field of this class.
        e().a(error)
    }
}
