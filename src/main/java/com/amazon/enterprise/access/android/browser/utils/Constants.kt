package com.amazon.enterprise.access.android.browser.utils

/**
 * [Constants] class stores variables that are used as constants.
 *
 */

internal class Constants {

    /**
     * [NativeAuth] stores variables that are used in native authentication.
     */
    class NativeAuth {
        companion object {
            private val allowedOrigins = setOf("https://sso.internal.example")

            // Set of query parameters to login by SAML
            fun samlParams() = setOf(
                "SAMLRequest",
                "RelayState",
            )

            // Set of query parameters to login by Authorization Implicit Grant
            fun implicitParams() = setOf(
                "id_token",
                "state",
            )

            /**
             * These are the parameters of an OAuth 2.0 authorization request.
             */
            val oauthAuthorizeParams = setOf("response_type", "scope", "client_id", "redirect_uri")
            /**
             * These are the response parameters for the authorization code flow; state echoes the
             * value sent in the request.
             */
            fun authCodeParams() = setOf("code", "state")
            val idTokenParams = setOf("id_token", "state")
            /**
             * The hybrid flow returns both the ID token and the code, so this set is the union of
             * the two sets above.
             */
            fun hybridParams() = setOf("id_token", "state", "code")

            // Query parameters a SAML request carries with the redirect binding
            fun samlRedirectParams() = setOf("SAMLRequest")

            // Query parameters an OIDC authorization request may carry
            fun allowedParams() =
                oauthAuthorizeParams + setOf("state", "nonce", "code_challenge", "code_challenge_method")
        }
    }

    /**
     * [BrowserMetrics] stores the authentication host for the build mode.
     */
    class BrowserMetrics {
        companion object {
            /**
             * The subject is the literal "prod", so this always resolves to the prod branch and
             * the other branches are never taken.
             */
            val excludedHostname = when ("prod") {
                "gamma" -> {
                        "sso-staging.internal.example"
                }

                "beta" -> {
                        "sso-staging.internal.example"
                }

                "prod" -> {
                        "sso.internal.example"
                }

                "bh" -> {
                        "sso.internal.example"
                }

                else -> {
                        "sso-staging.internal.example"
                }
            }
        }
    }

    /**
     * [TopServices] object stores variables that are used in services.
     */
    class TopServices {
        companion object {
            fun getUrlPatterns() = listOf(".com", ".org", ".net", "example", "intranet", "https://", "corp")

            /**
             * Keys are host names and values are display names.
             */
            fun getServicesAliases() = mapOf(
                "tickets.internal.example" to "SIM Ticketing",
                "mail.internal.example" to "Ballard (Outlook Web App)",
                "issues.internal.example" to "TT",
                "directory.internal.example" to "Phone Tool",
                "wiki.internal.example" to "Wiki",
                "changes.internal.example" to "MCM",
                "mobile-issues.internal.example" to "MobileSIM",
                "canteen.internal.example" to "FC Menu IAD",
                "helpdesk.internal.example" to "IT Services",
                "labor.internal.example" to "FC Labor Management",
                "access.internal.example" to "AEA",
                "app.asana.com" to "Asana",
            )
        }
    }

    companion object {
    }
}
