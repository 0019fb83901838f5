package com.amazon.enterprise.access.android.browser.auth.models

/**
 * Endpoints a page can call over the JavaScript bridge; the JSON "endpoint" value is the entry name.
 */
enum class Endpoints {
    AUTHENTICATE_USER
}
