// Stand-in for the AWS CloudWatch Logs client (aws-android-sdk-logs is not served). Sends each call to
// the stand-in server's /logs/<Action> JSON endpoint through the host setting (standin.AwsJson); without
// the setting every call fails as it does when the service can't be reached.
package com.amazonaws.services.logs;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.DataAlreadyAcceptedException;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidParameterException;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;
import com.amazonaws.services.logs.model.ResourceAlreadyExistsException;
import com.amazonaws.services.logs.model.ResourceNotFoundException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.AwsJson;

public class AmazonCloudWatchLogsClient implements AmazonCloudWatchLogs {
    /**
     * Kept but never used, so requests go out unsigned, unlike the SDK client, which signs each
     * request with these credentials.
     */
    private final AWSCredentialsProvider credentialsProvider;
    private Region region;

    public AmazonCloudWatchLogsClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void setRegion(Region region) {
        // The region is stored but chooses no endpoint, unlike the SDK client, where setting it
        // points calls at that region's service endpoint.
        this.region = region;
    }

    @Override
    public PutLogEventsResult putLogEvents(PutLogEventsRequest putLogEventsRequest) {
        JsonObject body = new JsonObject();
        body.addProperty("logGroupName", putLogEventsRequest.getLogGroupName());
        body.addProperty("logStreamName", putLogEventsRequest.getLogStreamName());
        if (putLogEventsRequest.getSequenceToken() != null) {
            body.addProperty("sequenceToken", putLogEventsRequest.getSequenceToken());
        }
        JsonArray events = new JsonArray();
        for (InputLogEvent event : putLogEventsRequest.getLogEvents()) {
            JsonObject item = new JsonObject();
            item.addProperty("timestamp", event.getTimestamp());
            item.addProperty("message", event.getMessage());
            events.add(item);
        }
        body.add("logEvents", events);
        JsonObject answer = send("PutLogEvents", body);
        return new PutLogEventsResult().withNextSequenceToken(
                answer.has("nextSequenceToken") ? answer.get("nextSequenceToken").getAsString() : null);
    }

    @Override
    public void createLogStream(CreateLogStreamRequest createLogStreamRequest) {
        JsonObject body = new JsonObject();
        body.addProperty("logGroupName", createLogStreamRequest.getLogGroupName());
        body.addProperty("logStreamName", createLogStreamRequest.getLogStreamName());
        send("CreateLogStream", body);
    }

    /** The service's errors arrive as their own exception types, as the SDK gives them. */
    private static JsonObject send(String action, JsonObject body) {
        try {
            return AwsJson.call("logs", action, body);
        } catch (AmazonServiceException e) {
            String code = e.getErrorCode();
            if ("ResourceNotFoundException".equals(code)) throw new ResourceNotFoundException(e.getErrorMessage());
            if ("ResourceAlreadyExistsException".equals(code)) throw new ResourceAlreadyExistsException(e.getErrorMessage());
            if ("InvalidParameterException".equals(code)) throw new InvalidParameterException(e.getErrorMessage());
            // Both get a null expected sequence token, unlike the SDK, which fills it from the
            // service's error.
            if ("DataAlreadyAcceptedException".equals(code)) throw new DataAlreadyAcceptedException(e.getErrorMessage(), null);
            if ("InvalidSequenceTokenException".equals(code)) throw new InvalidSequenceTokenException(e.getErrorMessage(), null);
            throw e;
        }
    }
}
