/*
 * Runs as a scheduled job that, unless the app is in the foreground, uploads stored log files and
 * metric files at the same time and then marks the job done. A coroutine in GlobalScope starts
 * both uploads with async and awaits each one. Only after both end does it call jobFinished,
 * without asking for a retry.
 */
package com.amazon.enterprise.access.android.logging

import android.app.job.JobParameters
import android.app.job.JobService
import com.amazon.enterprise.access.android.ForesApplication
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LogsScheduleService : JobService() {
    private val tag = LogsScheduleService::class.java.simpleName

    /**
     * Passed unchanged to the log upload; the metric upload has its own value below.
     */
    val logsUploadTimeout = 5000L
    val metricsUploadTimeout = 5000L

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        Logger.info(tag, "Starting ${LogsScheduleService::class.java.simpleName}", true)
        if (Utils.isAppInForeground()) {
            Logger.info(tag, "Cancelling the job since App is in foreground", true)
            // The job ends at once without a retry request, and the periodic schedule still brings
            // it back next period.
            jobFinished(jobParameters, false)
        } else {
            GlobalScope.launch {
                // Both uploads start before either is awaited, so they run concurrently;
                // application is cast to ForesApplication, which throws if the app uses another
                // class.
                val uploadLogsFromFilesJob = async {
                    application.let {
                        (it as ForesApplication)
                            .dataComponent
                            .logsSender
                            .uploadLogsFromLogFiles(logsUploadTimeout)
                    }
                }

                val uploadMetricsFromFileJob = async {
                    application.let {
                        (it as ForesApplication).dataComponent.kinesisMetricsHelper
                            .uploadMetricsFromMetricFiles(metricsUploadTimeout)
                    }
                }

                // jobFinished is reached only after both awaits return, so the system keeps the
                // job running until both uploads end.
                uploadLogsFromFilesJob.await()
                uploadMetricsFromFileJob.await()
                Logger.info(tag, "Finishing ${LogsScheduleService::class.java.simpleName}", true)
                jobFinished(jobParameters, false)
            }
        }
        // Returning true tells the system that work may still be going on; in the foreground
        // branch jobFinished has already been called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        Logger.info(tag, "Stopping ${LogsScheduleService::class.java.simpleName}", true)
        return true
    }

}
