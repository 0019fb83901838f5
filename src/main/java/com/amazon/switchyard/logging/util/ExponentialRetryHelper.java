package com.amazon.switchyard.logging.util;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * This class sends a httpclient request. When the http client throws an IOException, or it gets a server error
 * (server error 500-599), it applies Exponential Backoff Formula to retry the request.
 */
public class ExponentialRetryHelper {

    /** Log Tag. */
    private static final String TAG = ExponentialRetryHelper.class.getName();

    /** Initial Delay. */
    private int initialDelayMs = 200;

    /** Max Delay between Retries. */
    private int maxDelayMs = 2000;

    /** Max retries upper limit. */
    private int maxRetries = 3;

    /** BaseDelay for Exponential Backoff. */
    private int backoffBaseMs = 100;

    /**
     * computer the exponential backoff format InitialDelay + (2 ^ (current retries index) * BackoffBase).
     *
     * @param retries
     *            - Number of retries
     */
    private long computeBackoffDelay(final int retries) {
        // InitialDelay + (2 ^ (current retries index) * BackoffBase)
        long exponentialDelay = this.initialDelayMs + (long) Math.pow(2.0, retries) * this.backoffBaseMs;

        // If delay exceeds MaxDelay, set it as MaxDelay
        if (exponentialDelay > this.maxDelayMs) {
            return this.maxDelayMs;
        } else {
            return exponentialDelay;
        }
    }

    /**
     * executes the httpclient.execute() with exponential backoff method.
     * Sample code for using ExponentialRetryHelper:
     * <code>
     * HttpClient client = new DefaultHttpClient(params);
     * HttpPost httppost = new HttpPost(url);
     * ..Set the request headers and the request entity.
     *
     * ExponentialRetryHelper retryHelper = new ExponentialRetryHelper();
     *
     * //Execute the http post with retries.
     * HttpResponse response = retryHelper.executeWithRetry(client, httppost);
     *
     * </code>
     *
     * @param client
     *            - the http client.
     * @param httppost
     *            - the http post request.
     * @return - the http response.
     */
    public HttpResponse executeWithRetry(final HttpClient client, final HttpPost httppost) {
        IOException lastException = null;
        HttpResponse response = null;
        boolean success = false;
        boolean isLastRetry = false;

        // Allows up to four attempts: retries 0 through 3, each counted only after a failure.
        int retries = 0;
        // Even though retries is no more than 3 (<1>), and the 3rd retry still has one chance left, it is better to set
        // the max boundary to make it non-infinite (<2>)
        // <1>
        do {
            // reset success
            success = false;

            // Release the connection held by the previous 5xx response before trying again.
            if (response != null) {
                if (response.getEntity() != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (IOException e) {
                        Log.w(TAG, "Failed to release the previous response before retry " + retries, e);
                    }
                }
                response = null;
            }

            try {
                response = client.execute(httppost);
                // Any status outside 500-599 ends the loop, so 4xx responses are returned to the
                // caller rather than retried.
                int httpCode = response.getStatusLine().getStatusCode();
                // If Status Code is 5XX, then it is retryable
                if (httpCode == HttpStatus.SC_OK || httpCode < HttpStatus.SC_INTERNAL_SERVER_ERROR
                        || httpCode > 599) {
                    success = true;
                }
            } catch (IOException e) {
                Log.e(TAG, "exception happened when executing the post request, will retry...", e);
                // Only an IOException on the final attempt is rethrown; earlier ones are logged
                // and retried. A 5xx on the final attempt is returned instead.
                if (retries == maxRetries) {
                    lastException = e;
                    isLastRetry = true;
                }
            } finally {
                if (!success) {
                    try {
                        // Delays for retries 0 to 3 are 300, 400, 600 and 1000 ms, so the 2000 ms
                        // cap is not reached with these limits. A sleep also follows the final
                        // failed attempt.
                        Thread.sleep(this.computeBackoffDelay(retries));
                    } catch (InterruptedException e) {
                        // An interrupted sleep is logged and the next attempt goes ahead early.
                        Log.e(TAG, "Failed to delay before next retry of " + retries, e);
                    }

                    retries = ++retries;
                }

                // Retry Loop, throw exception at the end
                if (isLastRetry) {
                    // rethrow the last failure if we've reach the limit
                    if (lastException != null) {
                        // Propagates the original IOException unchanged, although the method
                        // declares no checked exceptions.
                        throw sneakyThrow(lastException);
                    }
                }
            }
        } while (!success && retries <= maxRetries);
        // Never null here: every exit follows a completed execute, since an IOException on the
        // final attempt throws instead.
        return response;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception passes through as is; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
