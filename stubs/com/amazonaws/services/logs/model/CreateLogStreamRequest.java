// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

/** A new log stream in a log group. */
public class CreateLogStreamRequest {
    private String logGroupName;
    private String logStreamName;

    public CreateLogStreamRequest() {
    }

    public CreateLogStreamRequest(String logGroupName, String logStreamName) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public CreateLogStreamRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public CreateLogStreamRequest withLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
        return this;
    }

    public String getLogStreamName() {
        return logStreamName;
    }
}
