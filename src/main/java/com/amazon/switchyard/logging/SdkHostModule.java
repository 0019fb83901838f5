/*
 * Supplies the objects the SDK's components depend on: the device info, callbacks and context
 * given by the host, plus AWS service clients built from them. Credentials come from a Cognito
 * caching provider configured from device info. The CloudWatch Logs and S3 clients are built on
 * those credentials, and the analytics manager reads its ids from the app's string resources.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.AmazonCloudWatchLogs;
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.concurrent.TimeUnit;

/**
 * Dagger 2 module for the SDK Logging Host.
 *
 * <p>This module provides objects for the SDK components.
 */
class SdkHostModule {
    private final LogDeviceInfo deviceInfo;
    private final LogCallbacks callbacks;
    private final Context context;
    private final WeblabTreatmentProvider treatmentProvider;

    public SdkHostModule(LogDeviceInfo deviceInfoInstance, LogCallbacks callbacksInstance,
                         Context contextInstance) {
        deviceInfo = deviceInfoInstance;
        callbacks = callbacksInstance;
        context = contextInstance;
        // The treatment provider answers FALSE for every feature name and default id, and the same
        // instance is returned on each getTreatmentProvider call.
        treatmentProvider = new WeblabTreatmentProvider() {
            @Override
            public Boolean getTreatment(final String featureName, final String defaultTreatmentId) {
                return Boolean.FALSE;
            }
        };
    }

    Context getContext() {
        return context;
    }

    AmazonCloudWatchLogs createCloudWatchLogs(final CognitoCachingCredentialsProvider credentialsInstance) {
        final AmazonCloudWatchLogs cloudWatchInstance = new AmazonCloudWatchLogsClient(credentialsInstance);
        cloudWatchInstance.setRegion(Region.getRegion(deviceInfo.getRegion()));
        return cloudWatchInstance;
    }

    AmazonS3 createS3Client(final CognitoCachingCredentialsProvider credentialsInstance) {
        final AmazonS3 s3ClientInstance = new AmazonS3Client(credentialsInstance);
        return s3ClientInstance;
    }

    CognitoCachingCredentialsProvider createCredentialsProvider() {
        // The null argument is the authenticated role, so only the unauthenticated role from
        // device info is supplied.
        CognitoCachingCredentialsProvider credentialsInstance =
                new CognitoCachingCredentialsProvider(context,
                        deviceInfo.getAwsAccount(), deviceInfo.getIdentityPool(),
                        deviceInfo.getUnauthRole(), null, deviceInfo.getRegion());

        // Sessions last 60 minutes (3600 s), and credentials are refreshed once less than 1 minute
        // (60 s) remains; toSeconds returns a long, hence the int casts.
        credentialsInstance.setSessionDuration((int) TimeUnit.MINUTES.toSeconds(60));
        credentialsInstance.setRefreshThreshold((int) TimeUnit.MINUTES.toSeconds(1));
        return credentialsInstance;
    }

    MobileAnalyticsManager createAnalyticsManager() {
        final String ampAppId = context.getString(R.string.mobile_analytics_id);
        final String identityPoolId = context.getString(R.string.mobile_analytics_identity_pool);
        // getOrCreateInstance reuses an existing manager for this app id instead of creating a
        // second one.
        return MobileAnalyticsManager.getOrCreateInstance(context, ampAppId,
                identityPoolId);
    }

    WeblabTreatmentProvider getTreatmentProvider()
    {
        return treatmentProvider;
    }

    LogCallbacks getCallbacks() {
        return callbacks;
    }

    LogDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    LogServiceController getServiceController() {
        // Returns the LogManager singleton, not a field of this module; the event publisher reads
        // its isActive on every event.
        return LogManager.getInstance();
    }
}
