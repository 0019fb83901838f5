/*
 * Holds an app's label, package name and version, all as plain strings.
 */
package com.amazon.enterprise.access.android.data.device.models

data class PackageInformation(
    val applicationLabel: String,
    val packageName: String,
    val version: String,
)
