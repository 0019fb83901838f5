/*
 * JSON-object request subclass whose constructor runs the same a(false) and e(15000, 3, 1f) setup
 * as the other custom requests, and whose a() returns a header map that addHeaders fills.
 */
package com.amazon.enterprise.access.android.net

import com.a.a.a.h
import com.a.a.e
import com.a.a.o

import org.json.JSONObject

class CustomJsonObjectRequest(
    method: Int,
    url: String?,
    jsonRequest: JSONObject?,
    listener: o.b<JSONObject>?,
    errorListener: o.a?
) : h(method, url, jsonRequest, listener, errorListener) {

    init {
        a(false)
        a(e(15000, 3, 1f))
    }

    private val headers = mutableMapOf<String, String>()

    override fun a(): Map<String, String> {
        return headers
    }

    /**
     * Later calls add to earlier ones; for a duplicate key the newest value wins.
     */
    fun addHeaders(headers: Map<String, String>) {
        this.headers.putAll(headers)
    }
}
