/*
 * Manages named key material in the Android Keystore provider. It generates EC P-256 signing
 * pairs, AES-CBC keys tied to user authentication and plain AES-GCM keys, and it can load them
 * back, store issued certificates and delete entries. Every operation gets a fresh KeyStore from
 * keyStoreInstance and calls load(null) before touching entries. Names map to the aliases
 * "name-pkey" for keys and "name-cert" for issued certificates, while symmetric keys use the bare
 * name. Listed provider and keystore failures become the module's own exception types, and
 * everything else propagates unchanged.
 */
package com.amazon.enterprise.access.android.shared.data.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

open class KeyStoreHelperImpl(
    validator: KeyMaterialValidationHelper
) :
    KeyStoreHelper {

    /**
     * The same provider name is used for KeyStore.getInstance and for the key generators, so keys
     * are created in the same store they are later read from.
     */
    private val androidKeyStoreProviderName = "AndroidKeyStore"

    /**
     * The standard name of the NIST P-256 curve, passed to ECGenParameterSpec when building the
     * signing key spec.
     */
    private val nistP256Curve = "secp256r1"

    // Key sizes in bits
    private val flagpostKeySize = 256
    /**
     * Both AES key kinds are therefore 256-bit keys.
     */
    private val symmetricKeySize = 256


    // Keychain aliases follow the pattern name-[cert | pkey]
    private val certAliasSuffix = "cert"
    /**
     * For example, the name "device" gives "device-pkey" for its key and "device-cert" for its
     * issued certificate.
     */
    private val privateKeyAliasSuffix = "pkey"

    /**
     * The EC pair and the flagpost AES key both use this alias, so both kinds of key for one name
     * share the alias "name-pkey".
     */
    private val privateKeyAlias: (String) -> String = { name: String -> name + "-" + privateKeyAliasSuffix }
    private val certAlias: (String) -> String = { name: String -> name + "-" + certAliasSuffix }

    /**
     * Called after EC key generation and after EC key loading, before the pair is returned.
     * Anything it throws goes through the catch block of the calling method.
     */
    private val keyMaterialValidator: KeyMaterialValidationHelper = validator

    private val tag = "KeyStoreHelperImpl"


    /**
     * A lambda, not a cached instance. Each call returns a new KeyStore object that must be loaded
     * with load(null) before any entry access.
     */
    val keyStoreInstance : () -> KeyStore = {KeyStore.getInstance(androidKeyStoreProviderName)}

    /**
     * Deletes the certificate entry first and then the key entry. If the first deleteEntry throws,
     * the key entry is left in place.
     */
    override suspend fun deleteKeyMaterial(name: String) {
        try {
            Logger.info(tag, "Deleting key material $name")
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            keyStore.deleteEntry(certAlias(name))
            keyStore.deleteEntry(privateKeyAlias(name))
            Logger.info(tag, "Key material deleted successfully")
        } catch (ex: Exception) {
            Logger.error(tag, "Error while deleting key material: ${ex.message}")
            // Store, certificate, provider and IO failures become
            // KeyStoreMaterialDeletionException, and any other exception is rethrown as is.
            when (ex) {
                is KeyStoreException,
                is CertificateException,
                is NoSuchProviderException,
                is IOException -> throw KeyStoreMaterialDeletionException()
                else -> throw ex
            }
        }
    }

    /**
     * Creates an AES key inside the keystore under "name-pkey" using the flagpost spec, and
     * returns the keystore-backed SecretKey.
     */
    override suspend fun generateFlagPostKeyMaterial(name: String): SecretKey {
        try {
            Logger.info(tag, "Generating Flagpost key material with name $name")
            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                androidKeyStoreProviderName
            )
            // Initialising with the spec tells the Android provider which alias to store the key
            // under. After generateKey the key persists and loadFlagpostKeyMaterial can read it
            // back.
            keyGenerator.init(generateFlagPostKeyGenParameterSpec(name))
            val keyPair = keyGenerator.generateKey()
            Logger.info(tag, "Key pair generation complete")

            return keyPair

        } catch (ex: Exception) {
            // Logs the cause rather than the message, because the cause is what decides the
            // mapping below.
            Logger.error(tag, "Error while generating key pair: ${ex.cause}")
            when (ex) {
                is NoSuchProviderException, is NoSuchAlgorithmException -> throw KeyStoreMaterialSetupException()
                is InvalidAlgorithmParameterException -> {
                    // An InvalidAlgorithmParameterException whose cause is an
                    // IllegalStateException is reported as NoBiometricEnrollmentException. Any
                    // other cause is rethrown unchanged.
                    if (ex.cause is IllegalStateException) {
                        throw NoBiometricEnrollmentException()
                    } else {
                        throw ex
                    }
                }
                else -> throw ex
            }
        }
    }


    /**
     * Creates an EC signing pair under "name-pkey" and validates it before returning. If
     * validation throws, the pair has already been written to the keystore.
     */
    override suspend fun generateKeyMaterial(name: String): KeyPair {
        try {
            Logger.info(tag, "Generating key material with name $name")
            val keyPairGenerator: KeyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                androidKeyStoreProviderName
            )
            keyPairGenerator.initialize(generateKeyGenParameterSpec(name))
            val keyPair = keyPairGenerator.generateKeyPair()
            Logger.info(tag, "Key pair generation complete")

            // Ensure the key material is valid
            keyMaterialValidator.validateKeyMaterial(privateKeyAlias(name), keyPair)
            return keyPair

        } catch (ex: Exception) {
            Logger.error(tag, "Error while generating key pair: ${ex.message}")
            // Only provider, algorithm and parameter failures become
            // KeyStoreMaterialSetupException. Validator exceptions and other errors pass through.
            when (ex) {
                is NoSuchProviderException, is NoSuchAlgorithmException, is InvalidAlgorithmParameterException
                -> throw KeyStoreMaterialSetupException()
                else -> throw ex
            }
        }
    }

    /**
     * Has no try/catch, so provider or parameter exceptions reach the caller as thrown. The key is
     * stored under the bare name, which loadSymmetricKeyMaterial expects.
     */
    override suspend fun generateSymmetricKeyMaterial(name: String) : SecretKey{
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            androidKeyStoreProviderName
        )
        keyGenerator.init(generateSymmetricKeyGenParameterSpec(name))
        return keyGenerator.generateKey()
    }

    /**
     * KeyStore.getCertificate returns null for an unknown alias, and casting null to
     * X509Certificate then throws. Every failure here, including a non-X.509 certificate, is
     * rethrown as KeyStoreException carrying the original message.
     */
    private suspend fun getCertificate(certName: String): X509Certificate {
        try {
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            val cert = keyStore.getCertificate(certName)
            return cert as X509Certificate
        }
        catch (ex: Exception) {
            throw KeyStoreException(ex.message)
        }
    }

    /**
     * Reads the certificate written by storeIssuedCertificate under "name-cert".
     */
    override suspend fun getIssuedCertificate(name: String): X509Certificate {
            return(getCertificate(certAlias(name)))
    }

    /**
     * Reads the certificate attached to the key entry under "name-pkey", which the keystore
     * creates along with the generated pair.
     */
    override suspend fun getSelfSignCertificate(name: String): X509Certificate {
        return(getCertificate(privateKeyAlias(name)))
    }

    /**
     * Returns the AES key stored under "name-pkey". If there is no entry, or the entry is not a
     * SecretKeyEntry, control falls through to the final throw.
     */
    override suspend fun loadFlagpostKeyMaterial(name: String) : SecretKey {
        try {
            Logger.info(tag, "Loading key material $name")
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            val secretKeyEntry = keyStore.getEntry(privateKeyAlias(name), null)
            if (secretKeyEntry is KeyStore.SecretKeyEntry) {
                Logger.info(tag, "Found secret key entry " + secretKeyEntry.secretKey)
                return secretKeyEntry.secretKey
            }
        } catch (ex: Exception) {
            Logger.error(tag, "Error while loading key material: ${ex.message}")
            // Store, IO, recovery and certificate errors mean not found.
            // KeyPermanentlyInvalidatedException is thrown again as a new instance, and anything
            // else propagates.
            when (ex) {
                is NoSuchProviderException,
                is KeyStoreException,
                is IOException,
                is UnrecoverableEntryException,
                is CertificateException -> throw KeyStoreMaterialNotFoundException()
                is KeyPermanentlyInvalidatedException -> throw KeyPermanentlyInvalidatedException()
                else -> throw ex
            }
        }

        throw KeyStoreMaterialNotFoundException()
    }


    /**
     * Rebuilds a KeyPair from the entry's certificate public key and its private key, then
     * validates the pair. For example, an AES key under "name-pkey" is not a PrivateKeyEntry and
     * ends in KeyStoreMaterialNotFoundException.
     */
    override suspend fun loadKeyMaterial(name: String): KeyPair {
        try {
            Logger.info(tag, "Loading key material $name")
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            val privateKeyEntry = keyStore.getEntry(privateKeyAlias(name), null)
            if (privateKeyEntry is KeyStore.PrivateKeyEntry) {
                val keyPair = KeyPair(
                    privateKeyEntry.certificate.publicKey,
                    privateKeyEntry.privateKey
                )

                // Ensure the key material is valid
                keyMaterialValidator.validateKeyMaterial(privateKeyAlias(name), keyPair)

                Logger.info(tag, "Successfully loaded key material")
                return keyPair
            }
        } catch (ex: Exception) {
            Logger.error(tag, "Error while loading key material: ${ex.message}")
            // Cast failures are grouped with store errors as not found. Validator exceptions of
            // other types are rethrown unchanged.
            when (ex) {
                is NoSuchProviderException,
                is KeyStoreException,
                is IOException,
                is UnrecoverableEntryException,
                is ClassCastException,
                is TypeCastException,
                is CertificateException -> throw KeyStoreMaterialNotFoundException()
                else -> throw ex
            }
        }

        // Reached when there is no entry for the alias or the entry holds something other than a
        // private key.
        throw KeyStoreMaterialNotFoundException()
    }

    /**
     * Looks up the bare name, matching the alias that generateSymmetricKeyGenParameterSpec uses,
     * not the "-pkey" form.
     */
    override suspend fun loadSymmetricKeyMaterial(name: String): SecretKey {
        try {
            Logger.info(tag, "Loading key material $name")
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            val secretKeyEntry = keyStore.getEntry(name, null)
            if (secretKeyEntry is KeyStore.SecretKeyEntry) {
                Logger.verbose(tag, "Found secret key entry " + secretKeyEntry.secretKey)
                return secretKeyEntry.secretKey
            }
        } catch (ex: Exception) {
            Logger.error(tag, "Error while loading key material: ${ex.message}")
            when (ex) {
                is NoSuchProviderException,
                is KeyStoreException,
                is IOException,
                is UnrecoverableEntryException,
                is CertificateException -> throw KeyStoreMaterialNotFoundException()
                is KeyPermanentlyInvalidatedException -> throw KeyPermanentlyInvalidatedException()
                else -> throw ex
            }
        }
        // Reached when the name is absent or refers to something other than a secret key.
        throw KeyStoreMaterialNotFoundException()
    }

    /**
     * setCertificateEntry replaces an existing trusted certificate entry under "name-cert", so
     * storing again overwrites the previous certificate.
     */
    override suspend fun storeIssuedCertificate(name: String, certificate: X509Certificate) {
        try {
            Logger.info(tag, "Storing certificate for $name")
            val keyStore = keyStoreInstance()
            keyStore.load(null)
            keyStore.setCertificateEntry(certAlias(name), certificate)
            Logger.info(tag, "Certificate stored successfully")

        } catch (ex: Exception) {
            Logger.error(tag, "Error while attempting to store certificate: ${ex.message}")
            when (ex) {
                is NoSuchProviderException,
                is KeyStoreException,
                is IOException,
                is CertificateException -> throw KeyStoreMaterialSetupException()
                else -> throw ex
            }
        }
    }

    /**
     * Builds an AES spec for encrypt and decrypt with CBC and PKCS7 padding. The key requires user
     * authentication and is invalidated when a new biometric is enrolled.
     */
    fun generateFlagPostKeyGenParameterSpec(
        name: String
    ): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(
            privateKeyAlias(name),
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setKeySize(flagpostKeySize)
            .setInvalidatedByBiometricEnrollment(true)
            .setUserAuthenticationRequired(true)
            .build()
    }

    /**
     * Builds the P-256 signing spec allowing SHA-256 and SHA-384 digests. The UTF-8 bytes of the
     * name are the attestation challenge, so the key's certificate chain carries an attestation
     * bound to that name.
     */
    fun generateKeyGenParameterSpec(name: String): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(privateKeyAlias(name), KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec(nistP256Curve))
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384)
            .setAttestationChallenge(name.toByteArray())
            .build()
    }

    /**
     * GCM needs no block padding, so padding is NONE. This key has no user authentication
     * requirement.
     */
    fun generateSymmetricKeyGenParameterSpec(name: String): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(
            name,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(symmetricKeySize)
            .build()
    }
}
