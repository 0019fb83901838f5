/*
 * Three button states: SUCCESS, PROCESSING and FAILURE. No behavior is attached here.
 */
package com.amazon.enterprise.access.android.ui.settings

enum class ButtonState {
  SUCCESS,
  PROCESSING,
  FAILURE
}
