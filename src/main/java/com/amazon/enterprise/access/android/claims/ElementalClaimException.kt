/*
 * ClaimException subtype that getDataClaims declares it may throw. Callers must supply the
 * message.
 */
package com.amazon.enterprise.access.android.claims

class ElementalClaimException(override val message: String): ClaimException(message) {
}
