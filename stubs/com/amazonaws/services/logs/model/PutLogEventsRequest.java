// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

import java.util.Arrays;
import java.util.List;

/** Events to add to a log stream, after the stream's last sequence token. */
public class PutLogEventsRequest {
    private String logGroupName;
    private String logStreamName;
    private List<InputLogEvent> logEvents;
    private String sequenceToken;

    public PutLogEventsRequest() {
    }

    public PutLogEventsRequest(String logGroupName, String logStreamName, List<InputLogEvent> logEvents) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
        this.logEvents = logEvents;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public List<InputLogEvent> getLogEvents() {
        return logEvents;
    }

    public String getSequenceToken() {
        return sequenceToken;
    }

    public PutLogEventsRequest withLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
        return this;
    }

    public PutLogEventsRequest withLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
        return this;
    }

    public PutLogEventsRequest withLogEvents(InputLogEvent... logEvents) {
        this.logEvents = Arrays.asList(logEvents);
        return this;
    }

    public void setSequenceToken(String sequenceToken) {
        this.sequenceToken = sequenceToken;
    }

    public String getLogStreamName() {
        return logStreamName;
    }
}
