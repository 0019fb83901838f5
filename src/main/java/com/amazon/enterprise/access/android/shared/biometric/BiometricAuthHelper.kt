package com.amazon.enterprise.access.android.shared.biometric

import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

interface BiometricAuthHelper {

    /**
     * Authenticate the user with a biometric prompt
     *
     * @param allowPinUnlock: Flag to offer the device PIN as well, when the user turned PIN unlock on
     * @throws BiometricsNotEnrolledException: The user has not enrolled biometrics.
     */
    @Throws(
        BiometricsNotEnrolledException::class,
        KeyStoreMaterialNotFoundException::class,
        IOException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableEntryException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    suspend fun authenticate(allowPinUnlock: Boolean)
}
