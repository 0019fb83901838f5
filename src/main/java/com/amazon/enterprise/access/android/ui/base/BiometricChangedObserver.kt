/*
 * Watches for a local "biometric_change_detected" broadcast only while the app is started, by
 * registering the receiver on ON_START and unregistering it on ON_STOP. On that broadcast, a
 * coroutine writes a "biometrics_changed" app entry and sends the BiometricChangeDetection claim
 * through the claim sender. It then builds a signed JWT claim and dispatches it to the APP_CLAIMS
 * endpoint. The entry is deleted only when both sends finish without a
 * ClaimSubmissionFailureException. The single receiver field is shared by the register and
 * unregister calls.
 */
package com.amazon.enterprise.access.android.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.claims.ClaimSubmissionFailureException
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.AppClaimsModel
import com.amazon.enterprise.access.android.claims.pdm.models.AppClaimBase
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaimMessageInfo
import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.AppEntry
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BiometricChangedObserver(
    private val app: ForesApplication,
    private val claimSender: ClaimSender,
    private val appDatabaseHelper: AppDatabaseHelper,
    private val isoDatetimeFormatter: IsoDatetimeFormatter,
    private val pdmClient: PdmClient,
    private val preferencesHelper: PreferencesHelper
) : AppForegroundBackgroundObserver {

    private val tag = BiometricChangedObserver::class.java.simpleName

    /**
     * JwtValueWrapper supplies exp, iat, nbf and jti, the identifier becomes sub, and data carries
     * the claim type and value. The JSON of this claim is signed by pdmClient with the given key
     * material name, and that signed string is returned.
     */
    private suspend fun createSignedClaim(identifier: String, keyMaterialName: String): String {
        val jwtWrapper = JwtValueWrapper()

        val jwtClaimMessageInfo = JwtClaimMessageInfo(version = "1.0")
        val appClaimsModel: AppClaimsModel =
            AppClaimsModel(claimType = "BiometricChangeDetection", value = "CHANGED")
        val jwtClaim = AppClaimBase(
            messageInfo = jwtClaimMessageInfo,
            sub = identifier,
            exp = jwtWrapper.expiry,
            iat = jwtWrapper.issuedAt,
            nbf = jwtWrapper.notBefore,
            jti = jwtWrapper.jwtID,
            data = appClaimsModel,
        )
        val jwtClaimJson = Utils.toJson(jwtClaim)
        Logger.debug(tag, "biometric change body jwt: $jwtClaimJson")
        return pdmClient.sign(jwtClaimJson, keyMaterialName)
    }

    /**
     * One receiver instance is created and reused, so unregisterReceiver removes exactly the
     * object that registerReceiver added.
     */
    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // A null intent or action is logged and nothing is launched.
            if (action == null) {
                Logger.error(tag, "Invalid action for Claim sending receiver")
                return
            }
            // GlobalScope lets the suspend calls run outside onReceive. The work is not tied to
            // the lifecycle, so it keeps running after ON_STOP unregisters the receiver.
            GlobalScope.launch {
                when (action) {
                    "biometric_change_detected" -> {
                        // The entry is written before sending, so it stays in the database if
                        // submission throws ClaimSubmissionFailureException. Exceptions of other
                        // types are not caught here.
                        recordBiometricChange()
                        val claims = listOf(ClaimType.BiometricChangeDetection)
                        Logger.info(tag, "Biometric change has been detected and claim generated", true)
                        try {
                            sendClaims(claims)
                            // Reached only when sendClaims returns normally, meaning both the
                            // periodic claim and the PDM dispatch completed.
                            deleteBiometricChange()
                        } catch (e: ClaimSubmissionFailureException) {
                            Logger.error(tag, "Error occurred while submitting claim ${e.message}")
                        }
                    }
                }
            }
        }
    }

    private fun registerReceiver() {
        Logger.verbose(tag, "Registering a broadcast receiver")
        LocalBroadcastManager
            .getInstance(app.applicationContext)
            .registerReceiver(receiver, IntentFilter("biometric_change_detected"))
    }

    private suspend fun recordBiometricChange() {
        val appContentProvider = appDatabaseHelper.obtainAppContentProvider()
        // One timestamp fills both time fields of the entry, so the two always match when the
        // entry is written.
        val biometricChangeWrittenAt = isoDatetimeFormatter.format(Date())
        val biometricChangedEntry = AppEntry(
            "biometrics_changed",
            "false",
            biometricChangeWrittenAt,
            biometricChangeWrittenAt,
        )
        appContentProvider.insertOrUpdate(biometricChangedEntry)
    }

    private suspend fun deleteBiometricChange() {
        val appContentProvider = appDatabaseHelper.obtainAppContentProvider()
        // Removes the row in "app_entries" whose "entry_key" is "biometrics_changed", undoing
        // recordBiometricChange.
        appContentProvider.delete(
            "app_entries",
            "entry_key",
            "biometrics_changed"
        )
    }

    /**
     * Order matters: if sendPeriodicClaims throws, the PDM claim is never sent and the exception
     * reaches the receiver's catch block.
     */
    private suspend fun sendClaims(claims: List<ClaimType>) {
        claimSender.sendPeriodicClaims(claims)
        sendBiometricChangeClaimToPDM()
    }

    private suspend fun sendBiometricChangeClaimToPDM() {
        // The stored identifier serves as the JWT subject and as input to the key material name.
        // That name is then used for both signing and dispatch, so both steps use the same key.
        val identifier = preferencesHelper.getStringValue("identifier")
        val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        val signedClaim = createSignedClaim(identifier, keyMaterialName)
        pdmClient.dispatch(PdmEndpoint.APP_CLAIMS, signedClaim, keyMaterialName)
    }

    private fun unregisterReceiver() {
        Logger.verbose(tag, "Unregistering a broadcast receiver")
        LocalBroadcastManager
            .getInstance(app.applicationContext)
            .unregisterReceiver(receiver)
    }

    /**
     * Paired with onForeground, so the receiver is registered at most once per start/stop cycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        unregisterReceiver()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        registerReceiver()
    }
}
