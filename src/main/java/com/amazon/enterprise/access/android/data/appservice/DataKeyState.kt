package com.amazon.enterprise.access.android.data.appservice

/**
 * Types of states the data key can be in
 */
enum class DataKeyState {
}
