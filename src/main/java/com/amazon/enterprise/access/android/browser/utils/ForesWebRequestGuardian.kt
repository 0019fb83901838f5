/*
 * Decides whether a URL may load in the browser by matching it against https domain patterns built
 * from a root-domain config. At construction, the bundled domains.json is parsed into static root
 * patterns and a sub-domain rule map. A coroutine then fetches the same shape from DataProvider
 * into dynamic copies, and every lookup prefers the dynamic set, falling back to the static one
 * while it is empty. isUrlAllowed tests the URL against root patterns first, then against
 * sub-domain rules that list which root domains may embed it, and lets
 * SubDomainBlackListedException reach the caller when a block rule matches.
 */
package com.amazon.enterprise.access.android.browser.utils

import android.content.Context
import android.util.Log
import com.amazon.enterprise.access.android.shared.data.dataprovider.AppConfigResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils
import java.io.IOException
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
class ForesWebRequestGuardian(
    private val dataProvider: DataProvider,
    private val context: Context
) {
    private val tag = ForesWebRequestGuardian::class.java.simpleName
    /**
     * Records the URL last matched by a sub-domain pattern so the block-list exception message can
     * include it; set in isSubDomainAllowedForRoot just before the rules are checked.
     */
    private var currentRootDomain: String = ""
    /**
     * Keys are sub-domain patterns, and values give ALLOW and BLOCK lists of root-domain patterns.
     * Both dynamic fields stay empty until refreshDynamicDomains finishes, so the static data
     * answers the earliest checks.
     */
    private var dynamicSubDomainMap: Map<Regex, Map<PermissionType, List<Regex>>> = mutableMapOf()
    private var staticSubDomainMap: Map<Regex, Map<PermissionType, List<Regex>>> = mutableMapOf()
    private var staticRootDomains: List<Regex> = emptyList()
    private var dynamicRootDomains: List<Regex> = emptyList()

    /**
     * The static config loads synchronously so checks work before the launched refresh completes.
     */
    init {
        loadConfig()
        GlobalScope.launch {
            refreshDynamicDomains()
        }
    }

    /**
     * A matching BLOCK pattern ends the check by throwing rather than returning false. Otherwise
     * the result is true only if some ALLOW pattern matches, and false when there is no ALLOW
     * list.
     */
    private fun isAllowedByRules(rules: Map<PermissionType, List<Regex>>, subDomain: String): Boolean {
        rules[PermissionType.BLOCK]?.let { checkBlockList(it, subDomain) }
        return rules[PermissionType.ALLOW]?.any { matchesRule(subDomain, it) } ?: false
    }

    private fun checkBlockList(
        listOfBlockedUrls: List<Regex>,
        url: String
    ) {
        if (listOfBlockedUrls.any { matchesRule(url, it) }) {
            throw SubDomainBlackListedException("$currentRootDomain is denied for rootDomain: $url")
        }
    }

    private fun isRootDomainAllowed(currentRootDomain: String): Boolean =
        getRootDomainRegexes().any { matchesRule(currentRootDomain, it) }

    /**
     * Regex.matches requires the whole string to match, not just a prefix.
     */
    private fun matchesRule(url: String, rule: Regex): Boolean = rule.matches(url)

    /**
     * A null config response becomes an empty map, which empties the dynamic sets and restores the
     * static fallback.
     */
    private suspend fun fetchRootDomains(): Map<String, Map<String, List<String>>> =
        dataProvider.getAppConfigDomains()?.root_domains ?: emptyMap()

    // Builds an https URL regex for the domain; a leading '*' matches any subdomain prefix.
    private fun toDomainRegex(domain: String): Regex =
        """^https:\/\/${StringBuilder(domain)
            .also {
                if (it.startsWith("*")) {
                    it.deleteCharAt(0)
                    @Suppress("MagicNumber")
                    it.insert(0, """[^\s/?#@\\:]+.""")
                }
            }
            .replace(Regex("""\."""), """\\.""")}""".toRegex(RegexOption.IGNORE_CASE)

    private fun buildSubDomainRules(
        map: Map<String, Map<PermissionType, List<String>>>
    ): Map<Regex, Map<PermissionType, List<Regex>>> = buildMap {
        map.forEach { (subDomain, rules) ->
            put(
                toDomainRegex(subDomain),
                mapOf(
                    PermissionType.ALLOW to rules[PermissionType.ALLOW].orEmpty().map { toDomainRegex(it) },
                    PermissionType.BLOCK to rules[PermissionType.BLOCK].orEmpty().map { toDomainRegex(it) }
                )
            )
        }
    }

    /**
     * ifEmpty returns the static map whenever the dynamic one has no entries, and logs on every
     * such fallback.
     */
    fun getSubDomainMap(): Map<Regex, Map<PermissionType, List<Regex>>> =
        dynamicSubDomainMap.ifEmpty {
            Logger.info(tag, "Falling back to static subdomain allowlist.")
            staticSubDomainMap
        }

    private fun getRootDomainRegexes(): List<Regex> =
        dynamicRootDomains.ifEmpty {
            Logger.info(tag, "Falling back to static root domain allowlist.")
            staticRootDomains
        }

    private fun buildRootDomainRegexes(map: Map<String, Map<String, List<String>>>): List<Regex> =
        map.keys.map { toDomainRegex(it) }

    private fun readDomainsJson(): String =
        context.assets.open("domains.json").bufferedReader().use { it.readLines().joinToString("") }

    /**
     * Read and parse failures of these two types give an empty map, leaving the static lists
     * empty. Other exception types are not caught here.
     */
    private fun readDomainsConfig(): Map<String, Map<String, List<String>>> = try {
        val appConfigResponse = Utils.fromJson(readDomainsJson(), AppConfigResponse::class.java) as AppConfigResponse
        appConfigResponse.root_domains
    } catch (e: IOException) {
        Logger.error(tag, "File does not exist ${e.message}")
        emptyMap()
    } catch (e: IllegalStateException) {
        Logger.error(tag, "Illegal state exception ${e.message}")
        emptyMap()
    }

    private fun loadConfig() {
        val config = readDomainsConfig()
        staticRootDomains = buildRootDomainRegexes(config)
        staticSubDomainMap = buildSubDomainRules(buildSubDomainToRootMap(config))
    }

    /**
     * Inverts the root-to-sub_domains config into sub-domain-to-allowed-roots. For example, a.com
     * and b.com both listing cdn.net give cdn.net → ALLOW [a.com, b.com], BLOCK []. Roots without
     * a sub_domains key add nothing, and BLOCK is never filled.
     */
    private fun buildSubDomainToRootMap(
        map: Map<String, Map<String, List<String>>>
    ): Map<String, Map<PermissionType, List<String>>> =
        buildMap<String, MutableMap<PermissionType, MutableList<String>>> {
            map.forEach { (rootDomain, rules) ->
                rules["sub_domains"]?.forEach { subDomain ->
                    if (!containsKey(subDomain)) {
                        put(
                            subDomain,
                            mutableMapOf(
                                PermissionType.ALLOW to mutableListOf(rootDomain),
                                PermissionType.BLOCK to mutableListOf<String>()
                            )
                        )
                    } else {
                        get(subDomain)?.get(PermissionType.ALLOW)?.add(rootDomain)
                    }
                }
            }
        }

    /**
     * Both dynamic fields are assigned from one fetch. An empty response clears them, so lookups
     * go back to static data.
     */
    suspend fun refreshDynamicDomains() {
        val config = fetchRootDomains()
        dynamicRootDomains = buildRootDomainRegexes(config)
        dynamicSubDomainMap = buildSubDomainRules(buildSubDomainToRootMap(config))
    }

    private fun isSubDomainAllowedForRoot(url: String, rootDomain: String): Boolean = getSubDomainMap()
        .any match@{ (subDomainRegex, permissions) ->
            if (matchesRule(url, subDomainRegex)) {
                return@match try {
                    currentRootDomain = url
                    isAllowedByRules(permissions, rootDomain)
                } catch (e: SubDomainBlackListedException) {
                    Log.w(tag, e.toString())
                    throw e
                }
            }
            false
        }

    fun isUrlAllowed(rootDomain: String, currentUrl: String?): Boolean {
        val strippedRootDomain = rootDomain.replaceFirst(Regex("""^(\w+://)?www\."""), "\$1")

        // Without a current URL, only the root domain itself is checked.
        return if (currentUrl.isNullOrEmpty()) {
            isRootDomainAllowed(strippedRootDomain).also {
                Logger.debug(tag, "Root domain: $strippedRootDomain is allowed to load - $it")
            }
        } else {
            val strippedCurrentUrl =
                if (currentUrl.startsWith("http://")) UrlUtils.toHttps(currentUrl) else currentUrl

            var isAllowed = isRootDomainAllowed(strippedCurrentUrl)

            // Sub-domain rules are consulted only when the URL is not itself an allowed root. A
            // block match is logged and rethrown.
            if (!isAllowed) {
                isAllowed = try {
                    isSubDomainAllowedForRoot(strippedCurrentUrl, strippedRootDomain)
                } catch (e: SubDomainBlackListedException) {
                    Log.w(tag, e.toString())
                    throw e
                }
                Logger.debug(
                    tag,
                    "$strippedCurrentUrl allowed to load for root domain: $strippedRootDomain - $isAllowed"
                )
            } else {
                Logger.debug(
                    tag,
                    "Current sub domain: $strippedCurrentUrl has been " +
                        "successfully checked against root domain list for the root domain: $strippedRootDomain - $isAllowed"
                )
            }
            isAllowed
        }
    }
}
