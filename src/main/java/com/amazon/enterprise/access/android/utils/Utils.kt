/*
 * Stateless static helpers shared across the app: JSON conversion, epoch seconds from NTP time,
 * recognising the launch activity's result, masking, Adler-32 checksums, Android Base64 variants
 * and names for CMS and PDM key material. The mutable gson field is the only shared state; toJson,
 * fromJson and toJsonObject all read it, so replacing it changes how each of them serializes.
 */
package com.amazon.enterprise.access.android.utils

import android.app.Activity
import android.app.ActivityManager
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.extensions.toJsonObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.zip.Adler32
import java.util.zip.Checksum
import org.json.JSONObject

class Utils {

    companion object {
        /**
         * GSON instance which handles up all the serialization/deserialization
         */
        var gson = Gson()

        const val NUMBER_OF_MINUTES_IN_A_HOUR = 60
        const val NUMBER_OF_MILLISECONDS_IN_A_SECOND = 1000
        const val NUMBER_OF_SECONDS_IN_A_MINUTE = 60

        fun toJson(input: Any): String {
            return gson.toJson(input)
        }

        /**
         * Only JsonSyntaxException is rethrown, as IllegalStateException with the same message;
         * other Gson failures propagate unchanged.
         */
        fun fromJson(input: String, cls: Class<*>): Any {
            try {
                return gson.fromJson(input, cls)
            } catch (ex: JsonSyntaxException) {
                throw IllegalStateException(ex.message)
            }
        }

        fun isAppInForeground(): Boolean {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills the fresh info object with this process's current state,
            // including the importance read below.
            ActivityManager.getMyMemoryState(appProcessInfo)
            // a foreground or visible process counts as running in the foreground
            return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }

        fun getEpochTime(
            addHours: Int = 0,
            addMinutes: Int = 0
        ): Long {
            // The result is in seconds: NTP milliseconds are divided by 1000, truncating, then
            // (addMinutes + addHours*60)*60 is added; for example, addHours=1 and addMinutes=30
            // add 5400, and negative arguments move the time backwards.
            return (NtpClientWrapper.currentNtpTimeMillis() / NUMBER_OF_MILLISECONDS_IN_A_SECOND) +
                    ((addMinutes + (addHours * NUMBER_OF_MINUTES_IN_A_HOUR))
                            * NUMBER_OF_SECONDS_IN_A_MINUTE)
        }

        fun isEmmLaunchActivityResult(requestCode: Int, resultCode: Int): Boolean {
            // 9 is the request code used when starting LaunchActivity for a result
            return (requestCode == 9) && (resultCode == Activity.RESULT_OK)
        }

        fun getStackTraceAsString(ex: Exception): String {
            val stringWriter = StringWriter()
            // printStackTrace writes the whole trace, causes included, into the StringWriter.
            ex.printStackTrace(PrintWriter(stringWriter))
            return stringWriter.toString()
        }

        fun maskData(input: String): String {
            // Hide first 40% data
            val length = (input.length * 0.4).toInt()
            // The star count is floor(length*0.4), so the output length always equals the input
            // length; a 10-character input becomes 4 stars plus its last 6 characters, and inputs
            // of 1 or 2 characters stay unchanged.
            val hiddenData = "*".repeat(length)
            return hiddenData + input.substring(length, input.length)
        }

        fun toJsonObject(input: Any): JsonObject {
            return gson.toJsonObject(input)
        }

        fun toJSONObject(inputJson: String): JSONObject {
            return JSONObject(inputJson)
        }

        fun getChecksum(encodedContainer: String): Long {
            // Kotlin's toByteArray encodes as UTF-8, and Adler32.value is an unsigned 32-bit
            // number held in a Long.
            val bytes = encodedContainer.toByteArray()
            val checksum: Checksum = Adler32()
            checksum.update(bytes, 0, bytes.size)
            return checksum.value
        }
    }

    /**
     * Util for converting Base 64 string
     */
    class Base64 {
        companion object {
            /**
             * DEFAULT pads with '=' and breaks lines, NO_PADDING drops the padding but still
             * breaks lines, and NO_WRAP keeps the padding on one line.
             */
            fun encodeToString(input: ByteArray): String{
                return android.util.Base64.encodeToString(input, android.util.Base64.DEFAULT)
            }

            fun encodeToStringNoPadding(input: ByteArray): String{
                return android.util.Base64.encodeToString(input, android.util.Base64.NO_PADDING)
            }

            fun encodeToStringNoWrap(input: ByteArray): String{
                return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP)
            }
        }
    }

    /**
     * KeyUtils Util class
     */
    class KeyUtils {
        companion object {
            suspend fun cmsKeyMaterialName(deviceUuid: String, preferencesHelper: PreferencesHelper): String {
                try {

                    // This reads the value written by storeCmsKeyMaterialGenerationTimestamp, so
                    // the name changes whenever a new timestamp is stored; a stored value that
                    // isn't a String makes the cast throw instead of falling back.
                    val cmsKeyGenerationTimestamp =
                        preferencesHelper.getStringValue("CmsKMGenTime") as String
                    return cmsKeyMaterialName(deviceUuid, cmsKeyGenerationTimestamp)
                } catch (ki:KeyNotFoundException){
                    // no stored timestamp: fall back to the device UUID
                    return deviceUuid
                }


            }

            /**
             * %1s sets a minimum width of one, not a position, so normal values pass unpadded:
             * uuid "abc" and timestamp "123" give "abc-CMS-123".
             */
            fun cmsKeyMaterialName(deviceUuid: String, keyGenerationTimestamp: String) =
                String.format(
                    "%1s-CMS-%2s",
                    deviceUuid,
                    keyGenerationTimestamp
                )

            /**
             * The format matches the CMS name with PDM in the middle; calling toString on the
             * String argument returns it unchanged.
             */
            fun pdmKeyMaterialName(
                deviceUuid: String,
                keyMaterialGenerationTimestamp: String
            ) = String.format(
                "%1s-PDM-%2s",
                deviceUuid,
                keyMaterialGenerationTimestamp.toString()
            )

            /**
             * This must run before the suspend cmsKeyMaterialName overload for that overload to
             * return a timestamped name instead of the bare UUID.
             */
            suspend fun storeCmsKeyMaterialGenerationTimestamp(
                keyMaterialGenerationTimestamp: String,
                preferencesHelper: PreferencesHelper
            ) {
                preferencesHelper.storeStringValue(
                    "CmsKMGenTime",
                    keyMaterialGenerationTimestamp
                )
            }

        }
    }
}
