/*
 * Gathers the app's fixed values in one place: service endpoints, header names and values,
 * query-parameter names, storage and intent keys, metric names, retry and backoff settings, and
 * time conversion factors, grouped into nested classes by feature. Each group holds its values in
 * a companion object, so callers read them as Constants.Group.NAME without creating an instance.
 * All companion values are compile-time const vals except EMM_CHECKIN, which is built by a
 * function call at run time. Several strings are repeated across groups as separate literals, so a
 * change in one group must be made again wherever the same value appears.
 */
package com.amazon.enterprise.access.android.utils

/**
 * Constants itself holds no values and acts only as a namespace; every group is a nested class,
 * apart from the HttpMethod enum.
 */
class Constants {
    class Network {
        companion object {
            // For timeout errors, we will retry only for below number of time
            const val MAX_NUMBER_OF_RETRIES = 3
            /**
             * 15 * 1000 is folded at compile time into 15000 milliseconds; it is an Int, so
             * callers needing a Long must widen it.
             */
            const val REQUEST_TIMEOUT_IN_MILLISECONDS = 15 * 1000
            /**
             * Twice the general timeout: 30000 milliseconds.
             */
            const val MDM_MIGRATION_REQUEST_TIMEOUT = 30 * 1000
            // Custom status code outside the HTTP range
            const val UNKNOWN_HTTP_STATUS_CODE = 600
        }
    }

    class AppService {
        companion object {
            const val APPCONFIG_DOMAINS_URL =
                    "https://appservice.example/app-config/allowed-domains"
            const val APPCONFIG_DOMAINS_RESOURCE = "app-config/allowed-domains"
            const val APPCONFIG_URL =
                    "https://appservice.example/app-config"
            const val AS_BASE_URL = "https://appservice.example"

            /**
             * The header value for CONTENT_TYPE; AppDistribution and Pdm each declare their own
             * CONTENT_TYPE with the same text.
             */
            const val AS_REQUEST_CONTENT_TYPE_VALUE = "application/json"
            const val AS_AUTH_HEADER_AUTHORIZATION_KEY = "Authorization"
            const val CONTENT_TYPE = "Content-Type"

            // Revocation
            const val REVOKE_URL =
                    "https://appservice.example/revoke"
            const val REVOKE_RESOURCE = "revoke"

            // Cognito Identity
            const val COGNITO_IDENTITY_URL =
                    "https://appservice.example/cognito-identity"
            const val COGNITO_IDENTITY_RESOURCE = "cognito-identity"

            // Data Key
            const val DATA_KEY_URL =
                    "https://appservice.example/data-key"
            const val DATA_KEY_RESOURCE = "data-key"

            // Feedback
            const val CREATE_FEEDBACK_URL =
                    "https://appservice.example/feedback"
            const val FEEDBACK_RESOURCE = "feedback"

            // Top Services
            const val TOP_SERVICES_URL =
                    "https://appservice.example/services/top"
            const val TOP_SERVICES_RESOURCE = "services/top"
            /**
             * Values for the platform and rank query parameters named beside them, e.g.
             * platform=android&rank=50.
             */
            const val TOP_SERVICES_PLATFORM = "android"
            const val TOP_SERVICES_PLATFORM_QUERY_PARAMETER = "platform"
            const val TOP_SERVICES_RANK_QUERY_PARAMETER = "rank"
            const val TOP_SERVICES_DEFAULT_RANK = 50
            /**
             * Holds the same value as SERVICE_CATALOG_DEFAULT_VERSION_TIMESTAMP, but the two are
             * separate constants and must be changed one by one.
             */
            const val TOP_SERVICES_DEFAULT_VERSION_TIMESTAMP = 1569888000

            // Service Catalog
            const val SERVICE_CATALOG_URL =
                    "https://appservice.example/services"
            const val SERVICE_CATALOG_RESOURCE = "services"
            const val SERVICE_CATALOG_DEFAULT_VERSION_TIMESTAMP = 1569888000
            const val SERVICE_CATALOG_TIMESTAMP_QUERY_PARAMETER = "timestamp"

            // Data Key Query Parameters
            const val DATA_KEY_VERSION_QUERY_PARAMETER = "version"
            const val DATA_KEY_CLEANUP_QUERY_PARAMETER = "clean_up"

            // App Config feature flags
            const val FEATURE_FLAG_URL =
                    "https://appservice.example/app-config/feature-flags"
            const val FEATURE_FLAG_RESOURCE = "app-config/feature-flags"

            // Device configuration
            const val DEVICE_CONFIG_URL =
                    "https://appservice.example/app-config/public/device-support"
            /**
             * Device configuration has no RESOURCE counterpart; make and model are sent as the
             * query parameters named here.
             */
            const val DEVICE_CONFIG_MAKE_QUERY_PARAMETER = "make"
            const val DEVICE_CONFIG_MODEL_QUERY_PARAMETER = "model"
        }
    }

    class CmsRegistration {
        companion object {
            // CMS Endpoints
            const val CMS_BASE_URL = "https://cms-api.example/prod/"

            /**
             * CMS_BASE_URL keeps a trailing slash, unlike AS_BASE_URL, so the full URLs here read
             * as that base followed by cars/...
             */
            const val CMS_REGISTER_CAP_URL = "https://cms-api.example/prod/cars/register"
            const val CMS_NEGOTIATE_URL = "https://cms-api.example/prod/cars/negotiate"
            const val CMS_RENEW_CAP_URL = "https://cms-api.example/prod/cars/cap/renew"
            const val CMS_STS_TOKEN_URL = "https://cms-api.example/prod/cars/cap/sts"

            /**
             * %1s is a minimum width of one, not an argument index, so the two slots take their
             * arguments in order: formatting with "abc" and "xyz" gives "abc-CMS-xyz". The middle
             * part equals Keys.CMS_KEY_MATERIAL_SUFFIX.
             */
            const val CMS_KEY_NAME = "%1s-CMS-%2s"
            const val PLATFORM = "Android"
            const val NEGOTIATE_SUCCESS_STATUS = 2048
            // The timeframe threshold to trigger aea certificate renewal
            const val CERTIFICATE_RENEWAL_TIMEFRAME_DAYS = 30
            /**
             * toLong() makes the day count a Long before multiplying, so 30 * 24 * 60 * 60 =
             * 2,592,000 seconds is computed at compile time in Long arithmetic.
             */
            const val CERTIFICATE_RENEWAL_TIMEFRAME_SECONDS =
              CERTIFICATE_RENEWAL_TIMEFRAME_DAYS.toLong() * 24L * 60L * 60L
            const val FEDERATE_REQUEST = "federate"

            /**
             * Same string as Claim.ANDROID_CAP_CLASS, declared separately.
             */
            const val CAP_CLASS = "com.amazon.aea.mobile.android"
        }
    }

    class CrashManager {
        companion object {
            const val CM_DEVICE_TYPE = "YOUR_DEVICE_TYPE_ID"
        }
    }

    class ScepClient {
        companion object {
            // Key for the PDM enrollment progress status
            const val PDM_ENROLLMENT_PROGRESS_STATUS = "pdm_enrollment_progress_status"
        }
    }

    class Launch {
        companion object {
            /**
             * Plain labels containing spaces, not URI schemes.
             */
            const val UNIVERSAL_LINK = "universal link"
            const val DEEP_LINK = "deep link"
            const val AEA_SCHEME = "aea://"
            /**
             * AEA_AUTH_SCHEME and AEA_OPEN_URL_SCHEME both begin with AEA_SCHEME, so a startsWith
             * test on AEA_SCHEME also matches them; the longer prefixes must be tested first to
             * tell them apart.
             */
            const val AEA_AUTH_SCHEME = "aea://auth/"
            const val AEA_OPEN_URL_SCHEME = "aea://open.url/"
            const val HTTPS_SCHEME = "https://"
            const val HTTP_SCHEME = "http://"
        }
    }

    class Database {
        companion object {
            // We are using backoff mechanism here for database accessibility
            const val DATABASE_ACCESSIBILITY_RETRY_TIMES_MAX = 3
            /**
             * Doubling from 200 ms by RETRY_FACTOR gives 200, 400, 800 and 1600 ms; the next step,
             * 3200, is above the 2000 ms cap.
             */
            const val INITIAL_DELAY_IN_MILLISECOND: Long = 200
            const val MAX_DELAY_IN_MILLISECOND: Long = 2000
            const val RETRY_FACTOR: Double = 2.0
        }
    }

    class Metrics {
        companion object {
            /**
             * This block names device and app attributes, while the block after it names
             * individual check outcomes; casing differs, e.g. "model" against "AeaAppVersion".
             */
            const val AEA_APP_VERSION = "AeaAppVersion"
            const val APPLICATION_NAME = "ApplicationName"
            const val IDENTIFIER = "Identifier"
            const val MODEL = "model"
            const val MANUFACTURER = "manufacturer"
            const val VERSION = "version"

            /**
             * These two values contain spaces, unlike the PascalCase outcome names that follow.
             */
            const val PASSWORD_NOT_COMPLEX = "Password not complex"
            const val PASSWORD_COMPLEXITY_CHANGED = "Password complexity changed"
            const val HARMFUL_APPLICATION = "HarmfulApplication"
            const val STORAGE_ENCRYPTION_UNSUPPORTED = "StorageEncryptionUnsupported"
            const val DEVICE_EXPLICITY_DENIED = "DeviceExplicitlyDenied"
            const val DEVICE_EXPLICITY_APPROVED = "DeviceExplicitlyApproved"
            const val DEVICE_BIOMETRIC_CHECK_FAILED = "DeviceBiometricCheckFailed"
            /**
             * Four values cover passed or failed crossed with trusted or untrusted manufacturer,
             * one name for each combination.
             */
            const val DEVICE_COMPLIANCE_CHECK_FAILED_TRUSTED_MANUFACTURER =
                    "DeviceComplianceCheckFailedTrustedManufacturer"
            const val DEVICE_COMPLIANCE_CHECK_PASSED_TRUSTED_MANUFACTURER =
                    "DeviceComplianceCheckPassedTrustedManufacturer"
            const val DEVICE_COMPLIANCE_CHECK_FAILED_UNTRUSTED_MANUFACTURER =
                    "DeviceComplianceCheckFailedUntrustedManufacturer"
            const val DEVICE_COMPLIANCE_CHECK_PASSED_UNTRUSTED_MANUFACTURER =
                    "DeviceComplianceCheckPassedUntrustedManufacturer"
            const val DEVICE_KEY_CREATION_CHECK_FAILED = "DeviceKeyCreationCheckFailed"
            const val KEY_NOT_STORED_IN_SECURE_HARDWARE = "KeyNotStoredInSecureHardware"
            const val KEY_MASTER_SECURITY_LEVEL_LOW = "KeyMasterSecurityLevelLow"
        }
    }

    class PasswordComplexity {
        companion object {
            const val IS_PASSWORD_COMPLEXITY_LOW = "IsPasswordComplexityLow"
        }
    }

    class DeviceSupportList {
        companion object {
            const val COMPLIANCE_VERIFICATION_KEY = "ComplianceVerificationKey"
        }
    }

    class DeviceSupportResponse {
        companion object {
            /**
             * Models can be explicitly denied or approved, while manufacturers besides trusted are
             * only not supported or explicitly denied.
             */
            const val TRUSTED_MANUFACTURER = "TrustedManufacturer"
            const val MANUFACTURER_NOT_SUPPORTED = "ManufacturerNotSupported"
            const val MANUFACTURER_EXPLICITLY_DENIED = "ManufacturerExplicitlyDenied"
            const val MODEL_NOT_SUPPORTED = "ModelNotSupported"
            const val MODEL_EXPLICITLY_DENIED = "ModelExplicitlyDenied"
            const val MODEL_EXPLICITLY_APPROVED = "ModelExplicitlyApproved"
        }
    }

    class JailbreakRevocation {
        companion object {
            /**
             * Kotlin's split with a String argument treats "|" literally, so DATABASES yields
             * "app" and "browser". A regex split would need the bar escaped because it means
             * alternation there.
             */
            const val DELIMITER = "|"
            const val DATABASES = "app|browser"
        }
    }

    class Activities {
        companion object {
            /**
             * EMM_LAUNCH_EXTRA begins with this package name.
             */
            const val ANDROID_DEVICE_POLICY_APPLICATION_PACKAGE =
                    "com.google.android.apps.work.clouddpc"
            /**
             * These match the platform's Settings.EXTRA_APP_PACKAGE and
             * Settings.ACTION_APP_NOTIFICATION_SETTINGS strings, which together open one app's
             * notification settings.
             */
            const val INTENT_EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE"
            const val ANDROID_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS"
            const val EMM_LAUNCH_EXTRA =
                    "com.google.android.apps.work.clouddpc.EXTRA_LAUNCHED_AS_SETUP_ACTION"
            const val LAUNCH_ON_DEMAND = "LAUNCH_ON_DEMAND"
            const val BIOMETRIC_SETUP = "biometricSetup"
            const val PDM_INSTALL = "pdmInstall"
            // Result code used when an activity is started from EMM setup
            const val EMM_RESULT_CODE_FOR_START_ACTIVITY = 9

            // Keys used to pass data between Activities
            const val PACKAGE_NAME = "com.amazon.enterprise.access.android"
            /**
             * Joining two const Strings is still a compile-time constant, giving PACKAGE_NAME
             * followed by ".SETTING_OPTION". The package prefix keeps these extra names apart from
             * other apps' keys.
             */
            const val SETTING_OPTION = PACKAGE_NAME + ".SETTING_OPTION"
            const val FEDERATE_ACTIVATE_VIEW = 8
            /**
             * PACKAGE_NAME + ".DEVICE_IDENTIFIER" is a different key from the bare "identifier" in
             * Keys.DEVICE_IDENTIFIER, even though the names match.
             */
            const val DEVICE_IDENTIFIER = PACKAGE_NAME + ".DEVICE_IDENTIFIER"
            const val FEEDBACK_CATEGORY = PACKAGE_NAME + ".FEEDBACK_CATEGORY"

            // Intent extra keys
            const val USER_ALIAS = PACKAGE_NAME + ".USER_ALIAS"
            const val DEVICE_POSTURE_INITIATE_REFRESH_OPTION =
                PACKAGE_NAME + ".DEVICE_POSTURE_INITIATE_REFRESH_OPTION"
        }
    }

    class AppDatabase {
        companion object {
            const val APP_LAUNCH = "app_launch"
            const val APP_LAUNCH_STEP = "app_launch_step"
            /**
             * The String "true", not a Boolean.
             */
            const val APP_LAUNCH_VALUE = "true"
        }
    }

    class Keys {
        companion object {
            const val MESSAGE_ID = "message_id"
            const val MESSAGES = "messages"

            // Shared Preference key for push token registration status
            const val PUSH_TOKEN_REGISTERED_PREFERENCE_KEY = "push_token_registered"
            const val NOTIFICATION_BANNER_DISMISSED_INDEFINITELY
                = "NotificationBannerDismissedIndefinitely"
            /**
             * Three separate generation-time keys exist: "NewkmGenTime" here, "CmsKMGenTime" next,
             * and "kmGenTime" for PDM below, so each time is stored under its own name.
             */
            const val NEW_PDM_KEY_MATERIAL_GENERATION_TIME = "NewkmGenTime"
            const val CMS_KEY_MATERIAL_GENERATION_TIME = "CmsKMGenTime"
            const val USER_HAS_RESPONDED_TO_NOTIFICATION_PERMISSION_REQUEST_ONCE =
                "user_has_responded_to_notification_permission_request_once"

            // Key for user's preference in the app on whether the device is used for personal or work purposes.
            const val USER_IN_PERSONAL_PROFILE = "user_in_personal_profile"

            // Key for user's decision during MDM migration.
            const val USER_PROCEEDED_WITH_MDM_MIGRATION = "userProceededWithMdmMigration"

            const val AEA_HEIMDALL_PINNED_REGION = "AEA_HEIMDALL_PINNED_REGION"
            const val CHALLENGE_TOKEN = "challenge_token"

            /**
             * The two suffixes equal the middle parts of Pdm.PDM_KEY_NAME and
             * CmsRegistration.CMS_KEY_NAME, so a formatted key name contains "-PDM-" or "-CMS-".
             */
            const val PDM_KEY_MATERIAL_GENERATION_TIME = "kmGenTime"
            const val PDM_KEY_MATERIAL_SUFFIX = "-PDM-"
            const val CMS_KEY_MATERIAL_SUFFIX = "-CMS-"
            const val PDM_CERT_EXPIRY = "PDM_CERT_EXPIRY"
            const val LAST_TOP_SERVICES_REQUEST_TIME = "last_top_services_request_time"
            const val DEVICE_IDENTIFIER = "identifier"
            /**
             * Written out as a literal, yet equal to Activities.USER_ALIAS, which is PACKAGE_NAME
             * plus ".USER_ALIAS"; changing only one of them makes the two differ.
             */
            const val USER_ALIAS = "com.amazon.enterprise.access.android.USER_ALIAS"
            /**
             * Same text as Launch.HTTPS_SCHEME.
             */
            const val URL_PREFIX = "https://"
            /**
             * Standard name of the 256-bit prime curve also called P-256, in the form
             * ECGenParameterSpec accepts.
             */
            const val EC_PARAM_NAME = "secp256r1"
        }
    }

    class Messages {
        companion object {
            const val MESSAGE_TITLE = "message_title"
            const val MESSAGE_DESCRIPTION = "message_description"
            const val MESSAGE_ACTION = "message_action"
            const val MESSAGE_TIMESTAMP = "message_timestamp"
        }
    }

    class Posture {
        companion object {
            const val LAST_POSTURE_SYNC_TIME = "last_posture_sync_time"
            const val LAST_POSTURE_STATUS = "last_posture_status"
            const val POSTURE_SYNC_REQUEST_RATE = "posture_sync_request_rate"
            /**
             * 60_000 ms is one minute. The L suffix makes it a Long, so it compares directly with
             * millisecond timestamps.
             */
            const val POSTURE_ASSESSMENT_VAIDITY_IN_DB_MILLISECONDS = 60_000L
            const val COMPLIANT = "Compliant"
        }
    }

    class TimeCalculation {
        companion object {
            /**
             * 86400 = HOURS_IN_A_DAY * MINUTES_IN_A_HOUR * SECONDS_IN_A_MINUTE = 24 * 60 * 60.
             * Every value here is a Long, so products with timestamps stay in Long.
             */
            const val SECONDS_IN_A_DAY = 86400L
            const val SECONDS_IN_A_MINUTE = 60L
            const val MINUTES_IN_A_HOUR = 60L
            const val HOURS_IN_A_DAY = 24L
            const val MILLISECONDS_IN_A_SECOND = 1000L
        }
    }

    class AppDistribution {
        companion object {
            /**
             * The two URLs below already have channel=prod written into them, so changing this
             * stage does not change them.
             */
            const val APP_DIST_APPLICATION_STAGE = "prod"
            const val APP_DIST_BASE_URL = "https://appdist.example"

            const val APP_DIST_REQUEST_CONTENT_TYPE_VALUE = "application/json"
            const val CONTENT_TYPE = "Content-Type"
            /**
             * The query string is part of the literal, so any further parameter must be appended
             * with & rather than ?.
             */
            const val APP_LATEST_VERSION_URL =
                "https://appdist.example/version-manifest?channel=prod&platform=android"
            const val APP_INSTALL_LINK_URL =
                "https://appdist.example/install-link?channel=prod&platform=android"
        }
    }

    class Claim {
        companion object {
            const val PLATFORM = "Android"
            /**
             * CAP_INFO_CLAIM_VERSION has two parts and DEFAULT_CLAIM_VERSION has three, so they
             * are different strings.
             */
            const val CAP_INFO_CLAIM_VERSION = "1.0"
            const val DEFAULT_CLAIM_VERSION = "1.0.0"
            const val CLAIM_SENDING_PERIOD_IN_MILLISECONDS = 300_000 // 300 secs = 5 mins

            // Claim class of AEA CAPs on Android
            const val ANDROID_CAP_CLASS = "com.amazon.aea.mobile.android"

            const val CLAIM_ENGINE_TAG = "ClaimEngine"
            const val CAP_INFO_DATA_CLAIMS_BUILDER_TAG = "CapInfoDataClaimsBuilder"
            const val ROOT_DETECTION_DATA_CLAIMS_BUILDER_TAG = "RootDetectionDataClaimsBuilder"
            const val DATA_CLAIMS_ENGINE_TAG = "DataClaimsEngine"
            const val CLAIM_MODEL_ENGINE_TAG = "ClaimModelEngine"

            /**
             * Both manifest constants hold identical strings, and all four compliance statuses
             * hold the same number; each is separate and must be edited on its own.
             */
            const val COMPLIANCE_FIRST_PARTY_MANIFEST =
               "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0"
            const val COMPLIANCE_FIRST_PARTY_STATUS = 4

            const val COMPLIANCE_THIRD_PARTY_MANIFEST =
               "7fa7f29609ebc80c19853954a88a4901a5c836c6340577165e31e0d966f1efe0"
            const val COMPLIANCE_THIRD_PARTY_STATUS = 4

            const val COMPLIANCE_CRYPTO_STATUS = 4
            const val COMPLIANCE_MALWARE_STATUS = 4

            // Cap namespace
            const val AEA_CAP = "com.amazon.aea.cap"

            // Datetime formatting
            const val STS_TOKEN_EXP_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
            /**
             * A zone id accepted by TimeZone.getTimeZone and ZoneId.of. The XXX in the format
             * above reads or writes an offset such as +01:00, or Z for UTC.
             */
            const val UTC = "UTC"

            // 3 retries are given to report claim before we give up
            const val CLAIM_SUBMISSION_RETRY_TIMES_MAX = 3
            /**
             * Doubling from 100 ms by RETRY_FACTOR gives 100, 200, 400 and 800 ms; the next step,
             * 1600, is above the 1000 ms cap.
             */
            const val INITIAL_DELAY_IN_MILLISECOND: Long = 100
            const val MAX_DELAY_IN_MILLISECOND: Long = 1000
            const val RETRY_FACTOR: Double = 2.0

            const val SEND_CLAIMS = "SEND_CLAIMS"
            const val SET_MIDWAY_COOKIE = "SET_MIDWAY_COOKIE"

            // Check the integrity of response received from SQS
            const val SQS_RESPONSE_HASH_TYPE = "MD5"
        }
    }

    class Pdm {
        companion object {
            const val PDM_REQUEST_RETRY_TIMES_MAX = 3
            const val CERT_REQUEST_RETRY_TIMES_MAX = 3
            /**
             * Doubling from 1000 ms gives 1000, 2000 and 4000 ms; the next step, 8000, is above
             * the 5000 ms cap.
             */
            const val INITIAL_DELAY_IN_MILLISECOND: Long = 1000
            const val MAX_DELAY_IN_MILLISECOND: Long = 5000
            const val RETRY_FACTOR: Double = 2.0
            /**
             * 86,400,000 = 24 * 60 * 60 * 1000. Times NUMBER_OF_DAYS_FOR_RENEWAL_BUFFER this is
             * 864,000,000 ms, and the Long operand keeps that product in Long.
             */
            const val MILLISECONDS_IN_A_DAY = 86400000L
            const val NUMBER_OF_DAYS_FOR_RENEWAL_BUFFER = 10
            /**
             * 10L makes the whole product a Long: 10 * 60 * 1000 = 600,000 ms.
             */
            const val TEN_MINUTES_IN_MILLISECONDS = 10L * 60 * 1000

            /**
             * PDM_BASE_URL ends with a slash, while HERMES_BASE_URL and SCEP_BASE_URL are the bare
             * host; the endpoints below are full literals and are not built from these bases.
             */
            const val PDM_BASE_URL =
                    "https://devicemgmt.example/pdm/"
            const val HERMES_BASE_URL =
                    "https://devicemgmt.example"
            const val SCEP_BASE_URL =
                "https://devicemgmt.example"
            const val PDM_ENROLL =
                "https://devicemgmt.example/pdm/enroll"
            const val PDM_REGISTER_PUSH_TOKEN =
                "https://devicemgmt.example/push/register"
            const val PDM_ENROLL_RENEW =
                "https://devicemgmt.example/pdm/enroll/renew"
            /**
             * String.format fills the single %1s slot after checkin/, e.g. "abc" gives
             * .../pdm/checkin/abc.
             */
            const val PDM_CHECKIN =
                "https://devicemgmt.example/pdm/checkin/%1s"
            val EMM_CHECKIN = "https://devicemgmt.example/pdm/checkin".replace("pdm" , "emm")
            const val PDM_SERVER =
                "https://devicemgmt.example/pdm/server/%1s"
            const val PDM_SYNCHRONIZE =
                "https://devicemgmt.example/pdm/device/synchronize"
            const val PDM_POSTURE =
                "https://devicemgmt.example/pdm/device/posture"
            const val PDM_SAFETYNET_TOKEN =
                "https://devicemgmt.example/pdm/safetynet/token"
            const val PDM_CHECK_MDM = "https://devicemgmt.example/pdm/check_mdm"
            // PDM APP CLAIMS API Endpoint
            const val APP_CLAIMS =
               "https://devicemgmt.example/pdm/appclaims"
            const val PDM_PLAYINTEGRITY_NONCE =
              "https://devicemgmt.example/pdm/playintegrity/nonce"


            // SCEP endpoints
            const val SCEP_GET_CA_CERT_URL = "%s/profile/scep?operation=GetCACert"
            const val SCEP_GET_DEVICE_ID_CERT_URL =
                "%s/profile/scep?operation=PKIOperation"
            const val SCEP_CHALLENGE_TYPE = "pdm_identity"


            const val CONTENT_TYPE = "Content-Type"
            /**
             * The media type used for SCEP PKIOperation messages.
             */
            const val DEVICE_ID_CERT_REQUEST_HEADER_CONTENT_TYPE_VALUE =
                    "application/x-pki-message"

            // PDM CERT
            const val CA_CERT_BASIC_CONSTRAINT = 1
            const val INTERMEDIATE_CA_CERT_BASIC_CONSTRAINT = 0
            const val NUMBER_OF_CA_RA_CERT_SUM = 3
            const val NUMBER_OF_MILLISECOND_PER_SECOND = 1000
            /**
             * Same layout as CmsRegistration.CMS_KEY_NAME: "abc" and "xyz" give "abc-PDM-xyz".
             */
            const val PDM_KEY_NAME = "%1s-PDM-%2s"

            // PDM Auth
            const val PLATFORM = "Android"
            /**
             * application/jose marks a JOSE compact-serialized body, such as a signed JWS.
             */
            const val PDM_AUTH_HEADER_CONTENT_TYPE_VALUE = "application/jose"
            const val PDM_AUTH_HEADER_MDM_SIGNATURE_KEY =
                "Mdm-Signature"
            const val PDM_AUTH_HEADER_ACCEPT_VALUE = "application/json"
            const val PDM_AUTH_HEADER_AUTHORIZATION_KEY = "Authorization"

            const val DEVICE_INFORMATION_REQUIRED = 1
            const val SECURITY_INFO_REQUIRED = 1
            const val INSTALLED_APPLICATION_LIST_REQUIRED = 1

            const val IS_ANDROID_Q_MIGRATION_DONE = "is_android_q_migration_done"
            /**
             * Unlike Claim.STS_TOKEN_EXP_DATETIME_FORMAT, this has no offset field, so the instant
             * that parsed text stands for depends on the time zone set on the formatter.
             */
            const val PDM_CERT_EXPIRY_TIME_FORMAT =
                "yyyy-MM-dd'T'HH:mm:ss"

            const val PDM_SYMMETRIC_KEY_MATERIAL = "pdm_symmetric_key_material"
            const val PDM_RA_CERT = "pdm_ra_cert"
            const val PDM_INTERMEDIATE_CERT = "pdm_intermediate_ca_cert"
            const val PDM_CA_CERT = "pdm_ca_cert"
            const val PDM_ON_DEMAND_SYNC_COMPLETE = "pdm_on_demand_sync_complete"
            const val PDM_IV = "PDM_IV"
            const val PDM_ENCRYPTED_TOKEN = "pdm_encrypted_token"
            const val PDM_ENCRYPTED_TOKEN_TIME_EPOCH = "pdm_encrypted_token_time_epoch"

            // Safety attestation call retries
            const val SAFETY_ATTESTATION_RETRY_COUNT = 3
            const val HARMFUL_APPS_FETCH_RETRY_COUNT = 3
            const val SAFETYNET_VERIFICATION_CALL_THROTTLE_CODE = 7
        }
    }

    class App {
        companion object {
            /**
             * With major, minor and patch weighted by these factors, 2.15.7 becomes 200000 + 15000
             * + 7 = 215007. Parts stay distinct only while minor is at most 99 and patch at most
             * 999.
             */
            const val MAJOR_VERSIONS_MULTIPLIER = 100000
            const val MINOR_VERSIONS_MULTIPLIER = 1000
            const val PATCH_VERSIONS_MULTIPLIER = 1
            const val STAGE_NAME = "Prod"
        }
    }

    /**
     * value is set explicitly and not taken from the ordinal, so reordering the entries keeps each
     * value; at present each value equals its ordinal.
     */
    enum class HttpMethod(val value: Int) {
        GET(0),
        POST (1),
        PUT (2)
    }

    class BiometricAuth {
        companion object {
            const val BIOMETRIC_TYPE = "Fingerprint"
            const val FLAGPOST_SUFFIX = "-flag"
        }
    }

    class FederateRegistration {
        companion object {
            const val FEDERATE_AUTHORIZATION_ENDPOINT = "https://idp.example/api/oauth2/v1/authorize"

            const val AUTH_CODE_EXTRA = "auth_code"

            const val REDIRECT_URL = "redirect_uri"
            const val REQUEST_SCOPE = "scope"
            const val RESPONSE_TYPE = "response_type"
            const val CLIENT_ID = "client_id"

            const val FEDERATE_REGISTRATION_TYPE = "federate"
            /**
             * Starts with Launch.AEA_SCHEME, and the returned code arrives in the query parameter
             * named by FEDERATE_REDIRECT_AUTH_CODE_PARAMETER.
             */
            const val FEDERATE_REDIRECT_URL = "aea://oauth2redirect"
            const val FEDERATE_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID"
            /**
             * The openid scope makes this an OpenID Connect request.
             */
            const val FEDERATE_REQUEST_SCOPE = "openid"
            const val FEDERATE_RESPONSE_TYPE = "code"
            const val FEDERATE_REDIRECT_AUTH_CODE_PARAMETER = "code"
        }
    }

    class PushNotification {
        companion object {
            const val APP_ID = "YOUR_FIREBASE_APP_ID"
            /**
             * NOTIFICATION_CHANNEL is the channel id and NOTIFICATION_CHANNEL_NAME is the name
             * users see. Android keeps channels by id, so changing the id creates a separate
             * channel instead of renaming the old one.
             */
            const val NOTIFICATION_CHANNEL = "AEA_Android_Channel"
            const val NOTIFICATION_CHANNEL_NAME = "AEA_Android"

            /**
             * Declared as an Int, unlike the Long millisecond values in Posture and Pdm.
             */
            const val TOKEN_EXPIRY_MILLISECONDS = 3600000 // 1 hr
        }
    }
}
