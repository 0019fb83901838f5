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
     * Enable/disable biometrics
     *
     * @param enabled: Flag to decide for enabling or disabling the biometrics for the requested user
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
    suspend fun setBiometricsEnabled(enabled: Boolean)
}
