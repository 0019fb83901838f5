/*
 * Latest-version payload that Gson parses from the APP_LATEST_VERSION reply.
 */
package com.amazon.enterprise.access.android.appmaintenance

data class AppVersionInfo(val version:String,val required:Boolean,val error:String)
