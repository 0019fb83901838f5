/*
 * Gathers static helpers for the shared Android module: a coroutine retry, JSON through one shared
 * Gson, raw-deflate and Base64 decoding, query-string and data-URL parsing, XML parsing,
 * signing-certificate checks, viewer-app lookup, stored preference reads and date formatting. Each
 * nested class holds only a companion object, so callers reach members as Utils.X.method or import
 * the extension functions. The package-manager helpers get the application from
 * SharedModuleDIWrapper.component, so that component must be ready before they run. DateTimeUtils
 * keeps one mutable calendar pair, and formatRelativeDate overwrites it on every call.
 */
package com.amazon.enterprise.access.android.shared.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.text.format.DateUtils
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ConfigData
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringReader
import java.net.MalformedURLException
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.bouncycastle.util.encoders.Hex
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import kotlinx.coroutines.delay

class Utils {
    companion object {
        private val tag: String = Utils::class.java.simpleName

        /**
         * One Gson instance serves both getGson and fromJson, so all JSON here uses Gson's default
         * settings.
         */
        private val gson = Gson()

        fun getGson(): Gson = gson

        /**
         * Executes the given function [f] up to [maxNumberOfRetries] times, with a delay of [retryIntervalMillis]
         * milliseconds between each attempt. If an exception occurs during any attempt, it logs the error and retries
         * until the maximum number of retries is reached.
         * If all attempts fail, it performs one final execution without handling the exception.
         */
        suspend fun retry(
            maxNumberOfRetries: Int,
            retryIntervalMillis: Long,
            f: suspend () -> Unit
        ) {
            // With maxNumberOfRetries = 3, this loop makes two guarded attempts and the call after
            // it makes a third, unguarded one, so f runs at most three times. With a value of 1 or
            // below the loop is skipped, f runs once, and its exception reaches the caller.
            repeat(maxNumberOfRetries - 1) {
                try {
                    f()
                    // Because repeat is inline, this return leaves retry itself and not just the
                    // lambda, so a success stops all further attempts.
                    return
                } catch (exception: Exception) {
                    Logger.error(tag, "Exception occurred during retry: $exception")
                }
                // Reached only after a failed attempt, so the wait also comes before the final
                // unguarded call.
                delay(retryIntervalMillis)
            }
            f()
        }

        /**
         * Converts a JSON string to an object of the class [cls].
         *
         * @param input The JSON string to deserialize.
         * @param cls The Java class to which the JSON string should be deserialized.
         * @return The object created from the JSON string.
         * @throws IllegalStateException if the deserialization fails.
         */
        fun fromJson(input: String, cls: Class<*>): Any =
            try {
                // The result's runtime type matches cls, and callers cast the Any back themselves.
                getGson().fromJson(input, cls)
            } catch (e: JsonSyntaxException) {
                // Only JsonSyntaxException is converted, and only its message is kept, not the
                // exception as a cause.
                throw IllegalStateException(e.message)
            }
    }

    class Database {
        companion object {
            /**
             * Exactly 1 counts as success; 0, negatives and any other value return false.
             */
            fun Int.isSuccessCode(): Boolean = this == 1
        }
    }

    class ByteDecompressor {
        companion object {
            /**
             * Decompress a raw deflate ByteArray.
             *
             * @return the decompressed ByteArray
             * @throws [DataFormatException] for incorrect compressed data
             */
            @Throws(IOException::class, DataFormatException::class)
            fun inflate(input: ByteArray): ByteArray {
                // nowrap = true reads raw deflate data with no zlib header or checksum, so
                // zlib-wrapped input fails here.
                val decompressor = Inflater(true).apply {
                    setInput(input)
                }
                try {
                    // The compressed length is only a starting capacity; the stream grows as
                    // output is written.
                    val output = ByteArrayOutputStream(input.size)
                    val buffer = ByteArray(1024)
                    while (!decompressor.finished()) {
                        val count = decompressor.inflate(buffer)
                        // A zero count while the inflater still needs input or a dictionary means
                        // the stream was cut short. Without this throw, finished() would never
                        // turn true and the loop would spin forever.
                        if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                            throw DataFormatException("Incomplete compressed data")
                        }
                        output.write(buffer, 0, count)
                    }
                    output.close()
                    return output.toByteArray()
                } finally {
                    // Frees the Inflater's native memory both on success and when an exception is
                    // thrown.
                    decompressor.end()
                }
            }
        }
    }

    class Base64 {
        companion object {
            /**
             * Decode a Base 64 encoded string to byte array.
             *
             * @return byte array.
             */
            fun decode(input: String): ByteArray {
                // DEFAULT accepts line breaks in the input; malformed Base64 makes the platform
                // decoder throw IllegalArgumentException.
                return android.util.Base64.decode(input, android.util.Base64.DEFAULT)
            }
        }
    }

    class UrlParser {
        companion object {
            /**
             * A property, used without parentheses, so it is separate from the standard library
             * function of the same name.
             */
            val String?.isNullOrEmpty: Boolean
                get() = this == null || this.isEmpty()

            fun String?.parseQueryKeys(): Set<String> {
                // LinkedHashSet keeps first-seen order and drops repeats, so "a=1&b=2&a=3" yields
                // [a, b]; null or empty input returns this empty set.
                val queryNames: MutableSet<String> = LinkedHashSet()
                if (this.isNullOrEmpty) return queryNames

                // Dropping trailing empties means "a=1&" gives just ["a=1"]; empty pieces in the
                // middle still reach the loop.
                val pairs = this!!.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (pair in pairs) {
                    // An empty piece such as the middle of "a&&b" becomes an empty array and is
                    // skipped, while "=x" keeps a leading "" and adds an empty key.
                    val keyValue = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (keyValue.isEmpty()) continue
                    // Decodes percent escapes and turns + into a space; a malformed escape makes
                    // URLDecoder throw IllegalArgumentException.
                    queryNames.add(URLDecoder.decode(keyValue[0], "UTF-8"))
                }

                return queryNames
            }
        }
    }

    class AppTrustability {
        companion object {
            /**
             * Verify if the app is installed or not. Use for verifying if known trusted apps are installed on this device.
             * This method should be called with prior knowledge of all possible packages / package Ids
             * This method will examine the installed apps on this device and use the [PackageManager] for finding any match.
             *
             * If no match is found, a NameNotFoundException will be thrown.
             * @param [packageId] package name of an app for which verification should be performed
             * @throws PackageManager.NameNotFoundException to indicate that package id does not match any of the installed apps on the device
             */
            fun assertPackageInstalled(packageId: String?) {
                val packageManager = SharedModuleDIWrapper.component.getApplication().packageManager
                // The returned info is ignored, because the call matters only for the
                // NameNotFoundException it throws when nothing matches. A null packageId throws
                // NullPointerException at the !!.
                packageManager.getPackageInfo(packageId!!, 0)
            }

            /**
             * Validate the package name present in [ConfigData] provided will match the installed package
             * and it's SHA256 cert fingerprints.
             * Matches for version numbers will not be performed.
             *
             * @throws IllegalAccessException to indicate that the package name is missing or the fingerprints do not match
             */
            @Throws(
                PackageManager.NameNotFoundException::class,
                IllegalAccessException::class,
                NoSuchAlgorithmException::class
            )
            fun verifySigningCertMatchingManagedConfig(configData: ConfigData?) {
                val packageManager = SharedModuleDIWrapper.component.getApplication().packageManager
                val packageId = configData?.packageName
                if (packageId == null) {
                    Logger.error(tag, "packageName should not be null.")
                    throw IllegalAccessException()
                }
                val info: PackageInfo = packageManager.getPackageInfo(
                    packageId,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signingInfo: SigningInfo? = info.signingInfo
                // signingInfo is filled because GET_SIGNING_CERTIFICATES was requested; if it is
                // still null, the !! throws NullPointerException.
                val hasMultipleSigners = signingInfo?.hasMultipleSigners()!!
                // With one signer, signingCertificateHistory holds the current certificate plus
                // any it was rotated from, so the config must list every certificate in that
                // history.
                val signaturesList: List<Signature> = if (hasMultipleSigners) {
                    // If there are multiple signatures, use the list of apkContentsSigners
                    signingInfo?.apkContentsSigners?.toList()!!
                } else {
                    // Else use the list of signingCertificateHistory
                    signingInfo?.signingCertificateHistory?.toList()!!
                }
                // Each certificate's bytes are hashed to 32 bytes and written as lowercase hex
                // pairs joined by colons, so bytes 0xAB 0x0C become "ab:0c", 95 characters in all.
                val sha256CertFingerPrintsOnPackageinfo = signaturesList.map {
                    val sha256: MessageDigest = MessageDigest.getInstance("SHA256")
                    sha256.update(it.toByteArray())
                    Hex.toHexString(sha256.digest()).lowercase().chunked(2)
                        .joinToString(separator = ":")
                }
                // run is inline, so the return below exits the whole method on a match, and a null
                // fingerprint list from the config throws right away.
                configData?.sha256CertFingerprints.run {
                    if (this == null) {
                        throw IllegalAccessException()
                    }
                    // Sorting both sides ignores order but not count, so the config must hold
                    // exactly the computed fingerprints. Because the comparison is case-sensitive,
                    // config entries must also be lowercase and colon-separated.
                    if (this.sorted() == sha256CertFingerPrintsOnPackageinfo.sorted())
                        return
                }
                // Any difference in content or count between the two lists ends here.
                throw IllegalAccessException()
            }
        }
    }

    class XmlParser {
        companion object {
            @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
            fun parseXml(input: String): Document {
                // Default factory settings, so the parser is not namespace-aware; malformed XML
                // throws SAXException.
                val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                val inputSource = InputSource(StringReader(input))
                return builder.parse(inputSource)
            }
        }
    }

    class DataUrlParser {
        companion object {
            /**
             * Parses the input string to extract the filename from the 'filename="..."' syntax.
             *
             * @return The extracted filename or an empty string if not found.
             */
            fun String?.extractFilename(): String {
                // The lookbehind and lookahead keep the filename=" prefix and the closing quote
                // out of the match, and the lazy .*? stops at the first closing quote. For
                // example, attachment; filename="a.pdf"; size=3 gives a.pdf, only the first
                // occurrence is used, and filename="" gives an empty string.
                val regex = "(?<=filename=\").*?(?=\")"
                return if (this == null) {
                    ""
                } else {
                    val pattern = Pattern.compile(regex)
                    val matcher = pattern.matcher(this)
                    if (matcher.find()) {
                        matcher.group()
                    } else {
                        ""
                    }
                }
            }

            fun buildDownloadScript(url: String, mimeType: String): String {
                // Escape values embedded in single-quoted JavaScript strings
                val safeUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                // Backslashes are doubled before quotes are escaped, just as for the URL.
                // Reversing the order would double the backslash just added, so a'b correctly
                // becomes a\'b and not a\\'b.
                val safeMimeType = mimeType.replace("\\", "\\\\").replace("'", "\\'")
                // The script GETs the URL as a blob. On status 200 it turns the blob into a data
                // URL with FileReader, appends an anchor whose download attribute has a fixed file
                // name, and clicks it to start the download; other statuses do nothing.
                return """(function() { var url = '$safeUrl'; var xhr = new XMLHttpRequest();
xhr.open('GET', '$safeUrl', true);
xhr.setRequestHeader('Content-type','$safeMimeType');
xhr.responseType = 'blob';
xhr.onload = function(e) {
  if (this.status == 200) {
    var blobPdf = this.response;
    var reader = new FileReader();
    reader.readAsDataURL(blobPdf);
    reader.onloadend = function() {
      base64data = reader.result;
var pdfDownloadLink = document.createElement('a');var link = document.createTextNode("This is download link");pdfDownloadLink.appendChild(link); pdfDownloadLink.setAttribute('download', 'documentName.pdf');pdfDownloadLink.href = base64data; document.body.appendChild(pdfDownloadLink);  pdfDownloadLink.click();    }
  }

}
xhr.send();})();"""
            }

            fun extractMimeType(dataUrl: String): String {
                val semicolon = dataUrl.indexOf(';')
                // Index 5 skips the five characters of "data:". In
                // "data:application/pdf;base64,AAAA" the ';' at index 20 ends the type, giving
                // application/pdf. "data:text/plain,hi" has no ';', so the ',' at 15 ends it,
                // giving text/plain. With neither character, end is -1 and substring throws
                // StringIndexOutOfBoundsException.
                val end = if (semicolon != -1) semicolon else dataUrl.indexOf(',')
                return dataUrl.substring(5, end)
            }

            @Throws(MalformedURLException::class)
            fun stripDataPrefix(dataUrl: String, mimeType: String): String {
                // Only base64 data URLs of exactly this MIME type pass the check below.
                val urlTag = "data:$mimeType;base64,"
                val urlTagEndIndex = dataUrl.indexOf(urlTag)
                if (urlTagEndIndex == -1) {
                    throw MalformedURLException("Data URL not in expected format ")
                }
                // The result starts at the tag's length, not at the index where the tag was found,
                // so the tag is expected at the very start: "data:image/png;base64,AAAA" with
                // image/png gives AAAA.
                return dataUrl.substring(urlTag.length)
            }
        }
    }

    class DevicePackageManger {
        companion object {
            /**
             * Builds one explicit ACTION_VIEW intent for each activity that can open the URI,
             * leaving out any package whose name contains this app's own package prefix.
             */
            fun queryPackages(parsedUrl: Uri): List<LabeledIntent> {
                val context = SharedModuleDIWrapper.component.getApplication()

                val viewerIntent = Intent(Intent.ACTION_VIEW)
                viewerIntent.data = parsedUrl

                // MATCH_ALL returns every matching activity, not only those in the default
                // category.
                val viewerPackageManager =
                    context.packageManager.queryIntentActivities(
                        viewerIntent,
                        PackageManager.MATCH_ALL
                    )

                val intentList = mutableListOf<LabeledIntent>()

                for (packageInfo in viewerPackageManager) {
                    val packageName = packageInfo.activityInfo.packageName
                    // Exclude this app's own packages
                    if (!packageName.contains("com.amazon.enterprise.access.android")) {
                        // A fresh intent per entry with an explicit component, so launching it
                        // goes straight to that activity; the list keeps the order from
                        // queryIntentActivities.
                        val viewerIntentClone = Intent()
                        viewerIntentClone.component =
                            ComponentName(packageName, packageInfo.activityInfo.name)
                        viewerIntentClone.action = Intent.ACTION_VIEW
                        viewerIntentClone.setPackage(packageName)
                        viewerIntentClone.data = parsedUrl

                        // The package name is the source package for the label and icon, and icon
                        // is the ResolveInfo icon resource, which is 0 when the activity sets
                        // none.
                        val labeledIntent =
                            LabeledIntent(
                                viewerIntentClone,
                                packageName,
                                packageInfo.loadLabel(context.packageManager),
                                packageInfo.icon
                            )

                        intentList.add(labeledIntent)
                    }
                }
                return intentList
            }
        }
    }

    class UserPreferences {
        companion object {
            /**
             * A missing key yields null instead of an exception; any other exception from
             * getStringValue still reaches the caller.
             */
            suspend fun PreferencesHelper.getDeviceIdentifier(): String? =
                try {
                    getStringValue("identifier") as String?
                } catch (e: KeyNotFoundException) {
                    null
                }

            /**
             * Same rule as above, for the stored registration region.
             */
            suspend fun PreferencesHelper.getRegistrationRegion(): String? =
                try {
                    getStringValue("RegistrationRegion") as String?
                } catch (e: KeyNotFoundException) {
                    null
                }
        }
    }

    class DateTimeUtils {
        companion object {
            /**
             * The pattern has no zone or offset, so text is written and read in the device's
             * default time zone.
             */
            private const val dateFormat = "yyyy-MM-dd'T'HH:mm:ss"

            private enum class MonthsLong(val value: String) {
                JANUARY("January"), FEBRUARY("February"),
                MARCH("March"), APRIL("April"),
                MAY("May"), JUNE("June"),
                JULY("July"), AUGUST("August"),
                SEPTEMBER("September"), OCTOBER("October"),
                NOVEMBER("November"), DECEMBER("December")
            }

            private enum class MonthsShort(val value: String) {
                JANUARY("Jan"), FEBRUARY("Feb"),
                MARCH("Mar"), APRIL("Apr"),
                MAY("May"), JUNE("Jun"),
                JULY("Jul"), AUGUST("Aug"),
                SEPTEMBER("Sep"), OCTOBER("Oct"),
                NOVEMBER("Nov"), DECEMBER("Dec")
            }

            /**
             * Pairs each full English month name with its three-letter form, for toShortMonths.
             */
            val monthNames: Array<Pair<String, String>> = arrayOf(
                MonthsLong.JANUARY.value to MonthsShort.JANUARY.value, MonthsLong.FEBRUARY.value to MonthsShort.FEBRUARY.value,
                MonthsLong.MARCH.value to MonthsShort.MARCH.value, MonthsLong.APRIL.value to MonthsShort.APRIL.value,
                MonthsLong.MAY.value to MonthsShort.MAY.value, MonthsLong.JUNE.value to MonthsShort.JUNE.value,
                MonthsLong.JULY.value to MonthsShort.JULY.value, MonthsLong.AUGUST.value to MonthsShort.AUGUST.value,
                MonthsLong.SEPTEMBER.value to MonthsShort.SEPTEMBER.value, MonthsLong.OCTOBER.value to MonthsShort.OCTOBER.value,
                MonthsLong.NOVEMBER.value to MonthsShort.NOVEMBER.value, MonthsLong.DECEMBER.value to MonthsShort.DECEMBER.value
            )

            /**
             * One pair shared by every formatRelativeDate call and overwritten each time: first
             * holds the current date, second the date being labeled.
             */
            private val calendars = Calendar.getInstance() to Calendar.getInstance()

            private const val today = "Today"
            private const val yesterday = "Yesterday"

            /**
             * Day of year alone would match the same day in different years, so the year is
             * checked as well.
             */
            private fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean =
                (
                    isSameYear(calendar1, calendar2) &&
                        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
                    )

            private fun isSameYear(calendar1: Calendar, calendar2: Calendar): Boolean =
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)

            fun getCurrentTimestamp(): String {
                // Takes the time from NtpClientWrapper rather than from the device clock.
                val currentDate = Date(NtpClientWrapper.currentNtpTimeMillis())
                return try {
                    formatTimestamp(currentDate)
                } catch (e: ParseException) {
                    ""
                }
            }

            fun parseTimestamp(timestamp: String): Date? {
                // A new formatter is made on each call because SimpleDateFormat keeps mutable
                // state and is not thread-safe; text that does not fit the pattern returns null.
                val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                return try {
                    sdf.parse(timestamp)
                } catch (e: ParseException) {
                    null
                }
            }

            /**
             * Replacements run in order, each on the previous result, so the output of one pair
             * can be matched by a later pair.
             */
            fun String.applyReplacements(vararg replacements: Pair<String, String>): String {
                var result = this
                for ((from, to) in replacements) {
                    result = result.replace(from, to)
                }
                return result
            }

            fun formatRelativeDate(
                context: Context,
                date: Date?,
                currentDate: Date
            ): String {
                // Overwrites the shared calendars; the destructured pair is those same two
                // Calendar objects.
                val (currentCalendar, dateCalendar) = calendars.apply {
                    first.time = currentDate
                    second.time = date
                }

                return when {
                    // The same year and day of year as the current date gives the fixed English
                    // "Today".
                    isSameDay(currentCalendar, dateCalendar) -> today
                    run {
                        // Moves the current calendar back one day in place. The year moves with
                        // it, so day 1 of a year compared with the last day of the previous year
                        // still reads Yesterday.
                        currentCalendar.add(Calendar.DAY_OF_MONTH, -1)
                        isSameDay(currentCalendar, dateCalendar)
                    } -> yesterday
                    else -> {
                        // Undoes the shift from the branch above. Without it, on day 1 of a year
                        // the calendar would sit in the previous year, so a date from that year
                        // would look like the same year and lose its year.
                        currentCalendar.timeInMillis = currentDate.time
                        val flags = if (isSameYear(currentCalendar, dateCalendar)) {
                            0
                        } else {
                            DateUtils.FORMAT_SHOW_YEAR
                        }
                        // With flags 0, formatDateTime shows month and day in the device locale,
                        // and FORMAT_SHOW_YEAR adds the year. English month names are then
                        // shortened, so "March 5" becomes "Mar 5", while names in other languages
                        // stay as they are.
                        toShortMonths(DateUtils.formatDateTime(context, date!!.time, flags))
                    }
                }
            }

            /**
             * Applies all twelve pairs in sequence, and a string with no full English month name
             * comes back unchanged.
             */
            fun toShortMonths(relativeDate: String): String = relativeDate.applyReplacements(*monthNames)

            fun formatTimestamp(date: Date): String {
                // Uses the same pattern and Locale.ENGLISH as parseTimestamp, so its output parses
                // back, though only to the second because milliseconds are dropped.
                val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                return sdf.format(date)
            }
        }
    }
}
