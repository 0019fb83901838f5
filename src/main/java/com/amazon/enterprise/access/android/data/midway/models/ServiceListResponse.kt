/*
 * Holds the list of strings carried in a service list response's results.
 */
package com.amazon.enterprise.access.android.data.midway.models

data class ServiceListResponse(val results: List<String>)
