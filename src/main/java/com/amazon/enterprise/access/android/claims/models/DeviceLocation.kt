package com.amazon.enterprise.access.android.claims.models

/**
 * The device's location in the elemental claims; the app reports none yet (null).
 */
class DeviceLocation
