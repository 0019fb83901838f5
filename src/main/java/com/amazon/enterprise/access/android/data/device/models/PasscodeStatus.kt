package com.amazon.enterprise.access.android.data.device.models

/**
 * POJO for holding passcode status
 *
 * @property isPasscodePresent is true if a passcode is present on the device.
 * @property isPasscodeCompliant is true if the current passcode on the device is compliant.
 */
data class PasscodeStatus(val isPasscodePresent: Boolean, val isPasscodeCompliant: Boolean)
