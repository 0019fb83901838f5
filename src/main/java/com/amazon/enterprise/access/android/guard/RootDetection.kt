package com.amazon.enterprise.access.android.guard

/**
 * Interface for detecting if the device is rooted.
 */
interface RootDetection {
    /**
     * Checks if the device is rooted.
     */
    @Throws(RootedDeviceException::class)
    fun checkForRoot()

    /**
     * Takes and returns nothing; a rooted device is reported only by checkForRoot throwing.
     */
    fun onRootCheckComplete()
}
