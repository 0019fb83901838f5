package com.amazon.enterprise.access.android.guard

import android.os.Build
import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.data.appservice.models.DeviceSupportResponse
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.shared.biometric.BiometricsNotEnrolledException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyMasterSecurityLevelException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyNotStoredInSecureHardwareException
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

class ApprovedDevicesDetection(
    private val appServiceClient: AppServiceClient,
    private val keyStoreHelper: KeyStoreHelper,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val preferencesHelper: PreferencesHelper,
) {
    private val tag = this::class.java.simpleName

    /**
     * Checks the support level of [deviceSupportResponse] and performs appropriate actions based on the result.
     * @throws ManufacturerDeniedAccess if the manufacturer is explicitly denied access.
     * @throws ModelDeniedAccess if the model is explicitly denied access.
     * @throws DeviceNotAllowedException if the device is not yet supported.
     * @throws KeyMaterialComplianceException if the key material compliance check fails.
     * @throws BiometricsNotEnrolledException if biometric authentication is not enrolled.
     */
    private suspend fun checkDevice(deviceSupportResponse: DeviceSupportResponse) {
        // This logs the make and model echoed in the response, not the Build values that were
        // sent.
        Logger.info(tag, "Checking supports for device with manufacturer ${deviceSupportResponse.make} and model ${deviceSupportResponse.model}")

        val identifier = deviceInfoHelper.getDeviceIdHash()
        // Metrics carry the masked form of the device id hash, not the hash itself.
        val maskData = Utils.maskData(identifier)
        val metricsData = mapOf(
            "manufacturer" to deviceSupportResponse.make,
            "model" to deviceSupportResponse.model,
            "Identifier" to maskData
        )

        // Only ModelExplicitlyApproved returns with no compliance check. TrustedManufacturer
        // returns only after the check passes.
        when (deviceSupportResponse.support) {
            "ManufacturerExplicitlyDenied" -> {
                // Both denial kinds share one metric name; only the thrown exception type tells
                // them apart.
                Logger.metric(tag, "DeviceExplicitlyDenied", metricsData)
                throw ManufacturerDeniedAccess()
            }

            "ModelExplicitlyDenied" -> {
                Logger.metric(tag, "DeviceExplicitlyDenied", metricsData)
                throw ModelDeniedAccess()
            }

            "ModelExplicitlyApproved" -> {
                Logger.metric(tag, "DeviceExplicitlyApproved", metricsData)
            }

            "TrustedManufacturer" -> {
                Logger.info(tag, "Manufacturer is trusted. But the device is not explicitly approved. Therefore checking compliance.")
                try {
                    verifyIfDeviceCompliant(metricsData)
                } catch (e: Exception) {
                    Logger.metric(tag, "DeviceComplianceCheckFailedTrustedManufacturer", metricsData)
                    // The original exception is rethrown so callers still see whether the key
                    // check or the biometric check failed.
                    throw e
                }
                Logger.metric(tag, "DeviceComplianceCheckPassedTrustedManufacturer", metricsData)
            }

            "ManufacturerNotSupported", "ModelNotSupported" -> {
                Logger.error(tag, "Device is not yet supported. Doing the compliance check $maskData ")
                try {
                    verifyIfDeviceCompliant(metricsData)
                } catch (e: Exception) {
                    Logger.metric(tag, "DeviceComplianceCheckFailedUntrustedManufacturer", metricsData)
                    throw e
                }
                Logger.metric(tag, "DeviceComplianceCheckPassedUntrustedManufacturer", metricsData)
                // Passing the compliance check does not admit an unsupported device: it only picks
                // which metric is logged before the device is rejected. A failing check throws its
                // own exception instead of DeviceNotAllowedException.
                throw DeviceNotAllowedException()
            }
        }
    }

    /**
     * Fetches the device support information for the given [make] and [model] from the remote service API.
     *
     * @param make The manufacturer of the device.
     * @param model The model of the device.
     * @return A [DeviceSupportResponse] object containing the support information for the specified device.
     */
    private suspend fun fetchDeviceSupport(make: String, model: String): DeviceSupportResponse {
        val payload = mapOf("make" to make, "model" to model)
        // The response is cast to a String. Any other type fails here with a ClassCastException
        // before parsing.
        val deviceSupportResponse = appServiceClient.dispatch(AppServiceEndpoint.GET_DEVICE_SUPPORT, payload) as String
        Logger.info(tag, "Got DeviceSupport result: $deviceSupportResponse ")
        return Utils.fromJson(deviceSupportResponse, DeviceSupportResponse::class.java) as DeviceSupportResponse
    }


    /**
     * Verifies if the device is compliant with the required security standards.
     * Throws KeyMaterialComplianceException or BiometricsNotEnrolledException if compliance checks fail.
     *
     * @param metricsData contains value make, model and Identifier which is used for the logged metrics
     * @throws KeyMaterialComplianceException if the key material compliance check fails.
     * @throws BiometricsNotEnrolledException if biometric authentication is not enrolled.
     */
    private suspend fun verifyIfDeviceCompliant(metricsData: Map<String, String>) {
        val deviceComplianceChecks = DeviceComplianceChecks(keyStoreHelper)

        // The key check runs before the biometric check, and a key failure throws first, so the
        // biometric check is skipped and only one exception reaches the caller.
        try {
            deviceComplianceChecks.validateKeyCreation()
        } catch (e: Exception) {
            when (e) {
                is KeyMasterSecurityLevelException -> {
                    Logger.metric(tag, "KeyMasterSecurityLevelLow", metricsData)
                }

                is KeyNotStoredInSecureHardwareException -> {
                    Logger.metric(tag, "KeyNotStoredInSecureHardware", metricsData)
                }

                else -> {
                    Logger.metric(tag, "DeviceKeyCreationCheckFailed", metricsData)
                }
            }

            // The specific cause is recorded only in the metric above; callers always receive the
            // same KeyMaterialComplianceException.
            throw KeyMaterialComplianceException()
        }

        try {
            deviceComplianceChecks.validateBiometricHardware()
        } catch (e: Exception) {
            Logger.metric(tag, "DeviceBiometricCheckFailed", metricsData)
            // Any failure here, not just missing enrollment, is reported as
            // BiometricsNotEnrolledException.
            throw BiometricsNotEnrolledException()
        }
    }

    /**
     * Verifies if the current device is allowed based on its make and model.
     *
     * This suspending function first retrieves the device's make and model, converts them to lowercase,
     * and then fetches the device support information using the [fetchDeviceSupport] function.
     * The obtained [DeviceSupportResponse] is then passed to the [checkDevice] function for further processing.
     *
     * @throws DeviceNotAllowedException if the current device is not allowed.
     */
    suspend fun verifyIfDeviceAllowed() {
        // The service always receives make and model in lowercase, whatever case Build reports.
        val make = Build.MANUFACTURER.lowercase()
        val model = Build.MODEL.lowercase()

        val deviceSupportResponse = fetchDeviceSupport(make, model)

        checkDevice(deviceSupportResponse)

    }
}
