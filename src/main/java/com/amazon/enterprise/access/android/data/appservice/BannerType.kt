/*
 * Names the two banner kinds; ordinals follow the declared order.
 */
package com.amazon.enterprise.access.android.data.appservice

enum class BannerType {
    DEVICE_POSTURE,
    NOTIFICATION_PERMISSION,
}
