package com.amazon.enterprise.access.android.browser.utils

import kotlin.text.Regex
import kotlin.text.RegexOption

internal enum class SubDomains(val regex: Regex) {
    CLOUDFRONT(Regex("^https://\\S+\\.cloudfront\\.net", RegexOption.IGNORE_CASE)),
    MEDIA_AMAZON(Regex("^https://\\S+\\.media-amazon\\.com", RegexOption.IGNORE_CASE)),
    QUIP_CDN(Regex("^https://quip-cdn\\.com", RegexOption.IGNORE_CASE)),
    QUIP_AMAZON_CDN(Regex("^https://quip-amazon-cdn\\.com", RegexOption.IGNORE_CASE)),
    S3_AMAZON_AWS(Regex("^https://\\S+\\.s3\\.amazonaws\\.com", RegexOption.IGNORE_CASE)),
    SMARTSHEET(Regex("^https://\\S+\\.smartsheet\\.com", RegexOption.IGNORE_CASE)),
    SSL_IMAGES_AMAZON(Regex("^https://\\S+\\.ssl-images-amazon\\.com", RegexOption.IGNORE_CASE)),
    AMAZON_AWS(Regex("^https://\\S+\\.amazonaws\\.com", RegexOption.IGNORE_CASE)),
    SALESFORCE(Regex("^https://\\S+\\.salesforce\\.com", RegexOption.IGNORE_CASE)),
    ORACLE_CLOUD(Regex("^https://\\S+\\.ap1\\.oraclecloud\\.com", RegexOption.IGNORE_CASE)),
    BENEVITY(Regex("^https://\\S+\\.benevity\\.org", RegexOption.IGNORE_CASE)),
    WINDOWS_NET(Regex("^https://\\S+\\.windows\\.net", RegexOption.IGNORE_CASE)),
    QUALTRICS(Regex("^https://\\S+\\.qualtrics\\.com", RegexOption.IGNORE_CASE)),
    VISUAL_STUDIO(Regex("^https://\\S+\\.visualstudio\\.com", RegexOption.IGNORE_CASE)),
    MSECND(Regex("^https://\\S+\\.msecnd\\.net", RegexOption.IGNORE_CASE)),
    GOOGLE(Regex("^https://\\S+\\.google\\.com", RegexOption.IGNORE_CASE)),
    GSTATIC(Regex("^https://\\S+\\.gstatic\\.com", RegexOption.IGNORE_CASE)),
    CLOUDFLARE(Regex("^https://\\S+\\.cloudflare\\.com", RegexOption.IGNORE_CASE)),
    /**
     * Only the ok4static host fits; other oktacdn.com subdomains match no constant in this enum.
     */
    OKTA_CDN(Regex("^https://ok4static\\.oktacdn\\.com", RegexOption.IGNORE_CASE))
}
