/*
 * Declares the protocol operations that NativeAuthForesWebViewClient relies on: naming a URL's
 * protocol, reading the SAML client id, mapping a client to a package and sending the auth
 * callback. The @Throws lists record which checked exceptions each implementation may raise to
 * Java callers.
 */
package com.amazon.enterprise.access.android.browser.ui.browser

import android.content.pm.PackageManager
import android.webkit.WebView
import com.amazon.enterprise.access.android.browser.auth.auth.nativeapp.NativeAppUntrustedException
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.zip.DataFormatException
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

interface ProtocolHelper {
    /**
     * Returns a protocol name or null. The client handles only SAMLRedirectProtocol,
     * SAMLPostProtocol and the three OIDC names, and rejects any other name.
     */
    @Throws(InvalidProtocolException::class, InvalidProtocolRequestException::class)
    fun detectProtocol(url: String): String?

    @Throws(InvalidProtocolResponseException::class)
    fun sendAuthCallback(
        url: String,
        webView: WebView?,
        detectedProtocol: String?,
        callbackUrl: String
    )

    /**
     * Takes the raw SAMLRequest query value; the client treats a null return as a failed parse.
     */
    @Throws(IOException::class, DataFormatException::class, ParserConfigurationException::class, SAXException::class)
    fun extractSamlClientId(samlRequest: String): String?

    @Throws(
        PackageManager.NameNotFoundException::class,
        NativeAppUntrustedException::class,
        InvalidProtocolRequestException::class,
        IllegalAccessException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * The return type is non-null, so a client that cannot be resolved must be reported through
     * one of the declared exceptions.
     */
    fun resolvePackageName(clientId: String?, protocol: String): String
}
