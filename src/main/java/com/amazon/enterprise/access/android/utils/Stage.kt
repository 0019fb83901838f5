/*
 * Compile-time constants for one build stage: the stage and type labels that SplashActivity logs
 * at startup, the base URLs of the backend services, app and project identifiers, the distribution
 * stage name and the file name of the device list.
 */
package com.amazon.enterprise.access.android.utils

class Stage {


    companion object {
        const val STAGE_NAME: String = "Prod"
        const val TYPE_NAME: String = "@BUILDTYPE@"
        const val APP_DIST_BASE_URL: String = "https://appdist.example"
        const val HERMES_BASE_URL: String = "https://devicemgmt.example"
        const val SCEP_BASE_URL: String = "https://devicemgmt.example"
        const val AS_BASE_URL: String = "https://appservice.example"
        /**
         * Unlike the bare hosts above, this URL and the next two end in a path with a trailing
         * slash.
         */
        const val PDM_BASE_URL: String = "https://devicemgmt.example/pdm/"
        const val CMS_BASE_URL: String = "https://cms-api.example/prod/"
        const val FEDERATE_API_BASE_URL: String = "https://idp.example/api/oauth2/"
        const val APP_ID: String = "<FIREBASE_APP_ID>"
        const val GOOGLE_PROJECT_NUMBER: Long = 653666976346
        const val APP_DIST_APPLICATION_STAGE: String = "prod"
        const val DEVICE_WHITELIST_FILE_NAME:String="whitelisted_devices.json"

    }

}
