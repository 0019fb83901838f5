package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.ui.registration.RegistrationContract.UserMessages

/**
 * Represents the registration model, containing data and functionality related to device registration.
 *
 * @param authCode The authorization code for device registration.
 * @param progressReporter A callback function to report progress and user messages during registration.
 */
data class RegistrationModel(
    val authCode: String,
    val progressReporter: suspend (Int, UserMessages) -> Unit
) {
    // Variables to be set by handlers during the chain
    lateinit var deviceUuid: String
    /**
     * Like deviceUuid, these lateinit fields throw if read before a handler sets them. They are
     * outside the constructor, so equals, hashCode and copy ignore them.
     */
    lateinit var cmsCsr: String
    lateinit var deviceCertificate: String
    lateinit var keymaterialGenerationTime: String
    lateinit var alias: String
    lateinit var accessToken: String
}
