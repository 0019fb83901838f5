/*
 * Enumerates the event names under which metrics are recorded, each constant holding a fixed
 * string in value. recordEventMetric, in this package, takes one of these constants and submits it
 * to MetricGenerator as an APP metric counting 1.0, so each call tallies one occurrence of that
 * event. Constants are grouped by feature area, and their identifiers mix upper snake case with
 * Pascal case.
 */
package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * The event names to log in Metrics. This is a basic list that covers all of the events we track.
 */
enum class EventName(val value: String) {
    // APP_LAUNCH start and end
    APP_LAUNCH_FRESH("AppLaunchFresh"),
    FEEDBACK_SUBMISSION("FeedbackSubmission"),

    // Lifecycle of APP_LAUNCH
    APP_LAUNCH_START("AppLaunchStart"),
    CMS_ACTIVATION("CmsActivation"),
    PDM_ACTIVATION("PdmActivation"),

    // ADP Token update orchestration
    TOKEN_UPDATE("TokenUpdate"),
    /**
     * Success and failure are separate constants rather than a field on TOKEN_UPDATE, so each
     * outcome gets its own count.
     */
    TOKEN_UPDATE_SUCCESS("TokenUpdateSuccess"),
    TOKEN_UPDATE_FAILURE("TokenUpdateFailure"),

    // Authentication
    BIOMETRIC_USED_FOR_AUTHENTICATION("BiometricUsedForAuthentication"),
    /**
     * Biometric, device PIN and unexpected type split authentication by method, giving three
     * independent counts.
     */
    DEVICE_PIN_USED_FOR_AUTHENTICATION("DevicePinUsedForAuthentication"),
    UNEXPECTED_TYPE_USED_FOR_AUTHENTICATION("UnexpectedTypeUsedForAuthentication"),

    // Registration
    REGISTER_PUSH_TOKEN_FAILURE("RegisterPushTokenFailure"),

    // SafetyNet
    INVALID_ANDROID_POSTURE("InvalidAndroidPosture"),

    // Misc Metrics
    MIDWAY_AUTH_LATENCY("MidwayAuthLatency"),
    MIDWAY_RE_AUTH_LATENCY("MidwayReAuthLatency"),
    INTERNAL_SAFETYNET_ERROR("InternalSafetyNetError"),
    SUB_DOMAIN_ALLOWLISTING_PERFORMANCE("SubDomainAllowlistingPerformance"),

    // Exceptions
    DatabaseNotAccessibleException("DatabaseNotAccessibleException"),
    /**
     * From here the identifiers are Pascal case and their value repeats the identifier exactly,
     * unlike the snake case entries above.
     */
    PdmActivationUnavailableException("PdmActivationUnavailableException"),
    CmsCertificateExpiredException("CmsCertificateExpiredException"),
    DeviceNotAllowedException("DeviceNotAllowedException"),
    InternetUnavailableException("InternetUnavailableException"),
    DeviceAdminNotActiveException("DeviceAdminNotActiveException"),
    AutomaticDateTimeNotEnabledException("AutomaticDateTimeNotEnabledException"),
    AppUpdateRequiredException("AppUpdateRequiredException"),

    // Claims Sync - Push Notification
    RespondingToPushNotificationReceivedInDozeMode("RespondingToPushNotificationReceivedInDozeMode"),
    /**
     * Responding and Responded pairs are kept apart for doze mode and for an active device, giving
     * four distinct counts.
     */
    RespondedToPushNotificationReceivedInDozeMode("RespondedToPushNotificationReceivedInDozeMode"),
    RespondingToPushNotificationReceivedWhenDeviceActive("RespondingToPushNotificationReceivedWhenDeviceActive"),
    RespondedToPushNotificationReceivedWhenDeviceActive("RespondedToPushNotificationReceivedWhenDeviceActive"),
    PendingTokenExpired("PendingTokenExpired"),

    KeyStoreMaterialNotFoundException("KeyStoreMaterialNotFoundException"),

    // Account Sync
    FailureInRespondingWithClaims("FailureInRespondingWithClaims"),

    //Storage Encryption
    StorageEncryptionNotSupported("StorageEncryptionNotSupported"),

    // Profile Setup Screens
    NotificationSavedInDozeMode("NotificationSavedInDozeMode"),
    BiometricNotEnrolled("BiometricNotEnrolled"),

    // Security check failed
    SecurityCheckFailed("SecurityCheckFailed"),

    // Suspicious Invocation
    SuspiciousInvocation("SuspiciousInvocation"),

    //AEA Auth
    AeaAuthNotInEmmProfile("AeaAuthNotInEmmProfile"),

    //Device State
    InvalidDeviceState("InvalidDeviceState"),

    // Browser Metric
    URL_SELECTED_TOP_SERVICES("URLSelectedTopServices"),
    /**
     * Each way of opening a URL has its own name, so top services, bookmarks, history and omnibox
     * counts stay separate.
     */
    URL_SELECTED_BOOKMARKS_TAB("URLSelectedBookmarksTab"),
    URL_SELECTED_HISTORY_TAB("URLSelectedHistoryTab"),
    URL_ENTERED_OMNIBOX("URLEnteredOmnibox"),

    // Step up auth
    AEA_AUTH_REQUEST("AEAAuthRequest"),
    /**
     * Step-up auth names cover the request, its denial, validation and success, the channel used,
     * and requests from a non-EMM profile.
     */
    AEA_AUTH_REQUEST_DENIED("AEAAuthRequestDenied"),
    AEA_AUTH_REQUEST_VALIDATED("AEAAuthRequestValidated"),
    AEA_AUTH_REQUEST_SUCCESS("AEAAuthRequestSuccess"),
    AEA_AUTH_REQUEST_WITH_DEEP_LINK("AEAAuthRequestWithDeepLink"),
    AEA_AUTH_REQUEST_WITH_CUSTOM_TAB("AEAAuthRequestWithCustomTab"),
    AEA_AUTH_REQUEST_MADE_IN_NON_EMM_PROFILE("AEAAuthRequestMadeInNonEMMProfile"),

    // Federate Activation
    FEDERATE_WEB_VIEW_SHOWN("FederateWebViewShown"),
    FEDERATE_ACTIVATION_AUTH_CODE_RECEIVED("FederateActivationAuthCodeReceived"),

    // Services
    SERVICE_USAGE("ServiceUsage"),

    //Android migration
    ANDROID_UPDATE_DIALOG_SHOWN("AndroidUpdateDialogShown"),
    /**
     * Shown and Proceed names come in pairs per dialog or screen, so the two counts can be
     * compared for each.
     */
    ANDROID_UPDATE_DIALOG_PROCEED("AndroidUpdateDialogProceed"),
    MDM_MIGRATION_DIALOG_SHOWN("MDMMigrationDialogShown"),
    MDM_MIGRATION_CONFIRM_SHOWN("MDMMigrationConfirmShown"),
    MDM_MIGRATION_CONFIRM_PROCEED("MDMMigrationConfirmProceed"),
    WORK_PROFILE_REMOVAL_SHOWN("WorkProfileRemovalShown"),
    WORK_PROFILE_REMOVAL_PROCEED("WorkProfileRemovalProceed"),
    MDM_MIGRATION_INVOKED_PREFERENCES("MDMMigrationInvokedPreferences"),

    // Data key migration
    DATA_KEY_MIGRATION_STARTED("DataKeyMigrationStarted"),
    /**
     * Started, success and failure allow counting migrations that began but did not reach either
     * outcome.
     */
    DATA_KEY_MIGRATION_SUCCESS("DataKeyMigrationSuccess"),
    DATA_KEY_MIGRATION_FAILURE("DataKeyMigrationFailure"),

    // Registration blocked screen
    REGISTRATION_BLOCKED_PDM("RegistrationBlockedPdm"),
    REGISTRATION_BLOCKED_LINK_TAPPED("RegistrationBlockedLinkTapped"),
    /**
     * The identifier says PRESSED while value says BackTapped; anything matching on the string
     * must use the value as written.
     */
    REGISTRATION_BLOCKED_BACK_PRESSED("RegistrationBlockedBackTapped"),
}
