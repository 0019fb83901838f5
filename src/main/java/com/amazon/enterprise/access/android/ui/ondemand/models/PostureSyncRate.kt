/*
 * Holds when posture syncing started, as epoch time, and how many syncs have happened since.
 */
package com.amazon.enterprise.access.android.ui.ondemand.models

data class PostureSyncRate(
  val startEpochTime: Long,
  val syncCount: Int
)
