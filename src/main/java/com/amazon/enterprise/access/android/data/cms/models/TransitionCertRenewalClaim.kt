package com.amazon.enterprise.access.android.data.cms.models

import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatterImpl
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * The CapClaim object for a transition certificate renewal request.
 *
 * @property identifier The identifier associated with the CAP, also sent as the device ID
 * @property dataClaims Map with additional data for the specific transaction
 */
class TransitionCertRenewalClaim(
    private val identifier: String,
    @SerializedName("data_claims") private val dataClaims: Map<String, String>,
) {
    @SerializedName("cap_type")
    private val capType: String = "com.amazon.aea.cap"
    private val name: String = "com.amazon.aea.cap.renew"
    /**
     * Each instance draws its own random guid once, so reusing one claim object repeats the guid
     * across requests.
     */
    private val guid: UUID = UUID.randomUUID()

    @SerializedName("cap_class")
    private val capClass: String = "com.amazon.aea.cap"
    private val capInfo: Map<String, String> = mapOf(
        "version" to "1.0.0",
        "class" to "com.amazon.aea.cap",
        "identifier" to identifier
    )
    /**
     * The timestamp is fixed when the claim is constructed, not when it is sent.
     */
    private val dateTime: String = IsoDatetimeFormatterImpl().format(Date())

    fun getCapClass(): String {
        return capClass
    }

    fun getCapInfo(): Map<String, String> {
        return capInfo
    }

    fun getCapType(): String {
        return capType
    }

    /**
     * Builds a new one-element array on every call, reporting the identifier as the deviceID.
     */
    fun getClientChainInfo(): Array<Map<String, String>> {
        return arrayOf(mapOf("deviceID" to identifier))
    }

    fun getDateTime(): String {
        return dateTime
    }

    fun getGuid(): UUID {
        return guid
    }

    fun getName(): String {
        return name
    }
}
