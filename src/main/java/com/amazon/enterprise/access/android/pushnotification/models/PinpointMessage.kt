package com.amazon.enterprise.access.android.pushnotification.models

/**
 * A push message as it arrives in the data of a remote message: whether it is silent (a PDM
 * wake-up that is answered with claims, never shown) and its payload, a JSON [PushMessage].
 */
data class PinpointMessage(
    val isSilent: Boolean,
    val payload: String
) {
    companion object {
        const val SILENT_PUSH_KEY = "silentPush"
        const val PAYLOAD_KEY = "payload"

        /**
         * A message is silent when its data holds "1" or "true" under [SILENT_PUSH_KEY].
         */
        fun from(data: Map<String, String>): PinpointMessage {
            val silent = data[SILENT_PUSH_KEY]
            return PinpointMessage(silent == "1" || silent == "true", data[PAYLOAD_KEY] ?: "")
        }
    }
}
