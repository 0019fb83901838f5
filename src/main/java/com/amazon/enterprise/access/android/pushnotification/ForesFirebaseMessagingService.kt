/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the app. Each incoming message
 * is parsed as a PinpointMessage. Non-silent ones are saved and shown as a high-importance system
 * notification. Silent ones under an hour old are answered with PDM claims at once, or, when the
 * device is in doze, stored encrypted under a keystore key. A new token is registered with the PDM
 * client facade, and a TOKEN_UPDATE claim is sent first when the work-profile check fails. Most of
 * the work runs in GlobalScope coroutines that outlive the callback, and a companion Mutex
 * serializes writes to the saved message list.
 */
package com.amazon.enterprise.access.android.pushnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.R
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimType
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator
import com.amazon.enterprise.access.android.pushnotification.models.PinpointMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessageBody
import com.amazon.enterprise.access.android.pushnotification.models.PushNotificationMessages
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.launch.LaunchActivity
import com.amazon.enterprise.access.android.ui.launch.steps.AppNotInAeaEmmWorkProfileException
import com.amazon.enterprise.access.android.utils.DeviceInDozeException
import com.amazon.enterprise.access.android.utils.DozeModeHandler
import com.amazon.enterprise.access.android.utils.Utils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.crypto.SecretKey
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ForesFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG: String = ForesFirebaseMessagingService::class.java.simpleName

    companion object {
        /**
         * Lives in the companion, so every instance of the service shares it. It is held around
         * saveNonSilentPushNotificationMessage so that two notifications arriving together cannot
         * both read the same stored list and then overwrite each other's addition.
         */
        private val saveMutex = Mutex()
    }

    /**
     * Non-silent messages return right after the notification is shown, so submitAppVersion runs
     * only for silent pushes. It does not wait for the claims coroutines started by
     * processSilentPush.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Logger.info(TAG, "Push Notification Received", true)
        try {
            // ensureSilentPush reports a non-silent message by throwing, and that exception is the
            // only branch between the two flows.
            ensureSilentPush(remoteMessage)
        } catch (e: NonPdmPushNotificationException) {
            showNonSilentNotification(remoteMessage)
            return
        }

        processSilentPush(remoteMessage)
        submitAppVersion()
    }

    /**
     * Decides only from the isSilent flag that PinpointMessage.from reads out of the data map. It
     * throws NonPdmPushNotificationException instead of returning a boolean.
     */
    private fun ensureSilentPush(message: RemoteMessage) {
        val pinpointMessage = PinpointMessage.from(message.data)
        Logger.info(TAG, "Silent push? ${pinpointMessage.isSilent}")
        if (!pinpointMessage.isSilent) {
            throw NonPdmPushNotificationException()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // If verifyEmmWorkProfile throws AppNotInAeaEmmWorkProfileException, registration here is
        // skipped. The token is registered by handleTokenUpdate instead, after a TOKEN_UPDATE
        // claim.
        GlobalScope.launch {
            try {
                (application as ForesApplication).dataComponent.getAeaEmmWorkProfileVerifier().verifyEmmWorkProfile()
                registerPushToken(token)
            } catch (e: AppNotInAeaEmmWorkProfileException) {
                handleTokenUpdate(token)
            } catch (e: RegisterPushTokenFailedException) {
                // registerPushToken wraps any registration error in
                // RegisterPushTokenFailedException, so a failed registration ends here as a metric
                // and a log line rather than escaping the coroutine.
                submitMetric(EventName.REGISTER_PUSH_TOKEN_FAILURE)
                Logger.error(TAG, "Error while registering push token. ${e.message}")
            }
        }
    }

    /**
     * Age is measured against NTP time, not the device clock. For example, sentTime 1,000,000 and
     * NTP time 4,700,000 give 3,700,000 ms, which is not below 3,600,000, so the message is
     * ignored. A DeviceInDozeException from verifyDeviceIdle switches from answering now to
     * storing the message for later.
     */
    private fun processSilentPush(message: RemoteMessage) {
        // Only respond to push messages sent within the last hour.
        if (NtpClientWrapper.currentNtpTimeMillis() - message.sentTime < 3600000) {
            val app = application as ForesApplication
            val claimsCommunicator = app.dataComponent.getPdmClaimsCommunicator()
            try {
                DozeModeHandler.verifyDeviceIdle()
                registerPushTokenWithClaims(claimsCommunicator!!, message)
            } catch (exception: DeviceInDozeException) {
                processWithTokenKey(message, claimsCommunicator!!)
            }
        } else {
            Logger.info(TAG, "Ignored this token as it already expired when this Push Notification was received")
        }
    }

    /**
     * An UnsupportedOperationException from loading the key or starting the store drops the
     * message after logging it. Other exceptions are not caught here.
     */
    private fun processWithTokenKey(message: RemoteMessage, claimsCommunicator: PdmClaimsCommunicator) {
        try {
            val encryptionKey = prepareTokenEncryptionKey()
            Logger.info(TAG, "Successfully load token encryption key material")
            processDeviceInDozeMode(message, claimsCommunicator, encryptionKey)
        } catch (e: UnsupportedOperationException) {
            Logger.error(
                TAG,
                "Encounter UnsupportedOperationException during preparing token encryption key material. Disregard the current push message"
            )
        }
    }

    /**
     * Loads the symmetric key under a fixed alias and generates it under the same alias on first
     * use, so later calls load that key. runBlocking holds the calling thread until the keystore
     * work finishes.
     */
    private fun prepareTokenEncryptionKey(): SecretKey {
        val keyStoreHelper = SharedModuleDIWrapper.getComponent().getKeyStoreHelper()
        return runBlocking {
            try {
                val keyMaterial =
                    keyStoreHelper.loadSymmetricKeyMaterial("pdm_symmetric_key_material")
                keyMaterial as SecretKey
            } catch (keyNotFoundException: KeyStoreMaterialNotFoundException) {
                Logger.error(TAG, "Token Encryption Key not found, generate one")
                val keyMaterial =
                    keyStoreHelper.generateSymmetricKeyMaterial("pdm_symmetric_key_material")
                keyMaterial as SecretKey
            }
        }
    }

    private fun processDeviceInDozeMode(
        message: RemoteMessage,
        claimsCommunicator: PdmClaimsCommunicator,
        encryptionKey: SecretKey
    ) {
        val app = application as ForesApplication
        // The doze receiver is registered on the calling thread before the store coroutine starts,
        // so it does not depend on whether the store succeeds.
        app.registerDozeReceiver()
        GlobalScope.launch {
            val json = toPinpointJson(message)
            try {
                // Stores the re-serialized PinpointMessage JSON rather than the raw data map,
                // together with the original sentTime and the key prepared above.
                claimsCommunicator.storeTokenEncrypted(
                    pinpointMessage = json,
                    messageSentTime = message.sentTime,
                    tokenEncryptionKey = encryptionKey
                )
            } catch (e: Exception) {
                Logger.error(TAG, "Error occurred while storing token ${e.message}")
                return@launch
            }
            // A failed store is logged and ends here. The warning and the
            // NotificationSavedInDozeMode metric are emitted only after a successful store.
            Logger.warning(
                TAG,
                "Device is Sleeping, saved this message to send later once device is active.",
                true
            )
            claimsCommunicator.submitPDMClaimsCommunicationMetric(
                EventName.NotificationSavedInDozeMode
            )
        }
    }

    private fun showNonSilentNotification(message: RemoteMessage) {
        // Sends this local broadcast before anything is parsed, so any in-process receiver for the
        // action is notified even if parsing below throws.
        val retrieveChallengeIntent = Intent("pdm_on_demand_sync_complete")
        LocalBroadcastManager.getInstance(applicationContext)
            .sendBroadcast(retrieveChallengeIntent)

        val launchActivityIntent = Intent(applicationContext, LaunchActivity::class.java)
        launchActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        // Request code 0 with FLAG_ONE_SHOT makes the tap intent usable once. The CLEAR_TOP and
        // SINGLE_TOP flags bring an existing LaunchActivity to the front instead of stacking a new
        // one.
        val pendingIntent =
            PendingIntent.getActivity(
                applicationContext,
                0,
                launchActivityIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

        val pinpointMessage = PinpointMessage.from(message.data)
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The payload is nested JSON. It is first decoded into a PushMessage, and that message's
        // body string is decoded again into a PushMessageBody. Decode failures are not caught in
        // this method.
        val messageFromJson = Utils.fromJson(pinpointMessage.payload, PushMessage::class.java) as PushMessage
        val pushMessageBody = Utils.fromJson(messageFromJson.body, PushMessageBody::class.java) as PushMessageBody
        // Overwrites any sender timestamp with the local receipt time before the body is saved and
        // shown.
        pushMessageBody.timestamp = com.amazon.enterprise.access.android.shared.utils.Utils.DateTimeUtils.getCurrentTimestamp()
        // Saving runs in the background under saveMutex, and the notification is posted without
        // waiting for the save to finish.
        GlobalScope.launch { saveMutex.withLock { saveNonSilentPushNotificationMessage(pushMessageBody) } }

        val currentTime = NtpClientWrapper.currentNtpTimeMillis()

        // Created on every message with the same ID. Android treats repeat creation of an existing
        // channel as an update, so the channel is not duplicated.
        val channel = NotificationChannel(
            "AEA_Android_Channel",
            "AEA_Android",
            NotificationManager.IMPORTANCE_HIGH
        )
        val builder = NotificationCompat.Builder(applicationContext, "AEA_Android_Channel")

        notificationManager.createNotificationChannel(channel)
        builder.setChannelId("AEA_Android_Channel")

        val notification: Notification =
            builder.setContentTitle(pushMessageBody.title).setContentText(pushMessageBody.content)
                .setWhen(currentTime)
                .setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher_round)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(pushMessageBody.content))
                .build()
        // The fixed ID 0 makes each new notification replace the one already on screen, while the
        // saved list keeps every message body.
        notificationManager.notify(0, notification)
    }

    private fun toPinpointJson(message: RemoteMessage): String {
        val data = message.data
        return Utils.toJson(PinpointMessage.from(data))
    }

    /**
     * Logs at error level even on the normal path. Any failure from MetricGenerator is swallowed,
     * so a metric problem never interrupts the caller.
     */
    private suspend fun submitMetric(eventName: EventName) {
        try {
            Logger.error(TAG, "Submitting ${eventName.value} Metric")
            val appMetricInfo =
                AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, eventName)
            MetricGenerator.submitMetric(MetricType.APP, appMetricInfo)
        } catch (e: Exception) {
            Logger.error(TAG, "Submitting ${eventName.value} Metric failed: ${e.message} ")
        }
    }

    /**
     * Same steps as submitMetric. handleTokenUpdate uses it for the TOKEN_UPDATE events.
     */
    private suspend fun submitEventMetric(eventName: EventName) {
        try {
            Logger.error(TAG, "Submitting ${eventName.value} Metric")
            val appMetricInfo =
                AppMetricInfo(MetricName.COUNT, 1.0, MetricUnit.COUNT, eventName)
            MetricGenerator.submitMetric(MetricType.APP, appMetricInfo)
        } catch (e: Exception) {
            Logger.error(TAG, "Submitting ${eventName.value} Metric failed: ${e.message} ")
        }
    }

    /**
     * Any failure, including a null communicator hitting !!, is rethrown as
     * TokenUpdateFailedException, which is the only type handleTokenUpdate expects from this call.
     */
    private suspend fun updateToken() {
        try {
            val app = application as ForesApplication
            val claimsCommunicator = app.dataComponent.getPdmClaimsCommunicator()
            claimsCommunicator!!.respond(JwtClaimType.TOKEN_UPDATE)
        } catch (exception: Exception) {
            throw TokenUpdateFailedException("Token update failed with exception: ${exception.message}")
        }
    }

    /**
     * Order matters here. If updateToken throws, the success metric and the registration are both
     * skipped and only the failure metric is sent.
     */
    private suspend fun handleTokenUpdate(firebaseToken: String) {
        try {
            submitEventMetric(EventName.TOKEN_UPDATE)
            updateToken()
            submitEventMetric(EventName.TOKEN_UPDATE_SUCCESS)
            registerPushToken(firebaseToken)
        } catch (e: TokenUpdateFailedException) {
            submitEventMetric(EventName.TOKEN_UPDATE_FAILURE)
            Logger.error(TAG, "Error while pushing new token update. ${e.message}")
        } catch (e: RegisterPushTokenFailedException) {
            submitMetric(EventName.REGISTER_PUSH_TOKEN_FAILURE)
            Logger.error(TAG, "Error while registering push token. ${e.message}")
        }
    }

    private suspend fun registerPushToken(firebaseToken: String) {
        try {
            val pdmClientFacade = (application as ForesApplication).dataComponent.getPdmClientFacade()
            pdmClientFacade.registerDevicePushToken(firebaseToken)
        } catch (exception: Exception) {
            throw RegisterPushTokenFailedException("Register push token failed with exception: ${exception.message}")
        }
    }

    /**
     * Runs a read-modify-write on one preference key and must be called under saveMutex. A missing
     * key starts a new empty list. For example, a stored list of two bodies becomes three and is
     * written back as a single JSON string.
     */
    private suspend fun saveNonSilentPushNotificationMessage(pushMessageBody: PushMessageBody) {
        val storageProvider = SharedModuleDIWrapper.getComponent().getPreferencesHelper()
        val key = "PushNotificationMessage"

        var pushMessagesObj = PushNotificationMessages(mutableListOf())
        try {
            val retrievedMessages = storageProvider.getStringValue(key)
            Logger.info(TAG, "Retrieving previously saved messages $retrievedMessages")
            pushMessagesObj = Utils.fromJson(retrievedMessages, PushNotificationMessages::class.java) as PushNotificationMessages
        } catch (e: KeyNotFoundException) {
            Logger.error(TAG, "$key key not found in shared preference")
        }
        // Guards against the messages field coming back null from deserialization before the new
        // body is added.
        pushMessagesObj.messages = pushMessagesObj.messages ?: mutableListOf()
        pushMessagesObj.messages.add(pushMessageBody)

        val updatedPushMessages = Utils.toJson(pushMessagesObj)
        storageProvider.storeStringValue(key, updatedPushMessages)
        Logger.info(TAG, "Saved $pushMessagesObj in sharedPreference")
    }

    /**
     * Reads versionName from the package manager and logs it as the AeaAppVersion metric. A lookup
     * failure is only logged.
     */
    private fun submitAppVersion() {
        try {
            val pInfo: PackageInfo =
                applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            val map = mapOf("version" to pInfo.versionName)
            Logger.metric(TAG, "AeaAppVersion", map)
        } catch (e: Exception) {
            Logger.error(TAG, "Error occurred while submitting app version ${e.message}")
        }
    }

    /**
     * The two metrics bracket respondWithClaims. If that call throws, the responded metric is
     * skipped and only the error is logged.
     */
    private fun registerPushTokenWithClaims(claimsCommunicator: PdmClaimsCommunicator, remoteMessage: RemoteMessage) {
        GlobalScope.launch {
            try {
                claimsCommunicator.submitPDMClaimsCommunicationMetric(
                    EventName.RespondingToPushNotificationReceivedWhenDeviceActive
                )
                val pushDataMap = remoteMessage.data
                val pinpointMessage = PinpointMessage.from(pushDataMap)
                claimsCommunicator.respondWithClaims(pinpointMessage)
                claimsCommunicator.submitPDMClaimsCommunicationMetric(
                    EventName.RespondedToPushNotificationReceivedWhenDeviceActive
                )
            } catch (e: Exception) {
                Logger.error(TAG, "Error occurred while submitting PDM claims ${e.message}")
            }
        }
    }
}
