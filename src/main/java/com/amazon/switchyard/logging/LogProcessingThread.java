package com.amazon.switchyard.logging;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the logcat collector on its own thread and records an event once collect returns, whether
 * the stream ended or collection failed.
 */
class LogProcessingThread extends Thread {
    private final LogcatCollector logcatCollector;
    private final RemoteLoggingSdkEventPublisher eventPublisher;
    /**
     * Counted down by the collector once the logcat reader is open. stopAfterLatch waits on it so
     * a stop cannot run ahead of the start.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Create a new log processing thread.
     * @param logcatCollector used to interpret the logcat output
     * @param publisher Used to record events
     */
    LogProcessingThread(LogcatCollector logcatCollector,
                        RemoteLoggingSdkEventPublisher publisher) {
        super("LogManagerImpl:processAndFlushLogsToDisk");
        this.logcatCollector = logcatCollector;
        this.eventPublisher = publisher;
    }

    private void runInBackground(final Runnable runnable) {
        // A new executor per call. shutdown lets the submitted task finish and the thread end, so
        // the caller never blocks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(runnable);
        executor.shutdown();
    }

    void stopAfterLatch() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                }
                catch (InterruptedException ie) {
                    //Stop the process even if the wait was interrupted
                }

                logcatCollector.stopProcess();
            }
        });
    }

    @Override
    public void run() {
        logcatCollector.collect(latch);
        eventPublisher.recordLogcatProcessDied();
    }
}
