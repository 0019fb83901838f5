/*
 * Biometric authentication steps; suspend members need a coroutine, the other two do not.
 */
package com.amazon.enterprise.access.android.shared.ui.biometric

interface BiometricAuthInteractor {
    suspend fun authenticate();

    fun startAuthentication();

    suspend fun checkEnrollment();

    fun onError(e: Exception);

    suspend fun awaitUnlock();
}
