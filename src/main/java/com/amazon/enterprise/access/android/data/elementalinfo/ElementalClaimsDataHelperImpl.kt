/*
 * Supplies device claim values to the app. Biometric use and launch time are read from the app
 * database through a content provider. MDM registration comes from a signed request sent through
 * the PDM client, and biometric type and app version are fixed values. The MDM path reads the
 * device identifier from preferences, derives a CMS key material name, builds and signs a JWT
 * body, dispatches it to the check endpoint and parses the response. Database-backed values rely
 * on rows under two keys written elsewhere; missing rows yield false or an exception.
 */
package com.amazon.enterprise.access.android.data.elementalinfo

import com.amazon.enterprise.access.android.claims.ElementalClaimException
import com.amazon.enterprise.access.android.claims.models.DeviceLocation
import com.amazon.enterprise.access.android.data.pdm.MdmInfoUnavailableException
import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.data.pdm.models.CheckMdmBody
import com.amazon.enterprise.access.android.data.pdm.models.CheckMdmResponse
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.database.AppDatabaseContentProvider
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import com.amazon.enterprise.access.android.utils.extensions.toDate

class ElementalClaimsDataHelperImpl(
    private val appDatabaseHelper: AppDatabaseHelper,
    private val pdmClient: PdmClient,
    private val preferencesHelper: PreferencesHelper,
) : ElementalClaimsDataHelper {
    private val tag = ElementalClaimsDataHelperImpl::class.java.simpleName

    /**
     * Returns normally only when the response reports the device as found; a not-found response
     * raises MdmInfoUnavailableException. Bad-request, server and network errors are logged and
     * rethrown unchanged, so callers still see the original type, while other failures such as
     * parsing propagate unlogged.
     */
    private suspend fun checkMdm() {
        try {
            Logger.debug(tag, "Checking MDM")
            val uuid = preferencesHelper.getStringValue("identifier")
            // The same material name is used both to sign the body and in the dispatch call, so it
            // is derived once from the identifier before either step.
            val material =
                Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)
            val body = prepareCheckMdmBodyJwt(uuid, material)
            val response =
                pdmClient.dispatch(
                    PdmEndpoint.CHECK_MDM,
                    body,
                    material,
                )
            Logger.debug(tag, "Check MDM Response $response")
            val checkMdm =
                Utils.fromJson(
                    response,
                    CheckMdmResponse::class.java,
                ) as CheckMdmResponse
            if (!checkMdm.deviceFound) {
                throw MdmInfoUnavailableException()
            }
        } catch (ex: BadRequestException) {
            Logger.error(tag, "Bad Request Exception occurred ${ex.message}")
            throw ex
        } catch (ex: ServerErrorException) {
            Logger.error(
                tag,
                "Server Error Exception occurred ${ex.message}",
            )
            throw ex
        } catch (ex: UnknownNetworkErrorException) {
            Logger.error(tag, "Network Error Exception occurred ${ex.message}")
            throw ex
        }
    }

    private suspend fun getAppDatabaseContentProvider(): AppDatabaseContentProvider =
        appDatabaseHelper.obtainAppContentProvider()

    override suspend fun isAppLaunchedUsingBiometricAuth(): Boolean {
        // Only the first row of each key is used; if either key has no row the result is false.
        val biometricDataList = getAppDatabaseContentProvider().queryForKey(BIOMETRIC_AUTHENTICATION_KEY)
        val appLaunchDataList = getAppDatabaseContentProvider().queryForKey(APP_LAUNCH_TIME_KEY)
        val biometricLastUsed =
            if (biometricDataList.isEmpty() || appLaunchDataList.isEmpty()) {
                Logger.info(tag, "Did not find stored value for whether biometrics were used - treating as false.")
                false
            } else {
                val biometricData = biometricDataList[0]
                val appLaunchData = appLaunchDataList[0]
                // A launch row updated after the biometric row means the flag belongs to an
                // earlier launch. For example, launch at 10:05 with biometric at 10:00 gives
                // false, while biometric at 10:06 returns the stored value. Equal times also
                // return the stored value, since the comparison is strict.
                if (appLaunchData.updateTime.toDate() > biometricData.updateTime.toDate()) {
                    Logger.info(
                        tag,
                        "Last stored value for whether biometrics were used, is too stale for this app launch -" +
                            " treating as false.",
                    )
                    false
                } else {
                    Logger.info(tag, "Found app launch using biometric auth: ${biometricData.value.toBoolean()}")
                    // Kotlin's toBoolean yields true only for "true" in any letter case; any other
                    // stored text reads as false.
                    biometricData.value.toBoolean()
                }
            }

        return biometricLastUsed
    }

    /**
     * Returns the stored update time as a raw string; with no row it throws rather than returning
     * a default.
     */
    override suspend fun getAppLaunchTime(): String {
        val appLaunchDataList = getAppDatabaseContentProvider().queryForKey(APP_LAUNCH_TIME_KEY)
        if (appLaunchDataList.isNotEmpty()) {
            return appLaunchDataList[0].updateTime
        }
        throw ElementalClaimException("Key $APP_LAUNCH_TIME_KEY not found in database")
    }

    override suspend fun getBiometricType(): String {
        return "Fingerprint"
    }

    override suspend fun getAppVersion(): String {
        return "2.1.38.4926"
    }

    /**
     * Only the not-found case maps to false. Bad-request, server and network errors propagate, so
     * false means the server answered and did not find the device.
     */
    override suspend fun isMDMRegistered(): Boolean =
        try {
            checkMdm()
            true
        } catch (ex: MdmInfoUnavailableException) {
            false
        }

    override suspend fun getDeviceLocation(): DeviceLocation? {
        return null
    }

    private suspend fun prepareCheckMdmBodyJwt(
        uuid: String,
        cmsKeyName: String,
    ): String {
        // The wrapper provides the expiry, issued-at, not-before and ID claims; the data map is
        // left empty. The signed string is what checkMdm dispatches as the body.
        val jwtWrapper = JwtValueWrapper()
        val checkMdmBodyJwt =
            CheckMdmBody(
                sub = uuid,
                exp = jwtWrapper.expiry,
                iat = jwtWrapper.issuedAt,
                nbf = jwtWrapper.notBefore,
                jti = jwtWrapper.jwtID,
                data = mutableMapOf(),
            )
        val jwtInJson = Utils.toJson(checkMdmBodyJwt)
        Logger.debug(tag, "check mdm body jwt: $checkMdmBodyJwt")
        return pdmClient.sign(
            jwtInJson,
            cmsKeyName,
        )
    }

    companion object {
        /**
         * Keys under which the launch time and biometric flag rows are stored in the app database.
         */
        private const val APP_LAUNCH_TIME_KEY = "app_launch"
        private const val BIOMETRIC_AUTHENTICATION_KEY = "fingerprintAuth"
    }
}
