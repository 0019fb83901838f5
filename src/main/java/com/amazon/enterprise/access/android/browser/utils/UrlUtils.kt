package com.amazon.enterprise.access.android.browser.utils

import java.net.URI
import java.net.URISyntaxException

class UrlUtils {
    companion object {
        // changes url to begin with https
        fun toHttps(url: String)  = url.replaceFirst(Regex("^http://"), "https://")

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
        fun getHost(url: String): String? = try {
            // A missing host gives "", and a parse failure gives message text.
            URI(url).host ?: ""
        } catch (e: NullPointerException) {
            "Failed to get host name: ${e.message}"
        } catch (e: URISyntaxException) {
            "Failed to get host name: ${e.message}"
        }

        // return the path of the input url
        fun getPath(url: String): String? = try {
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

        // returns if the url is one of the app's own pages (aea:home), shown natively instead of in the WebView
        fun isApplicationUrl(url: String): Boolean = url.startsWith("aea:")

        // returns if the url shows no page of its own: empty, about:blank or the home page
        fun isBlankUrl(url: String): Boolean = url.isBlank() || url == "about:blank" || isHomeUrl(url)

        // returns if the page is the WebView's error page or a data url, whose title names no visited page
        fun isErrorUrl(url: String, title: String): Boolean =
            url.startsWith("data:") || title == "Webpage not available"

        // returns the url without scheme, leading "www." and trailing slash (https://www.a.com/b/ -> a.com/b)
        fun shortenUrl(url: String): String = url.substringAfter("://").removePrefix("www.").removeSuffix("/")

        // returns the host of the typed url, the part the omnibox highlights, or "" when it has none
        fun normalize(url: String): String = try {
            URI(url).host ?: ""
        } catch (e: URISyntaxException) {
            ""
        }

        //  check if request and original urls are equivalent, excluding a trailing slash
        fun isSameUrlIgnoringSlash(requestUrl: String, originalUrl: String): Boolean =
            requestUrl == originalUrl || requestUrl.endsWith("/") && requestUrl.substring(
                0,
                requestUrl.length - 1
            ) == originalUrl

    }
}
