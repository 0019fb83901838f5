/*
 * Holds the CA, intermediate and RA X509 certificates together as one value.
 */
package com.amazon.enterprise.access.android.data.pdm

import java.security.cert.X509Certificate

data class CaraCertificatesWrapper(val caCert: X509Certificate, val intermediateCert: X509Certificate, val raCert : X509Certificate)
