/*
 * Lists the claim kinds, each paired with its string name in value.
 */
package com.amazon.enterprise.access.android.claims.pdm

/**
 * JwtClaimDataEngine branches on every constant.
 */
enum class JwtClaimType (val value: String) {
    AUTHENTICATE(value = "Authenticate"),
    TOKEN_UPDATE(value = "TokenUpdate"),
    IDLE(value = "Idle"),
    INSTALLED_APPLICATION_LIST(value = "InstalledApplicationList"),
    DEVICE_INFORMATION(value = "DeviceInformation"),
    SECURITY_INFO(value = "SecurityInfo"),
    CHECKOUT(value = "CheckOut"),
    EMM_MIGRATE(value = "EmmMigrate")

}
