package com.amazon.enterprise.access.android.browser.utils

import kotlin.text.Regex
import kotlin.text.RegexOption

internal enum class Domains(val regex: Regex) {
    /**
     * Has no scheme or host constraint: any non-empty string without line breaks fits, so http
     * URLs or plain text are accepted too.
     */
    ALL(Regex(".+", RegexOption.IGNORE_CASE)),
    AMAZON(Regex("^https://\\S+\\.amazon\\.com", RegexOption.IGNORE_CASE)),
    ANAPLAN(Regex("^https://\\S+\\.anaplan\\.com", RegexOption.IGNORE_CASE)),
    AMAZON_CORP(Regex("^https://\\S+\\.amazon-corp\\.com", RegexOption.IGNORE_CASE)),
    AWS_APPS(Regex("^https://amazon\\.awsapps\\.com", RegexOption.IGNORE_CASE)),
    AWS_EVENTS(Regex("^https://\\S+\\.awsevents\\.com", RegexOption.IGNORE_CASE)),
    A2Z(Regex("^https://\\S+\\.a2z\\.com", RegexOption.IGNORE_CASE)),
    A2Z_ORG_CN(Regex("^https://\\S+\\.a2z\\.org\\.cn", RegexOption.IGNORE_CASE)),
    AMAZON_DEV(Regex("^https://\\S+\\.amazon\\.dev", RegexOption.IGNORE_CASE)),
    AWS_DEV(Regex("^https://\\S+\\.aws\\.dev", RegexOption.IGNORE_CASE)),
    AMAZON_COGNITO(Regex("^https://\\S+\\.amazoncognito\\.com", RegexOption.IGNORE_CASE)),
    AWS_HIGHSPOT(Regex("^https://aws\\.highspot\\.com", RegexOption.IGNORE_CASE)),
    APP_HIGHSPOT(Regex("^https://app\\.highspot\\.com", RegexOption.IGNORE_CASE)),
    AWSINTERNAL_SALESFORCE(
        Regex(
            "^https://awsinternal\\.my\\.salesforce\\.com",
            RegexOption.IGNORE_CASE
        )
    ),
    AWS_TRAINING(Regex("^https://\\S+\\.aws\\.training", RegexOption.IGNORE_CASE)),
    AMAZON_STOCK_DIRECT(Regex("^https://amazonstock\\.com", RegexOption.IGNORE_CASE)),
    AMAZON_STOCK(Regex("^https://\\S+\\.amazonstock\\.com", RegexOption.IGNORE_CASE)),
    FIDELITY(Regex("^https://\\S+\\.fidelity\\.com", RegexOption.IGNORE_CASE)),
    FIDELITY_DIRECT(Regex("^https://fidelity\\.com", RegexOption.IGNORE_CASE)),
    MORGAN_STANLEY(Regex("^https://\\S+\\.morganstanley\\.com", RegexOption.IGNORE_CASE)),
    MORGAN_STANLEY_DIRECT(Regex("^https://morganstanley\\.com", RegexOption.IGNORE_CASE)),
    AMAZON_ASPECT_CLOUD(
        Regex(
            "^https://amazon\\.via\\.aspect-cloud\\.net",
            RegexOption.IGNORE_CASE
        )
    ),
    JIRA_AUDIBLE(Regex("^https://jira\\.audible\\.com", RegexOption.IGNORE_CASE)),
    JIRA_BETA_AUDIBLE(Regex("^https://jira-beta\\.audible\\.com", RegexOption.IGNORE_CASE)),
    JIRA_STAGING_AUDIBLE(Regex("^https://jira-staging\\.audible\\.com", RegexOption.IGNORE_CASE)),
    WIKI_AUDIBLE(Regex("^https://wiki\\.audible\\.com", RegexOption.IGNORE_CASE)),
    WIKI_BETA_AUDIBLE(Regex("^https://wiki-beta\\.audible\\.com", RegexOption.IGNORE_CASE)),
    WIKI_STAGING_AUDIBLE(Regex("^https://wiki-staging\\.audible\\.com", RegexOption.IGNORE_CASE)),
    AUTH_ASPECT_CLOUD(
        Regex(
            "^https://auth\\.id\\.aspect-cloud\\.net",
            RegexOption.IGNORE_CASE
        )
    ),
    MYASPECT_ASPECT_CLOUD(
        Regex(
            "^https://myaspect\\.id\\.aspect-cloud\\.net",
            RegexOption.IGNORE_CASE
        )
    ),
    AMAZON_UAT_ASPECT_CLOUD(
        Regex(
            "^https://amazon-uat\\.via\\.aspect-cloud\\.net",
            RegexOption.IGNORE_CASE
        )
    ),
    XARTH_TV(Regex("^https://\\S+\\.xarth\\.tv", RegexOption.IGNORE_CASE)),
    JUSTIN_TV(Regex("^https://\\S+\\.internal\\.justin\\.tv", RegexOption.IGNORE_CASE)),
    SMARTSHEET_APP(Regex("^https://app\\.smartsheet\\.com", RegexOption.IGNORE_CASE)),
    SMARTSHEET_SSO(Regex("^https://sso\\.smartsheet\\.com", RegexOption.IGNORE_CASE)),
    AMAZON_BENEVITY(Regex("^https://amazon\\.benevity\\.org", RegexOption.IGNORE_CASE)),
    AMAZON_BENEVITY_STAGING(
        Regex(
            "^https://amazon\\.benevity-staging\\.org",
            RegexOption.IGNORE_CASE
        )
    ),
    PING_IDENTITY(Regex("^https://sso\\.connect\\.pingidentity\\.com", RegexOption.IGNORE_CASE)),
    QUIP_AMAZON(Regex("^https://quip-amazon\\.com", RegexOption.IGNORE_CASE)),
    CORP_QUIP_AMAZON(Regex("^https://corp\\.quip-amazon\\.com", RegexOption.IGNORE_CASE)),
    EHS_AMAZON_EU(Regex("^https://eu\\.ehs-amazon\\.com", RegexOption.IGNORE_CASE)),
    EHS_AMAZON_FE(Regex("^https://fe\\.ehs-amazon\\.com", RegexOption.IGNORE_CASE)),
    EHS_AMAZON_NA(Regex("^https://na\\.ehs-amazon\\.com", RegexOption.IGNORE_CASE)),
    DASH_PARSELY(Regex("^https://dash\\.parsely\\.com", RegexOption.IGNORE_CASE)),
    MUSHERS_SALESFORCE(Regex("^https://mushers\\.my\\.salesforce\\.com", RegexOption.IGNORE_CASE)),
    KNET_CSOD(Regex("^https://knet\\.csod\\.com", RegexOption.IGNORE_CASE)),
    HYPERION(
        Regex(
            "^https://planning-a580709\\.pbcs\\.ap1\\.oraclecloud\\.com",
            RegexOption.IGNORE_CASE
        )
    ),
    HYPERION_LOGIN(Regex("^https://login\\.ap1\\.oraclecloud\\.com", RegexOption.IGNORE_CASE)),
    THINKING_CAP(Regex("^https://consumertalent\\.thinkingcap\\.com", RegexOption.IGNORE_CASE)),
    ER_THINKING_CAP(Regex("^https://erlearning\\.thinkingcap\\.com", RegexOption.IGNORE_CASE)),
    ASANA(Regex("^https://app\\.asana\\.com", RegexOption.IGNORE_CASE)),
    PRIMEAIR_CONFLUENCE(
        Regex(
            "^https://confluence\\.adninfra\\.net",
            RegexOption.IGNORE_CASE
        )
    ),
    EAM_EURME(Regex("^https://eam\\.eurme-amazon\\.com", RegexOption.IGNORE_CASE)),
    CONCUR_SOLUTIONS(Regex("^https://\\S+\\.concursolutions\\.com", RegexOption.IGNORE_CASE)),
    OKTA_PREVIEW_ADMIN(
        Regex(
            "^https://dev-153154-admin\\.oktapreview\\.com",
            RegexOption.IGNORE_CASE
        )
    ),
    OKTA_PREVIEW(Regex("^https://dev-153154\\.oktapreview\\.com", RegexOption.IGNORE_CASE)),
    RING_OKTA(Regex("^https://ring\\.okta\\.com", RegexOption.IGNORE_CASE)),
    EHR(Regex("^https://\\S+\\.ehr\\.com", RegexOption.IGNORE_CASE)),
    ADP(Regex("^https://\\S+\\.adp\\.com", RegexOption.IGNORE_CASE))
}
