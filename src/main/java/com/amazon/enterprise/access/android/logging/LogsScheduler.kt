/*
 * Registers a single persisted periodic job, with ID 1, that runs LogsScheduleService about once
 * an hour while any network is available. scheduleJob replaces a pending copy before it schedules
 * a new one.
 */
package com.amazon.enterprise.access.android.logging

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

class LogsScheduler(context: Context) {
    private val jobInfo: JobInfo = JobInfo.Builder(
        LOGS_SCHEDULER_JOB_ID,
        ComponentName(context, LogsScheduleService::class.java)
    )
        .setPeriodic(PERIOD_MS)
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .setPersisted(true)
        .build()

    private val jobScheduler: JobScheduler =
        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    fun hasPendingJob(): Boolean {
        return jobScheduler.getPendingJob(LOGS_SCHEDULER_JOB_ID) != null
    }

    fun scheduleJob() {
        // Cancelling first means repeated calls leave one job, and its period starts again.
        if (hasPendingJob()) {
            cancelJobs()
        }
        jobScheduler.schedule(jobInfo)
    }

    fun cancelJobs() {
        // cancelAll removes every job this app has scheduled, not only LOGS_SCHEDULER_JOB_ID.
        jobScheduler.cancelAll();
    }

    companion object {
        private const val LOGS_SCHEDULER_JOB_ID = 1
        /**
         * 3600000 ms = 60 min × 60 s × 1000 ms, one hour.
         */
        private const val PERIOD_MS = 3600000L
    }
}
