/*
 * Carries the app install URL, filled by Gson in AppUpdaterImpl.
 */
package com.amazon.enterprise.access.android.appmaintenance

data class AppInstallationInfo(val url:String)
