package com.amazon.enterprise.access.android.shared.utils

import java.net.URI

/**
 * The one host setting: the system property "server.host" (for example http://localhost:8080)
 * sends every server the app names to that address, each host under the prefix of its first label
 * (https://cms-api.corp.example/prod/ -> http://localhost:8080/cms-api/prod/). Unset, as on a
 * device, the hosts stay as the code gives them.
 */
object ServerHost {
    private const val PROPERTY = "server.host"

    @JvmStatic
    fun url(given: String): String {
        val setting = System.getProperty(PROPERTY) ?: return given
        val uri = URI(given)
        val path = uri.rawPath.ifEmpty { "/" }
        val query = uri.rawQuery?.let { "?$it" } ?: ""
        return setting.trimEnd('/') + "/" + uri.host.substringBefore('.') + path + query
    }

    /** A host reached by name alone (NTP): the setting's host when set. */
    @JvmStatic
    fun hostName(given: String): String = System.getProperty(PROPERTY)?.let { URI(it).host } ?: given
}
