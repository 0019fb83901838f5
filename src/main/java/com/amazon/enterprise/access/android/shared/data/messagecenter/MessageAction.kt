package com.amazon.enterprise.access.android.shared.data.messagecenter

/**
 * MessageAction represents the action type of a specific message
 */
enum class MessageAction(val value: String) {
    DEVICE_POSTURE("DevicePosture"),
    DEFAULT("Default"),
    ;
    companion object {
        /**
         * Matches the stored value string, not the enum name; any unknown value becomes DEFAULT.
         */
        fun from(findValue: String): MessageAction = MessageAction.values().firstOrNull { it.value == findValue } ?: DEFAULT
    }
}
