/*
 * Suspending steps run after activation; each returns Unit, so failure can only surface as an
 * exception.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

interface PostActivation {
    suspend fun registerPushTokenIfNotAlready()
    suspend fun renewPdmCertificate()
    suspend fun verifyDatabaseAccessibility()
    suspend fun checkMdm()
    suspend fun updateSecurityProvider()
    suspend fun verifySafetyNetEnabled()
}
