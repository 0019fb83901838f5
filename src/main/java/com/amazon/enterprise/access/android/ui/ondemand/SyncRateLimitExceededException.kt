package com.amazon.enterprise.access.android.ui.ondemand

/**
 * This class represents an internal error of exceeding the allowed posture sync rate
 */
class SyncRateLimitExceededException : Exception()
