/*
 * Builds PKCS#10 certificate signing requests for a key pair and returns them as PEM text. Both
 * public methods fill a JcaPKCS10CertificationRequestBuilder with a subject name and the public
 * key, then hand it to the private generateCSR, which signs it with the private key and encodes
 * the result. The SCEP variant also adds a challenge password and a key usage extension request.
 * Signing or encoding failures reach callers as KeyStoreMaterialSetupException.
 */
package com.amazon.enterprise.access.android.shared.data.keystore

import com.amazon.enterprise.access.android.shared.utils.Logger
import java.io.IOException
import java.io.StringWriter
import java.security.KeyPair
import javax.security.auth.x500.X500Principal
import org.bouncycastle.asn1.DERPrintableString
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.ExtensionsGenerator
import org.bouncycastle.asn1.x509.KeyUsage
import org.bouncycastle.operator.OperatorCreationException
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import org.bouncycastle.util.io.pem.PemObject
import org.bouncycastle.util.io.pem.PemWriter

/**
 * Implementation for [CsrHelper]
 */
class CsrHelperImpl: CsrHelper {
    /**
     * Label of the PEM block, so the output is framed as BEGIN/END CERTIFICATE REQUEST.
     */
    private val mPemHeaderType = "CERTIFICATE REQUEST"
    /**
     * Signature algorithm used for every CSR, so the private key passed in must be usable for
     * ECDSA.
     */
    private val mSha384Ecdsa = "SHA384WITHECDSA"
    private val cmsCertCN = "CN=com.example.enterpriseaccess,O=Example Corp,C=US"

    private val tag = CsrHelperImpl::class.java.simpleName

    /**
     * Used to build CSR using [KeyPair] and [JcaPKCS10CertificationRequestBuilder]
     */
    private fun generateCSR(
        keyPair: KeyPair,
        pkcs10Builder: JcaPKCS10CertificationRequestBuilder
    ): String {
        try {
            // Signs with the private key; an OperatorCreationException here is logged and replaced
            // by KeyStoreMaterialSetupException, so callers never see the library exception.
            val csGen = JcaContentSignerBuilder(mSha384Ecdsa).build(keyPair.private)
            Logger.verbose(tag,"Content signer built from key pair")
            val csr = pkcs10Builder.build(csGen)
            val pemObject = PemObject(mPemHeaderType, csr.encoded)

            val stringWriter = StringWriter()
            // Closing the PemWriter through use flushes its buffer into the StringWriter, which
            // must happen before toString reads the text.
            PemWriter(stringWriter).use { it.writeObject(pemObject) }

            return stringWriter.toString()
        } catch (e: OperatorCreationException) {
            Logger.error(tag, "Error occurred while creating content signer: ${e.message}")
            throw KeyStoreMaterialSetupException()
        } catch (e: IOException) {
            Logger.error(tag, "Error occurred while generating CSR string")
            throw KeyStoreMaterialSetupException()
        }
    }

    /**
     * Used to generate legacy Certificate Signing Request
     * @param keyPair [KeyPair]
     * @return A String holding CSR
     */
    override suspend fun generateCmsCSR(keyPair: KeyPair): String {
        Logger.info(tag,"Generating CSR for key pair")
        val pkcs10Builder =
            JcaPKCS10CertificationRequestBuilder(X500Principal(cmsCertCN), keyPair.public)
        return generateCSR(keyPair, pkcs10Builder)
    }

    /**
     * Used to generate Certificate Signing Request for generating
     * certificate using SCEP Server.
     *
     * @param uuid Device uuid
     * @param challengePwd Password for challenging authenticity of the request
     * @return CSR generated using parameters provided
     */
    override suspend fun generateScepCSR(keyPair: KeyPair, uuid: String, challengePwd: String): String {
        Logger.info(tag,"Generating SCEP CSR")
        // The uuid becomes the CN of the subject; X500Principal throws IllegalArgumentException if
        // the resulting string cannot be parsed as a distinguished name.
        val subName = "CN=$uuid,O=Example Corp Inc.,L=Springfield,OU=Cloud,ST=Example State,C=US"
        val p10Builder = JcaPKCS10CertificationRequestBuilder(X500Principal(subName), keyPair.public)
        val challengePassword = DERPrintableString(challengePwd)
        // The challenge password travels as a PKCS#9 attribute encoded as a PrintableString.
        p10Builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword,challengePassword)
        val extensionsGenerator = ExtensionsGenerator()
        // Requests a critical keyUsage extension allowing only digitalSignature; the generated
        // extensions are carried in the CSR as one PKCS#9 extensionRequest attribute below.
        extensionsGenerator.addExtension(
            Extension.keyUsage,
            true,
            KeyUsage(KeyUsage.digitalSignature)
        )
        p10Builder.addAttribute(
            PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
            extensionsGenerator.generate()
        )
        return generateCSR(keyPair, p10Builder)  }
}
