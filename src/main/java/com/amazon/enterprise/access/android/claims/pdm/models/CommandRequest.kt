/*
 * Gson maps this command request to and from the JSON keys CommandUUID and Command.
 */
package com.amazon.enterprise.access.android.claims.pdm.models

import com.google.gson.annotations.SerializedName

data class CommandRequest(
    @SerializedName("CommandUUID")
    val commandUuid: String,
    @SerializedName("Command")
    val command: CommandRequestCommand
)
