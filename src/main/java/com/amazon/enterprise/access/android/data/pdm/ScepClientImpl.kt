package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.net.BinaryRequestHelper
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.CertificateUtils
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.Utils
import com.amazon.enterprise.access.android.utils.extensions.toBase64EncodedString
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.cms.CMSAlgorithm
import org.bouncycastle.cms.CMSEnvelopedData
import org.bouncycastle.cms.CMSEnvelopedDataGenerator
import org.bouncycastle.cms.CMSEnvelopedDataParser
import org.bouncycastle.cms.CMSException
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.RecipientInformation
import org.bouncycastle.cms.SignerInformation
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator
import org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Security
import java.security.cert.CertPathBuilder
import java.security.cert.CertPathBuilderException
import java.security.cert.CertStore
import java.security.cert.CollectionCertStoreParameters
import java.security.cert.PKIXBuilderParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import java.util.Date

@Suppress("TooManyFunctions")
class ScepClientImpl(
    private val binaryRequestHelper: BinaryRequestHelper,
    private val certificateConverter: CertificateConverter,
    private val scepService: ScepService,
    private val preferencesHelper: PreferencesHelper
) : ScepClient {
    init {
        // Registering the provider by name makes the "BC" lookups in verifyCertificateChain
        // resolve.
        Security.addProvider(org.bouncycastle.jce.provider.BouncyCastleProvider())
    }

    private val tag: String = ScepClientImpl::class.java.simpleName
    private val csrSignatureAlgorithm: String = "SHA256withRSA"
    private val pdmCommKeySize: Int = 4096

    /**
     * These fields are assigned only in generatePdmCommKeypair. Reading them before signCsr has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var pdmCommKeyPair: KeyPair
    private lateinit var pdmCommSelfSigningCert: X509Certificate

    /**
     * Decrypts a CMS container using a pre-defined key pair.
     *
     * @param data: A CMS container to decrypt.
     *
     * @return X509Certificate
     *
     * @throws CMSException
     */
    private suspend fun decryptContainer(data: ByteArray): X509Certificate {
        Logger.verbose(tag, "Decrypted device identity certificate from encrypted container")
        val envelop = CMSEnvelopedDataParser(data)
        val recipients = envelop.recipientInfos.recipients
        // Only the first recipient is read, and an envelope with no recipients throws
        // NoSuchElementException. The content is decrypted with pdmCommKeyPair, so the envelope
        // must be addressed to the key made by the most recent signCsr call on this instance.
        val recipient = recipients.iterator().next() as RecipientInformation
        val privateKey = pdmCommKeyPair.private
        val decryptedCert =
            recipient.getContent(JceKeyTransEnvelopedRecipient(privateKey).setProvider(BouncyCastleProvider()))
        val inStream = ByteArrayInputStream(decryptedCert)
        val certFactory = CertificateFactory()
        val cert = certFactory.engineGenerateCertificate(inStream)
        val certPEM = certificateConverter.x509ToPem(cert as X509Certificate)
        Logger.verbose(tag, "Device Identity Cert Retrieved: $certPEM")
        Logger.verbose(tag, "Setting pdm_enrollment_progress_status to notInProgress.")
        // The status is reset only after the certificate parses. If decryption or parsing throws,
        // the stored status is left unchanged.
        preferencesHelper.storeStringValue(
            "pdm_enrollment_progress_status",
            PdmEnrollmentProgressStatus.NOT_IN_PROGRESS.value
        )
        return cert
    }

    private fun dissectCaraCerts(certs: List<X509Certificate>): CaraCertificatesWrapper {
        validateCertsCount(certs)
        return identifyCaraCert(certs)
    }

    /**
     * Extracts certificates from the ASN.1 CMS certificate container
     *
     * @param certContainer: CA RA certificate container
     *
     * @return List<X509Certificate>
     */

    private suspend fun extractCertificates(certContainer: ByteArray): List<X509Certificate> {
        val certList = arrayListOf<X509Certificate>()
        try {
            val cms = CMSSignedData(certContainer)
            val certHolders = cms.certificates
            // A null selector matches every certificate held in the signed data.
            val certHolderCollection = certHolders.getMatches(null)
            Logger.verbose(tag, "Cert Container contains ${certHolderCollection.size} certHolders")
            val certFactory = CertificateFactory()
            Logger.verbose(tag, "Extracting certs from certHolders")
            certHolderCollection.forEach {
                val cert =
                    certFactory.engineGenerateCertificate(ByteArrayInputStream(it.encoded))
                certList.add(cert as X509Certificate)
            }
            Logger.verbose(tag, "Certificate extraction done")
        } catch (e: CMSException) {
            Logger.verbose(tag, "Invalid certificate container found: $e")
        }
        return certList
    }

    /**
     * Extracts and decrypts a device identity certificate from the container.
     *
     * @param certContainer: ByteArray containing the certificate container.
     *
     * @return An X509Certificate
     */
    private suspend fun extractDeviceIdentityCertificates(certContainer: ByteArray): X509Certificate {
        val cms = CMSSignedData(certContainer)
        // The signed content must be encapsulated. For a detached signature signedContent is null
        // and this line throws.
        val envelopedData = cms.signedContent.content as ByteArray
        return decryptContainer(envelopedData)
    }

    /**
     * Generates a key pair which is used for SCEP communication
     * it also sets the private key to be used for SCEP/CMS signing operations
     * and the self-signed certificate using the generated key pair to be used for CMS signing operation
     *
     * @param uuid
     *
     */
    private suspend fun generatePdmCommKeypair(uuid: String) {
        Logger.verbose(tag, "Generating KeyMaterial for PDM SCEP Communication")
        // Security.addProvider returns -1 and changes nothing when a provider of that name is
        // already installed, so repeating the call from init is harmless.
        Security.addProvider(org.bouncycastle.jce.provider.BouncyCastleProvider())
        val keyGen = KeyPairGenerator.getInstance("RSA")
        keyGen.initialize(pdmCommKeySize)
        pdmCommKeyPair = keyGen.genKeyPair()

        // Subject and issuer are the same name, which makes the cert self-signed. The CN carries
        // the uuid.
        val issuerDN = "CN=${uuid},O=Example Corp.,L=Springfield,OU=Example Division,ST=Example State,C=US"
        val subjectDN = issuerDN

        val issuer = X500Name(issuerDN)
        // The serial is always 1, because each cert lives only until the next signCsr replaces it.
        val serialNumber = BigInteger.valueOf(1)

        // Validity period
        val notBegins = Date(NtpClientWrapper.currentNtpTimeMillis())
        // notBefore and notAfter come from two separate NTP reads, so the window is 600,000 ms
        // plus the time between those reads.
        val notAfter = Date(NtpClientWrapper.currentNtpTimeMillis() + 10 * 60 * 1000L) // Valid for 10 minutes

        val subject = X500Name(subjectDN)

        // Create the public key info
        val publicKey = pdmCommKeyPair.public

        // Create the X509v3 certificate generator
        val v3CertGen =
            JcaX509v3CertificateBuilder(issuer, serialNumber, notBegins, notAfter, subject, publicKey)

        // Sign the certificate with the private key
        val contentSigner = JcaContentSignerBuilder(csrSignatureAlgorithm).build(pdmCommKeyPair.private)

        // Build the certificate
        val certHolder = v3CertGen.build(contentSigner)

        // Convert the certificate to java.security.cert.Certificate format
        pdmCommSelfSigningCert = JcaX509CertificateConverter().getCertificate(certHolder)
    }

    /**
     * Returning normally is what lets the retry loop go on. Only a ServerErrorException is treated
     * as retryable. Any other exception ends the loop at once, with no delay, as a
     * CaraCertRequestFailureException carrying only the message.
     */
    private fun handleCaraCertRequestExceptions(ex: Exception) {
        if (ex is ServerErrorException) {
            Logger.verbose(tag, "CA RA cert request failed: ${ex.message}")
            Logger.verbose(tag, "Retrying")
        } else {
            Logger.verbose(tag, "CA RA cert request failed with unrecoverable exception: ${ex.message}")
            throw CaraCertRequestFailureException(ex.message.toString())
        }
    }

    /**
     * Identifies certificates based on their Basic Constraints
     *
     * @param certs The list of X.509 certificates to be processed
     *
     * @return An instance of CaraCertificatesWrapper holding the CA, intermediate CA, and RA certificates
     * @throws CertMissingException If any of the required certificate types are missing
     *
     */
    private fun identifyCaraCert(certs: List<X509Certificate>): CaraCertificatesWrapper {
        var caCert: X509Certificate? = null
        var intermediateCert: X509Certificate? = null
        var raCert: X509Certificate? = null

        for (cert in certs) {
            // getBasicConstraints returns the path length limit for a CA cert and -1 for a non-CA
            // cert. A limit of 1 therefore marks the root, 0 marks the intermediate, and every
            // other value lands in raCert. If two certs map to the same slot, the later one
            // overwrites the earlier, and the slot left null triggers CertMissingException.
            when (cert.basicConstraints) {
                1 -> caCert = cert
                0 -> intermediateCert = cert
                else -> raCert = cert
            }
        }

        if (caCert == null || intermediateCert == null || raCert == null) {
            throw CertMissingException("Certificates received does not contain both CA, intermediate CA and RA cert")
        }

        return CaraCertificatesWrapper(caCert, intermediateCert, raCert)
    }

    private suspend fun requestCaraCert(scepBaseUrl: String): ByteArray {
        val caCertUrl = String.format("%s/profile/scep?operation=GetCACert", scepBaseUrl)
        val makeRequest: suspend () -> ByteArray = {
            binaryRequestHelper.performNetworkCall(
                Constants.HttpMethod.GET.value,
                caCertUrl,
                scepService.getCaCert()
            )
        }
        return tryRequestCaraCert(makeRequest = makeRequest)
    }

    private suspend fun requestDeviceIdentityCert(requestBody: ByteArray, scepBaseUrl: String): ByteArray {
        val deviceIdCertUrl = String.format("%s/profile/scep?operation=PKIOperation", scepBaseUrl)
        val mediaType = "application/octet-stream".toMediaTypeOrNull()
        val body = requestBody.toRequestBody(mediaType)
        val postDeviceIdentityCert = scepService.postDeviceIdCert(body)
        return binaryRequestHelper.performNetworkCall(Constants.HttpMethod.POST.value, deviceIdCertUrl, postDeviceIdentityCert)
    }

    /**
     *  Try to request CA RA cert multiple times with exponentialDelay mechanism
     *
     *  @param times Maximum Count to retry, default value 3
     *  @param initialDelay Initial Delay before retrying, default value 1000ms
     *  @param maxDelay Maximum Delay so delay time not exceed a fixed amount, default value 5000ms
     *  @param factor Factor of increment each delay, default value 2.0
     *  @param makeRequest A Suspend function to perform Caract Request
     *
     *  @return ByteArray
     *
     *  @throws Exception
     */
    private suspend fun tryRequestCaraCert(
        times: Int = Constants.Pdm.CERT_REQUEST_RETRY_TIMES_MAX,
        initialDelay: Long = Constants.Pdm.INITIAL_DELAY_IN_MILLISECOND,
        maxDelay: Long = Constants.Pdm.MAX_DELAY_IN_MILLISECOND,
        factor: Double = Constants.Pdm.RETRY_FACTOR,
        makeRequest: suspend () -> ByteArray
    ): ByteArray {
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                return makeRequest()
            } catch (e: Exception) {
                handleCaraCertRequestExceptions(e)
            }
            kotlinx.coroutines.delay(currentDelay)
            // With the defaults the waits are 1000 ms after the first failure and 2000 ms after
            // the second, then the final call follows. With times = 6 the waits would be 1000,
            // 2000, 4000, 5000 and 5000 ms, because maxDelay caps each value.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return makeRequest() // last attempt
    }

    /**
     * This runs before identifyCaraCert, so exactly three certs get classified. An empty list from
     * a failed parse is rejected here as well.
     */
    private fun validateCertsCount(certs: List<X509Certificate>) {
        if (certs.size != 3) {
            throw CertMissingException("CA RA cert request did not return 3 certs")
        }
    }

    /**
     * Verifies the certificate chain of a device identity certificate. This method constructs a trust chain from the
     * device identity certificate, through an intermediate certificate, to a CA certificate and verifies that this
     * chain is valid.
     *
     * @param deviceIdCert The device identity certificate to be verified.
     * @param caraCertWrapper A wrapper holding the CA certificate, intermediate CA certificate and RA certificate
     *
     * @throws InvalidDeviceCertificateException if the certificate chain is not valid
     */
    private suspend fun verifyCertificateChain(deviceIdCert: X509Certificate, caraCertWrapper: CaraCertificatesWrapper) {
        try {
            // Now verify the device identity certificate
            // PKIX is a standard implementation of certification path validation
            val target = X509CertSelector().apply { certificate = deviceIdCert }
            // The root CA is the only trust anchor. The intermediate and the device cert are
            // supplied through the cert store so the builder can link device cert, intermediate
            // and root. The RA cert has no part in this path.
            val trustAnchors = setOf(TrustAnchor(caraCertWrapper.caCert, null))
            val params =
                PKIXBuilderParameters(trustAnchors, target).apply {
                    addCertStore(
                        CertStore.getInstance(
                            "Collection",
                            CollectionCertStoreParameters(
                                setOf(
                                    deviceIdCert,
                                    caraCertWrapper.intermediateCert
                                )
                            ),
                            "BC"
                        )
                    )
                    isRevocationEnabled = false
                }

            val certPathBuilder = CertPathBuilder.getInstance("PKIX", "BC")
            // Only CertPathBuilderException is wrapped below. Other failures from this block, such
            // as a missing provider or bad parameters, propagate unchanged.
            certPathBuilder.build(params)

            Logger.verbose(tag, "Certificate chain verified successfully")
        } catch (e: CertPathBuilderException) {
            throw InvalidDeviceCertificateException("Invalid deviceIdentity Certificate: Certificate chain verification failed: ${e.message}")
        }
    }

    /**
     * Verifies a CMS (Cryptographic Message Syntax) signature for given certificate container.
     *
     * @param certContainer The cert container to be verified
     * @param cert The X.509 certificate of the signer
     *
     * @see JcaSimpleSignerInfoVerifierBuilder
     */
    private suspend fun verifySignature(certContainer: ByteArray, cert: X509Certificate) {
        Logger.verbose(tag, "Verifying signature for cert container")
        val cms = CMSSignedData(certContainer)
        // Only the first signer is checked, and a container without signers throws
        // NoSuchElementException.
        val signerInfo = cms.signerInfos.signers.iterator().next() as SignerInformation
        // Both the CMS signature check and the algorithm identifier check on the signer cert must
        // pass, or the container is rejected.
        if (!signerInfo
            .verify(JcaSimpleSignerInfoVerifierBuilder().setProvider(BouncyCastleProvider()).build(cert)) ||
            !CertificateUtils.validateAlgorithmIdentifier(cert)
        ) {
            throw InvalidSignatureException("Certificate signature not valid")
        }
        Logger.verbose(tag, "Signature for device id cert container succeeded")
    }

    // encapsulate CSR data in an encrypted CMS message using AES256
    override suspend fun encryptCsr(scepCsr: String, cert: X509Certificate): ByteArray {
        val csrBytes = certificateConverter.csrPemToDer(scepCsr)

        val raPEM = certificateConverter.x509ToPem(cert)
        Logger.verbose(tag, "Encrypting CSR with certificate: $raPEM")

        val cmsEnvelopedDataGen = CMSEnvelopedDataGenerator()

        // The CSR is encrypted to the single cert passed in, so only the holder of that cert's
        // private key can open it.
        cmsEnvelopedDataGen.addRecipientInfoGenerator(
            JceKeyTransRecipientInfoGenerator(cert).setProvider(BouncyCastleProvider())
        )

        val cmsEnvelopedData: CMSEnvelopedData =
            cmsEnvelopedDataGen.generate(
                CMSProcessableByteArray(csrBytes),
                JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setProvider(BouncyCastleProvider()).build()
            )
        val encryptedCsrBytes: ByteArray = cmsEnvelopedData.encoded

        val encryptedCsrBytesString = encryptedCsrBytes.toBase64EncodedString()
        Logger.verbose(tag, "The Base64 encoded string of the encrypted CSR is: $encryptedCsrBytesString")
        return cmsEnvelopedData.encoded
    }

    override suspend fun getCaraCert(scepBaseUrl: String): CaraCertificatesWrapper {
        val caraCertsContainer = requestCaraCert(scepBaseUrl)
        val certs = extractCertificates(caraCertsContainer)
        return dissectCaraCerts(certs)
    }

    /**
     * Retrieves device identity certificate from server, verifies, and decrypts it.
     *
     * @param requestBody A byte array containing SCEP request data for requesting device id certificate.
     * @param caraCertWrapper CA RA certificate container
     * @param scepBaseUrl scep base url
     * @return A verified and decrypted device identity certificate.
     *
     * @throws CMSException If an error occurs during CMS operations.
     * @throws InvalidDeviceCertificateException
     * @throws Exception
     */
    override suspend fun getDeviceIdentityCert(
        requestBody: ByteArray,
        caraCertWrapper: CaraCertificatesWrapper,
        scepBaseUrl: String
    ): X509Certificate {
        Logger.verbose(tag, "Request Device Identity certificate")
        val certContainer = requestDeviceIdentityCert(requestBody, scepBaseUrl)
        val certContainerString = certContainer.toBase64EncodedString()
        Logger.info(tag, "Device Identity Cert Container received from server is $certContainerString", writeToFile = true)

        // The checksum is diagnostic only, so a failure here is logged and the request goes on.
        try {
            val certContainerChecksum = Utils.getChecksum(certContainerString)
            Logger.info(tag, "Device Identity Cert Container Checksum Value: $certContainerChecksum", writeToFile = true)
        } catch (e: Exception) {
            Logger.error(tag, "Failed to get cert container checksum.")
        }

        val raCert = caraCertWrapper.raCert
        // The signature on the raw container is checked against the RA cert before anything is
        // decrypted. The chain check can only follow decryption, since it needs the decrypted
        // identity cert.
        verifySignature(certContainer, raCert)
        val identityCert = extractDeviceIdentityCertificates(certContainer)
        verifyCertificateChain(identityCert, caraCertWrapper)
        return identityCert
    }

    // Wrap encryptedScepCsr in a CMS container and sign with a key pair/selfSignedCert created for this specific purpose
    override suspend fun signCsr(encryptedCsr: ByteArray, uuid: String): ByteArray {
        // A fresh key pair and certificate replace the previous ones on every call.
        // getDeviceIdentityCert can only decrypt a response meant for the key of the latest
        // signCsr, so a second signCsr between the two steps breaks decryption.
        generatePdmCommKeypair(uuid)
        val contentSigner =
            JcaContentSignerBuilder(csrSignatureAlgorithm).build(pdmCommKeyPair.private)

        val generator = CMSSignedDataGenerator()

        val digestCalculatorProvider =
            JcaDigestCalculatorProviderBuilder().setProvider(BouncyCastleProvider()).build()

        val signerInfoGenerator = JcaSignerInfoGeneratorBuilder(digestCalculatorProvider).build(contentSigner, pdmCommSelfSigningCert)

        generator.addSignerInfoGenerator(signerInfoGenerator)

        // The signer cert is embedded so the receiver can check the signature without any other
        // source for the key.
        generator.addCertificate(X509CertificateHolder(pdmCommSelfSigningCert.encoded))

        // Passing true encapsulates the encrypted CSR inside the signed data instead of producing
        // a detached signature.
        val signedData = generator.generate(CMSProcessableByteArray(encryptedCsr), true)

        val encryptedSignedBytesString: String = signedData.encoded.toBase64EncodedString()
        Logger.verbose(tag, "The Base64 encoded string of the signed CSR is: $encryptedSignedBytesString")
        return signedData.encoded
    }

    interface ScepService {
        @GET("profile/scep?operation=GetCACert")
        fun getCaCert(): Call<ResponseBody>

        @Headers("Content-Type:application/x-pki-message")
        @POST("profile/scep?operation=PKIOperation")
        fun postDeviceIdCert(@Body body: RequestBody): Call<ResponseBody>
    }
}
