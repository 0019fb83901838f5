/*
 * Checks that a key pair held in the Android keystore is protected by hardware, and fails with an
 * exception otherwise. validateKeyMaterial runs two checks in order: the private key's KeyInfo
 * must report that it is inside secure hardware, then the first certificate of the alias's chain
 * must carry an extension whose parsed sequence holds, at index mKeyMasterSecurityLevelIndex, the
 * value mKeyMasterSecurityLevelTrustedEnvironment. Both checks map checked keystore exceptions to
 * InvalidKeyStoreMaterialException and let other exceptions, including their own subclasses, pass
 * unchanged. On success nothing is returned; the method just completes.
 */
package com.amazon.enterprise.access.android.shared.data.keystore

import android.security.keystore.KeyInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.IOException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.X509Certificate
import java.security.spec.InvalidKeySpecException
import org.bouncycastle.asn1.ASN1Encodable
import org.bouncycastle.asn1.ASN1Enumerated
import org.bouncycastle.asn1.ASN1InputStream
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1Sequence

/**
 * Implementation for [KeyMaterialValidationHelper]
 */
class KeyMaterialValidationHelperImpl: KeyMaterialValidationHelper {
    private val mAndroidKeyStoreProviderName = "AndroidKeyStore"
    /**
     * Position of the security level inside the parsed sequence, so the fourth element (zero-based
     * index 3) is the one compared.
     */
    private val mKeyMasterSecurityLevelIndex = 3
    private val mKeyMasterSecurityLevelTrustedEnvironment = 1
    private val mExtensionSequence =  "1.3.6.1.4.1.11129.2.1.17"
    private val mTag = "KeyMaterialValidationHelperImpl"

    private fun bigIntegerToInt(bigInt: BigInteger) : Int {
        // Rejects negatives and anything above Long.MAX_VALUE before converting; for example, a
        // value of -1 throws "Integer out of bounds".
        if (bigInt > BigInteger.valueOf(Long.MAX_VALUE)
            || bigInt < BigInteger.ZERO
        ) {
            throw InvalidKeyStoreMaterialException(
                "Integer out of bounds"
            )
        }
        return bigInt.toInt()
    }

    private fun extractAttestationSequence(attestationCert: X509Certificate) : ASN1Sequence {
        try {
            val attestAsBytes: ByteArray? =
                attestationCert.getExtensionValue(mExtensionSequence)
            // A certificate without this extension, or with an empty value, counts as invalid
            // material rather than being skipped.
            if (attestAsBytes == null || attestAsBytes.isEmpty()
            ) {
                throw InvalidKeyStoreMaterialException(
                    "Couldn't find the keystore attestation extension data."
                )
            }

            // getExtensionValue returns the extension value wrapped in a DER OCTET STRING, so the
            // first read unwraps it and the second parses the inner bytes as the sequence.
            ASN1InputStream(attestAsBytes).use { asn1InOctets ->
                val obj: ASN1Primitive = asn1InOctets.readObject()
                val attestOctets: ByteArray = (obj as ASN1OctetString).octets
                ASN1InputStream(attestOctets).use { asn1InSequence ->
                    return asn1InSequence.readObject() as ASN1Sequence
                }
            }
        } catch (e: IOException) {
            // Only an IOException from parsing is remapped here; a failed cast to ASN1OctetString
            // or ASN1Sequence propagates as it is.
            throw InvalidKeyStoreMaterialException(
                "Unable to extract attestation sequence"
            )
        }
    }

    private fun getIntegerFromAsn1(asn1Value: ASN1Encodable) : Int {
        // Accepts both INTEGER and ENUMERATED encodings of the level; any other ASN.1 type throws,
        // with its class name in the message.
        when (asn1Value) {
            is ASN1Integer -> {
                return bigIntegerToInt(asn1Value.value)
            }
            is ASN1Enumerated -> {
                return bigIntegerToInt(asn1Value.value)
            }
            else -> {
                throw InvalidKeyStoreMaterialException(
                    "Integer value expected; found ${asn1Value.javaClass.name} instead"
                )
            }
        }
    }

    private fun verifyKeyInsideSecureHardware(keyPair: KeyPair) {
        try {
            Logger.info(mTag,"Verifying key inside hardware")
            // KeyInfo is obtained through a KeyFactory of the AndroidKeyStore provider; the
            // algorithm is fixed to EC, so the key pair is expected to be an EC key.
            val factory: KeyFactory =
                KeyFactory.getInstance(
                    "EC",
                    mAndroidKeyStoreProviderName
                )
            val keyInfo: KeyInfo =
                factory.getKeySpec(
                    keyPair.private,
                    KeyInfo::class.java
                )
            if (!keyInfo.isInsideSecureHardware) {
                throw KeyNotStoredInSecureHardwareException()
            }
            Logger.info(mTag,"Verification of key inside hardware complete")
        } catch (ex: Exception) {
            Logger.error(mTag, "Error occurred while verifing Key Inside Secure Hardware: ${ex.message}")
            // Checked keystore failures become a plain InvalidKeyStoreMaterialException, while
            // KeyNotStoredInSecureHardwareException and other runtime exceptions are rethrown
            // unchanged.
            if (ex is NoSuchAlgorithmException || ex is NoSuchProviderException
                || ex is InvalidKeySpecException || ex is IOException || ex is UnrecoverableEntryException
            ) {
                throw InvalidKeyStoreMaterialException()
            }
            throw ex
        }
    }

    private fun verifyKeyMasterSecurityLevel(name: String) {
        try {
            Logger.verbose(mTag,"Verifying key master security level")
            val keyStore = KeyStore.getInstance(mAndroidKeyStoreProviderName)
            // The AndroidKeyStore must be loaded, with a null parameter, before entries can be
            // queried.
            keyStore.load(null)
            val keyInfo = keyStore.getCertificateChain(name)
            Logger.verbose(mTag,"Obtained cert chain")
            if (keyInfo!!.isEmpty()) {
                Logger.error(mTag,"Cert chain seems to be empty")
                throw InvalidKeyStoreMaterialException()
            }
            // The first certificate in the chain is the one whose extension is parsed.
            val attestationCert = keyInfo[0] as X509Certificate
            Logger.verbose(mTag,"Extracting attestation sequence")
            val attestationSequence = extractAttestationSequence(attestationCert)
            Logger.verbose(mTag,"Parsing Asn1 information")
            val keyMasterSecurityLevel =
                attestationSequence.getObjectAt(mKeyMasterSecurityLevelIndex)
            // For example, a level of 1 passes, while 0 or 2 throws
            // KeyMasterSecurityLevelException, which the catch below rethrows as it is.
            if (getIntegerFromAsn1(keyMasterSecurityLevel)
                != mKeyMasterSecurityLevelTrustedEnvironment) {
                Logger.error(mTag,"Security level not up to the  mark")
                throw KeyMasterSecurityLevelException()
            }
            Logger.verbose(mTag,"Verification complete for key master")
        }
        catch (ex: Exception) {
            Logger.error(mTag,"Error occurred while verifying key master security level: ${ex.message}")
            if (ex is NoSuchAlgorithmException || ex is NoSuchProviderException
                || ex is InvalidKeySpecException || ex is IOException || ex is UnrecoverableEntryException
            ) {
                throw InvalidKeyStoreMaterialException()
            }
            throw ex
        }
    }
    /**
     * Used the validate the keys stored
     *
     * @param name Alias assigned to KeyPair
     * @param keyPair KeyPair instance
     */
    override suspend fun validateKeyMaterial(name: String, keyPair: KeyPair) {
        Logger.info(mTag,"Validating key material $name")
        verifyKeyInsideSecureHardware(keyPair)
        // Hardware storage is checked first; if that check fails, the security level check never
        // runs.
        verifyKeyMasterSecurityLevel(name)
        Logger.info(mTag,"Completed validation of key material")
    }
}
