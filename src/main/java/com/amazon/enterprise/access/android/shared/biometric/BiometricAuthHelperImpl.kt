/*
 * Runs a biometric prompt as a suspending call, gated on a cipher initialised with a keystore key
 * whose alias comes from the stored identifier. authenticate builds the crypto object. If the key
 * is missing or permanently invalidated, it regenerates the key, broadcasts a biometric change in
 * the invalidated case, and prompts once more. authenticateWithPrompt parks the coroutine in
 * pendingContinuation, which the callback object and the negative button later resume with a
 * result or a typed exception. cancellationSignal and pendingContinuation are replaced on every
 * prompt and read by those callbacks, and each successful prompt broadcasts whether a biometric or
 * a device credential was used.
 */
package com.amazon.enterprise.access.android.shared.biometric

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.enterprise.access.android.shared.R
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.data.keystore.NoBiometricEnrollmentException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import javax.crypto.Cipher
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * `BiometricAuthHelperImpl` is an implementation of the `BiometricAuthHelper` interface,
 * providing biometric authentication backed by flagpost key material, recreating that
 * key material when it is missing or invalidated. It facilitates biometric prompt
 * interactions and broadcasts messages for authentication status changes.
 */
class BiometricAuthHelperImpl(
    private val context: Context,
    private val keyStoreHelper: KeyStoreHelper,
    private val preferencesHelper: PreferencesHelper
) : BiometricAuthHelper {

    /**
     * Log tag shared by every message in this class.
     */
    private val tag = BiometricAuthHelperImpl::class.java.simpleName

    /**
     * Replaced at each prompt because a cancelled signal stays cancelled; the callbacks cancel
     * whichever signal is current.
     */
    private var cancellationSignal = CancellationSignal()

    /**
     * Continuation of the prompt in flight, shared with the callback and the negative button
     * handler; every resume path checks isActive first, so a second event cannot resume it twice.
     */
    private var pendingContinuation: CancellableContinuation<String>? = null

    /**
     * Joins algorithm, mode and padding into "AES/CBC/PKCS7Padding" in getCryptoObject.
     */
    private val separator = "/"

    override suspend fun authenticate(allowPinUnlock: Boolean) {
        val identifier = preferencesHelper.getStringValue("identifier")
        // Read before the try so the retry path reuses the same choice.
        val isPinUnlockEnabled = isPinUnlockEnabled(allowPinUnlock)

        try {
            val cryptoObject = getCryptoObject(identifier)
            authenticateWithPrompt(cryptoObject, isPinUnlockEnabled)
            Logger.info(tag, "Crypto Object loaded successfully")
        } catch (ex: Exception) {
            // Only missing or invalidated key material leads to one regeneration and a second
            // prompt. Errors from the prompt itself, such as AuthCancelException, are rethrown,
            // and any failure during the retry propagates to the caller.
            when (ex) {
                is KeyStoreMaterialNotFoundException,
                is KeyPermanentlyInvalidatedException -> {
                    Logger.warning(
                        tag,
                        "Requires recreation of flagpost: ${ex.message}",
                    )
                    recreateFlagPostKeyMaterial(identifier)
                    // Only invalidation means the enrolled biometrics changed; a missing key is
                    // rebuilt without a broadcast.
                    if (ex is KeyPermanentlyInvalidatedException) {
                        notifyBiometricChanged()
                    }
                    val cryptoObject = getCryptoObject(identifier)
                    authenticateWithPrompt(cryptoObject, isPinUnlockEnabled)
                }

                else -> throw ex
            }
        }
    }

    /**
     * Suspends until a callback resumes the continuation, returning "Successful" on success and
     * otherwise throwing the exception passed to resumeWithError or cancelPendingAuthentication.
     */
    private suspend fun authenticateWithPrompt(
        cryptoObject: BiometricPrompt.CryptoObject,
        isPinUnlockEnabled: Boolean
    ): String = suspendCancellableCoroutine { cont ->
        pendingContinuation = cont
        cancellationSignal = CancellationSignal()
        // Captured locally so that cancelling this coroutine cancels this prompt's signal even
        // after a later prompt has replaced the field.
        val signal = cancellationSignal
        cont.invokeOnCancellation { signal.cancel() }

        val title = context.resources.getString(R.string.biometrics_app_title)
        val description = context.resources.getString(R.string.biometrics_request_description)
        val negativeButtonText = context.resources.getString(R.string.biometrics_cancel_button_text)

        val builder = BiometricPrompt.Builder(context)
            .setTitle(title)
            .setDescription(description)

        // Fallback to cancellation button if PIN unlock is not enabled
        if (isPinUnlockEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Allowing device credentials and setting a negative button are kept exclusive, since
            // a prompt that accepts device credentials does not take a negative button.
            builder.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        } else {
            // Tapping it ends the call with AuthCancelException.
            builder.setNegativeButton(
                negativeButtonText,
                context.mainExecutor
            ) { _, _ -> cancelPendingAuthentication() }
        }

        // Callbacks run on the main executor, and the signal passed here is the same field the
        // callbacks cancel.
        builder.build().authenticate(
            cryptoObject,
            cancellationSignal,
            context.mainExecutor,
            createAuthenticationCallback()
        )
    }

    private fun createAuthenticationCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Logger.warning(tag, "Authentication error with code $errorCode")
                super.onAuthenticationError(errorCode, errString)

                // These four codes each resume the caller with their own exception type. Any
                // other code is logged and resumes the caller with AuthErrorException.
                when (errorCode) {
                    BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT -> {
                        cancellationSignal.cancel()
                        resumeWithError(AuthLockoutException("Error occurred: $errorCode"))
                    }
                    BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED -> {
                        cancellationSignal.cancel()
                        resumeWithError(AuthCancelException("Error occurred: $errorCode"))
                    }
                    BiometricPrompt.BIOMETRIC_ERROR_CANCELED -> {
                        cancellationSignal.cancel()
                        resumeWithError(AuthErrorException("Error occurred: $errorCode"))
                    }
                    BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS -> {
                        cancellationSignal.cancel()
                        resumeWithError(BiometricsNotEnrolledException("Error occurred: $errorCode"))
                    }
                    else -> {
                        // Any unlisted code, such as a timeout, also ends the call with
                        // AuthErrorException, but without cancelling the signal.
                        Logger.error(tag, "Authentication error with code $errorCode")
                        resumeWithError(AuthErrorException("Error occurred: $errorCode"))
                    }
                }
            }

            /**
             * A rejected match does not end the prompt; the user may try again, so the
             * continuation stays pending.
             */
            override fun onAuthenticationFailed() {
                Logger.warning(tag, "Authentication failed")
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                Logger.info(tag, "Authentication successful")
                // The broadcast goes out before the continuation is resumed, so receivers hear
                // which method was used before authenticate returns.
                notifyAuthenticationResult(result)
                super.onAuthenticationSucceeded(result)
                cancellationSignal.cancel()
                val continuation = pendingContinuation
                if (continuation != null && continuation.isActive) {
                    continuation.resume("Successful")
                }
            }
        }
    }

    private fun cancelPendingAuthentication() {
        val continuation = pendingContinuation
        if (continuation != null && continuation.isActive) {
            continuation.resumeWithException(AuthCancelException("Cancelled"))
        }
    }

    private fun resumeWithError(exception: Exception) {
        val continuation = pendingContinuation
        if (continuation != null && continuation.isActive) {
            continuation.resumeWithException(exception)
        }
    }

    /**
     * For an identifier "abc", the key alias is "abc-flag". Loading the key or initialising the
     * cipher in encrypt mode is where a missing or invalidated key surfaces as the exceptions that
     * authenticate catches.
     */
    private suspend fun getCryptoObject(keyName: String): BiometricPrompt.CryptoObject {
        val cipher = Cipher
            .getInstance("AES" + separator +
                    "CBC" + separator +
                    "PKCS7Padding")
        val cryptoObject = BiometricPrompt.CryptoObject(cipher)
        val secretKey = keyStoreHelper.loadFlagpostKeyMaterial("$keyName-flag")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cryptoObject
    }

    /**
     * Returns true only when the caller allows it, the feature flag is true and the stored
     * preference is true. For example, with allowPinUnlock true, the flag true and an unreadable
     * preference, false is stored and returned.
     */
    private suspend fun isPinUnlockEnabled(allowPinUnlock: Boolean): Boolean {
        if (!allowPinUnlock) {
            return false
        }
        val featureFlagEnabled = try {
            preferencesHelper.getBooleanValue("pin_unlock_feature_flag")
        } catch (e: Exception) {
            Logger.error(tag,
                "Unable to retrieve whether pin unlock is available via feature flag")
            return false
        }
        if (!featureFlagEnabled) {
            return false
        }
        return try {
            preferencesHelper.getBooleanValue("pin_unlock_enabled")
        } catch (e: Exception) {
            Logger.error(tag,
                "Unable to retrieve whether pin unlock should be enabled from shared preference")
            // Writes false so later reads find a stored value.
            preferencesHelper.storeBooleanValue("pin_unlock_enabled", false)
            return false
        }
    }

    /**
     * Uses the same alias as getCryptoObject, so the retry loads the new key. A missing enrollment
     * is rethrown as BiometricsNotEnrolledException, the same type the prompt's no-biometrics
     * error produces.
     */
    private suspend fun recreateFlagPostKeyMaterial(keyName: String){
        try {
            keyStoreHelper.generateFlagPostKeyMaterial("$keyName-flag")
        } catch (ex: Exception) {
            if (ex is NoBiometricEnrollmentException) {
                throw BiometricsNotEnrolledException()
            }
            throw ex
        }
    }

    private fun notifyAuthenticationResult(result: BiometricPrompt.AuthenticationResult) {
        // Below API 30 the builder never allows device credentials, so a biometric result is
        // assumed.
        val authenticationType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The authentication type is only reported from API 30 on
            result.authenticationType
        } else {
            BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC
        }

        // Unknown types are still broadcast, under their own name.
        val broadcastName = when (authenticationType) {
            BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC ->
                "biometric_authentication_detected"
            BiometricPrompt.AUTHENTICATION_RESULT_TYPE_DEVICE_CREDENTIAL ->
                "pin_authentication_detected"
            else ->
                "unexpected_authentication_type_detected"
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(broadcastName))
    }

    private fun notifyBiometricChanged() {
        // Sent only after a permanently invalidated key has been regenerated, before the retry
        // prompt.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("biometric_change_detected"))
    }
}
