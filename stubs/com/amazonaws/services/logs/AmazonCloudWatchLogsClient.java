// Stand-in for the AWS CloudWatch Logs client (aws-android-sdk-logs is not served). No AWS host is
// reached: until the stand-in server and the host setting exist, every call fails as it does when the
// service can't be reached.
package com.amazonaws.services.logs;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

public class AmazonCloudWatchLogsClient implements AmazonCloudWatchLogs {
    private final AWSCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonCloudWatchLogsClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public PutLogEventsResult putLogEvents(PutLogEventsRequest putLogEventsRequest) {
        throw unreachable("PutLogEvents " + putLogEventsRequest.getLogStreamName());
    }

    @Override
    public void createLogStream(CreateLogStreamRequest createLogStreamRequest) {
        throw unreachable("CreateLogStream " + createLogStreamRequest.getLogStreamName());
    }

    private AmazonClientException unreachable(String action) {
        return new AmazonClientException("Unable to execute HTTP request: no CloudWatch Logs host for "
                + (region == null ? "no region" : region.getName()) + " (" + action + ")");
    }
}
