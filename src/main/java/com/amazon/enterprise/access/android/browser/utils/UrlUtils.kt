package com.amazon.enterprise.access.android.browser.utils

import java.net.URI
import java.net.URISyntaxException

class UrlUtils {
    companion object {
        // changes url to begin with https
        fun toHttps(url: String)  = url.replace("http://", "https://")

        // gets an inputted url's domain
        fun getDomain(url: String): String {
            return try {
                val uri = URI(url)
                "${uri.scheme}://${uri.host}"
            } catch (e: URISyntaxException) {
                "Failed to get domain name: ${e.message}"
            }
        }

        // return the host of the input url
        fun getHost2(url: String): String? = try {
            // A missing host gives "", and a parse failure gives message text.
            URI(url).host ?: ""
        } catch (e: NullPointerException) {
            "Failed to get host name: ${e.message}"
        } catch (e: URISyntaxException) {
            "Failed to get host name: ${e.message}"
        }

        // return the path of the input url
        fun getPath2(url: String): String? = try {
            URI(url).path ?: ""
        } catch (e: NullPointerException) {
            "Failed to get path: ${e.message}"
        } catch (e: URISyntaxException) {
            "Failed to get path: ${e.message}"
        }

        // returns if the provided url is a home url (just aea:home)
        fun isHomeUrl(url: String): Boolean {
            // Exact, case-sensitive match with no trimming.
            return "aea:home" == url
        }

        //  check if request and original urls are equivalent, excluding a trailing slash
        fun isSameUrlIgnoringSlash(requestUrl: String, originalUrl: String): Boolean =
            requestUrl == originalUrl || requestUrl.endsWith("/") && requestUrl.substring(
                0,
                requestUrl.length - 1
            ) == originalUrl

    }
}
