package com.amazon.enterprise.access.android.ui.launch.steps

import com.amazon.enterprise.access.android.appmaintenance.AppUpdateRequiredException
import com.amazon.enterprise.access.android.appmaintenance.ProceedWithOptionalUpdateException
import com.amazon.enterprise.access.android.guard.DeviceNotAllowedException
import com.amazon.enterprise.access.android.guard.KeyMaterialComplianceException
import com.amazon.enterprise.access.android.guard.ManufacturerDeniedAccess
import com.amazon.enterprise.access.android.guard.ModelDeniedAccess
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.metrics.InternetUnavailableException
import com.amazon.enterprise.access.android.ui.launch.LaunchContract

interface LaunchSteps {

    /**
     * Verify that device is allowed.
     */
    @Throws(
        DeviceNotAllowedException::class,
        KeyMaterialComplianceException::class,
        ManufacturerDeniedAccess::class,
        ModelDeniedAccess::class,
        BiometricsNotEnrolledException::class
    )
    /**
     * Any listed exception means the device check did not pass, and callers must handle each type
     * they care about.
     */
    suspend fun verifyDeviceAllowed()

    /**
     * Binds [LaunchContract.Presenter] to launch steps
     */
    suspend fun bindPresenter(presenter: LaunchContract.Presenter)

    /**
     * Coalesce different launch steps for pre-activation verification.
     * By default this includes check for app update and CMS and PDM registration
     */
    @Throws(
        AppUpdateRequiredException::class,
        ProceedWithOptionalUpdateException::class,
        UnsupportedValueTypeException::class,
        CmsActivationUnavailableException::class,
        PdmActivationUnavailableException::class
    )
    /**
     * A supplied array replaces the default list entirely rather than adding to it. The same
     * applies to verifyPostActivation's seven defaults. The default order lists the app update
     * check before CMS and PDM registration.
     */
    suspend fun verifyActivation(
        activationCheckList: Array<ActivationCheckOptions> =
            arrayOf(
                ActivationCheckOptions.CHECK_APP_UPDATE,
                ActivationCheckOptions.VERIFY_CMS_REGISTRATION,
                ActivationCheckOptions.VERIFY_PDM_REGISTRATION
            )
    )

    /**
     * Coalesce different launch steps for post-activation verification.
     */
    suspend fun verifyPostActivation(
        postActivationCheckList: Array<PostActivationCheckOptions> =
            arrayOf(
                PostActivationCheckOptions.CHECK_MDM,
                PostActivationCheckOptions.REGISTER_PUSH_TOKEN,
                PostActivationCheckOptions.SAFETYNET_CHECK,
                PostActivationCheckOptions.DECRYPT_DATABASE,
                PostActivationCheckOptions.SECURITY_UPDATES,
                PostActivationCheckOptions.DEVICE_ADMIN_CHECK,
                PostActivationCheckOptions.FEATURE_FLAGS_UPDATE
            )
    )

    /**
     * Check whether the application is under maintenance.
     */
    suspend fun checkAppMaintenance()

    /**
     * Verify that any one of the data base used by the app is accessible.
     */
    suspend fun checkDatabaseAccessible()

    /**
     * Set up cookie handler.
     */
    @Throws(CookieHandlerSetupException::class)
    suspend fun setupCookieHandler()

    /**
     * Verify that automatic date and time is enabled on the device.
     */
    @Throws(AutomaticDateTimeNotEnabledException::class)
    suspend fun checkAutomaticDateTime(view: LaunchContract.View)

    /**
     * Verify appropriate notifications are enabled on the device.
     */
    @Throws(NotificationsNotEnabledException::class)
    suspend fun checkNotificationsEnabled(view: LaunchContract.View)

    /**
     * Verify that internet is available on the device.
     */
    @Throws(InternetUnavailableException::class)
    suspend fun checkInternetAvailable()
}
