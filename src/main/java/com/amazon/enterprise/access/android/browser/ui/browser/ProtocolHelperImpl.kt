/*
 * Classifies an authentication request URL as one of several OIDC or SAML flows, checks the
 * response URL that arrives at the redirect against that flow's required parameters, and maps a
 * client id to a trusted app package. detectProtocol matches the URL's domain and path against
 * fixed endpoints and then hands off to detectOidcProtocol or detectSamlProtocol. The protocol
 * name it returns is the string that sendAuthCallback later switches on. Every failure is reported
 * by throwing rather than by a return value, and usage and denial metrics are submitted along the
 * way.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.net.Uri
import android.webkit.WebView
import com.amazon.enterprise.access.android.browser.auth.auth.nativeapp.NativeAppUntrustedException
import com.amazon.enterprise.access.android.browser.utils.Constants
import com.amazon.enterprise.access.android.browser.utils.UrlUtils
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.AEAAuthMetricsUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProtocolHelperImpl : ProtocolHelper {
    /**
     * Uses the interface's simple name, not this class's, so log lines and metrics are tagged
     * "ProtocolHelper".
     */
    private val tag = ProtocolHelper::class.java.simpleName

    override fun detectProtocol(url: String): String {
        // The endpoint choice is an exact string comparison, so a different host or an extra path
        // segment falls through to the else branch and throws.
        val domainWithPath = UrlUtils.getDomain(url) + UrlUtils.getPath(url)
        val uri = Uri.parse(url)
        Logger.info(tag, "Identifying URL protocol for $url")
        Logger.info(tag, "Identifying URL protocol for with Domain and PAth $domainWithPath")
        val protocol =
            when (domainWithPath) {
                "https://idp-integ.example/api/oauth2/v1/authorize", "https://idp.example/api/oauth2/v1/authorize" ->
                    detectOidcProtocol(uri)
                "https://idp.example/api/saml2/v1/sso" ->
                    detectSamlProtocol(uri)
                else -> throw InvalidProtocolException()
            }
        Logger.submitMetric(tag, "AeaAuthUrlProtocol", mapOf("aea_auth_protocol" to protocol))
        return protocol
    }

    @Suppress("CyclomaticComplexMethod")
    override fun sendAuthCallback(
        url: String,
        view: WebView?,
        protocol: String?,
        redirectUrl: String
    ) {
        val domainWithPath = UrlUtils.getDomain(url) +
            when (UrlUtils.getPath(url)) {
                "/" -> ""
                else -> UrlUtils.getPath(url)
            }
        val uri = Uri.parse(url)
        // The response URL carries auth codes and tokens, so only its domain and path are logged
        Logger.info(tag, "Validating URL protocol response for $domainWithPath $protocol")
        Logger.info(
            tag,
            "Validating domainWithPath $domainWithPath and  redirectUrl $redirectUrl"
        )
        // The response must land exactly on redirectUrl. A null or unknown protocol reaches the
        // inner else branch and is rejected as well.
        if (domainWithPath == redirectUrl) {
            when (protocol) {
                "OIDCAuthCodeProtocol" -> {
                    // containsAll only checks that the required names are present, so extra query
                    // parameters in the response are tolerated.
                    if (uri.queryParameterNames.containsAll(Constants.NativeAuth.authCodeParams())) {
                        Logger.info(
                            tag,
                            "Valid protocol response for OIDC AuthCode Protocol ",
                            true
                        )
                    } else {
                        throw InvalidProtocolResponseException()
                    }
                }
                "OIDCImplicitProtocol" -> {
                    if (uri.queryParameterNames.containsAll(Constants.NativeAuth.implicitParams())) {
                        Logger.info(tag, "Valid protocol response for OIDC Implicit Protocol", true)
                    } else {
                        // Implicit-flow results may arrive in the URL fragment instead of the
                        // query, so the fragment is parsed as key=value pairs and checked against
                        // the same required names.
                        val params = Utils.UrlParser.run { uri.fragment.parseQueryKeys() }
                        if (params.containsAll(Constants.NativeAuth.implicitParams())) {
                            Logger.info(
                                tag,
                                "Valid protocol response via url fragment for OIDC Implicit Protocol",
                                true
                            )
                        } else {
                            throw InvalidProtocolResponseException()
                        }
                    }
                }
                "OIDCHybridProtocol" -> {
                    if (uri.queryParameterNames.containsAll(Constants.NativeAuth.hybridParams())) {
                        Logger.info(tag, "Valid protocol response for OIDC Hybrid Protocol", true)
                    } else {
                        throw InvalidProtocolResponseException()
                    }
                }
                "SAMLPostProtocol",
                "SAMLRedirectProtocol" -> {
                    if (domainWithPath == "https://idp-us-west-2.example/api/v1/intermediate" ||
                        uri.queryParameterNames == Constants.NativeAuth.samlParams()
                    ) {
                        Logger.info(tag, "Valid protocol response for SAML Protocol : $protocol", true)
                    } else {
                        throw InvalidProtocolResponseException()
                    }
                }
                else -> throw InvalidProtocolResponseException()
            }
        } else {
            throw InvalidProtocolResponseException()
        }
    }

    override fun extractSamlClientId(authNRequest: String): String {
        // Decodes the request as Base64, inflates the bytes, parses them as UTF-8 XML and returns
        // the text of the first saml:Issuer element. With no such element, item(0) yields null and
        // reading textContent throws.
        val decodedBytes = Utils.Base64.decode(authNRequest)
        val inflaterBytes = Utils.ByteDecompressor.inflate(decodedBytes)
        return String(inflaterBytes, Charsets.UTF_8).let { xmlString ->
            val document = Utils.XmlParser.parseXml(xmlString)
            document.getElementsByTagName("saml:Issuer").item(0).textContent
        }
    }

    override fun resolvePackageName(samlRequest: String?, protocolName: String): String {
        // Stops a second denial metric: the null-package path already submits one with argsMap,
        // and without this flag the catch block would submit another one without it.
        var denialSubmitted = false
        try {
            // The incoming value is used directly as the lookup key for managed configuration. A
            // null value throws, and the catch block then records a denial.
            val clientId = samlRequest ?: throw InvalidProtocolRequestException()

            Logger.info(tag, "Size of managed configurations data ${ManagedConfiguration.getManagedConfigurationsData()?.size}")
            val packageName = ManagedConfiguration.getManagedConfigurationsData()?.get(clientId)?.packageName
            val argsMap = mapOf(
                "aea_auth_package" to (packageName ?: "NA"),
                "aea_auth_client_id" to clientId,
                "aea_auth_protocol" to protocolName
            )
            Logger.submitMetric(tag, "AeaAuthRequestPackage", argsMap)
            if (packageName == null) {
                // Metrics are launched fire-and-forget, so the throw below is not delayed by or
                // dependent on their submission.
                GlobalScope.launch {
                    AEAAuthMetricsUtils.submitAeaAuthMetric(EventName.AEA_AUTH_REQUEST_DENIED, argsMap)
                }
                denialSubmitted = true
                throw NativeAppUntrustedException("Could not find details about app associated to client id")
            }
            // If the package is missing or its signing certificate does not match the managed
            // entry, the thrown exception reaches the catch block, which submits a denial without
            // argsMap.
            Utils.AppTrustability.assertPackageInstalled(packageName)
            Logger.info(tag, "App is present on the device ")
            Utils.AppTrustability.verifySigningCertMatchingManagedConfig(
                ManagedConfiguration.getManagedConfigurationsData()?.get(clientId)
            )
            Logger.info(tag, "Signing Certificate Verified Successfully ")
            Logger.submitMetric(tag, "AEAAuthRequestValidated", argsMap)
            GlobalScope.launch {
                AEAAuthMetricsUtils.submitAeaAuthMetric(EventName.AEA_AUTH_REQUEST_VALIDATED, argsMap)
            }
            return packageName
        } catch (e: Exception) {
            if (!denialSubmitted) {
                GlobalScope.launch {
                    AEAAuthMetricsUtils.submitAeaAuthMetric(EventName.AEA_AUTH_REQUEST_DENIED)
                }
            }
            // Rethrows the original exception so callers still see the specific failure type.
            throw e
        }
    }

    /**
     * The request must have a query and pass the allow-list check. For example, response_type=code
     * with scope "openid profile" gives OIDCAuthCodeProtocol. "id_token code" in that order
     * matches no branch and throws.
     */
    fun detectOidcProtocol(uri: Uri): String {
        if (uri.query != null && validateOidcParameters(uri)) {
            val responseType = uri.getQueryParameter("response_type")
            // A missing scope throws InvalidProtocolException, whereas every other rejection in
            // this method throws InvalidProtocolRequestException.
            val scopes = uri.getQueryParameter("scope")?.split(" ") ?: throw InvalidProtocolException()
            return if (responseType == "code" && scopes.contains("openid")) {
                "OIDCAuthCodeProtocol"
            } else if (responseType == "id_token" && scopes.contains("openid")) {
                "OIDCImplicitProtocol"
            } else if (responseType == "code id_token" && scopes.contains("openid")) {
                "OIDCHybridProtocol"
            } else {
                throw InvalidProtocolRequestException()
            }
        } else {
            Logger.info(tag, "Into an invalid one")
            throw InvalidProtocolRequestException()
        }
    }

    /**
     * No query at all is taken as the POST binding. A query holding the redirect-binding names
     * gives the redirect binding, and any other query throws.
     */
    fun detectSamlProtocol(uri: Uri): String {
        return if (uri.query == null) {
            "SAMLPostProtocol"
        } else if (uri.queryParameterNames.containsAll(Constants.NativeAuth.samlRedirectParams())) {
            "SAMLRedirectProtocol"
        } else {
            throw InvalidProtocolRequestException()
        }
    }

    /**
     * Either returns true or throws; it never returns false, so the caller's && check only guards
     * against exceptions. A code_challenge sent without any method passes, and only an explicit
     * "plain" method is rejected.
     */
    fun validateOidcParameters(uri: Uri): Boolean {
        for (param in uri.queryParameterNames) {
            if (!Constants.NativeAuth.allowedParams().contains(param)) {
                Logger.error(tag, "Unexpected parameter during OIDC parameter validation: $param")
                throw InvalidProtocolRequestException()
            }
        }
        if (uri.getQueryParameter("code_challenge") != null &&
            uri.getQueryParameter("code_challenge_method") == "plain"
        ) {
            Logger.error(tag, "OIDC-PKCE url's CODE_CHALLENGE_METHOD is plain")
            throw InvalidProtocolRequestException()
        }
        return true
    }
}
