package com.amazon.enterprise.access.android.claims

/**
 * Claims Types supported by the app.
 */
enum class ClaimType {
    /**
     * sendPeriodicClaims signs and sends each listed type separately, in list order.
     */
    Mobile,
    RootDetection,
    BiometricChangeDetection,
    CapInfo,
    ElementalInfo,
    BiometricSuccess,
    PostureCookie,
    CertificateRenewal
}
