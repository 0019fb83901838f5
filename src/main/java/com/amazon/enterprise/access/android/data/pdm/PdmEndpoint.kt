/*
 * Lists the fixed request URLs the PDM client calls, with one enum entry per endpoint and the URL
 * held in value.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.utils.Constants

@Suppress("EnumEntryName")
enum class PdmEndpoint(val value: String) {
    ENROLL("https://server.example/pdm/enroll"),
    ENROLL_RENEW("https://server.example/pdm/enroll/renew"),
    /**
     * Contains a %1s placeholder, so the value is a format template that must be filled with one
     * argument before use.
     */
    CHECKIN("https://server.example/pdm/checkin/%1s"),
    /**
     * Uses the same template as CHECKIN, so only the entry name tells the two apart.
     */
    CHECKIN_MIGRATE("https://server.example/pdm/checkin/%1s"),
    SERVER("https://server.example/pdm/server/%1s"),
    CHECK_MDM("https://server.example/pdm/check_mdm"),
    SAFETYNET_TOKEN("https://server.example/pdm/safetynet/token"),
    PLAYINTEGRITY_NONCE("https://server.example/pdm/playintegrity/nonce"),
    POSTURE("https://server.example/pdm/device/posture"),
    SYNCHRONIZE("https://server.example/pdm/device/synchronize"),
    REGISTER_PUSH_TOKEN("https://server.example/push/register"),
    /**
     * Takes its URL from Constants instead of a literal here.
     */
    EMM_CHECKIN(Constants.Pdm.EMM_CHECKIN),
    APP_CLAIMS("https://server.example/pdm/appclaims");

}
