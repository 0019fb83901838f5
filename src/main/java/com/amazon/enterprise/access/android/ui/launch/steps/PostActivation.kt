package com.amazon.enterprise.access.android.ui.launch.steps

interface PostActivation {
    suspend fun verifyKeyMaterialPresent()
    suspend fun renewPdmCertificate()
    suspend fun verifyPDMRegistration()
    suspend fun checkMdm()
    suspend fun registerPushToken()
    suspend fun safetyNetCheck()
}
