// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

/** The answer to a put: the token the next put to the stream must carry. */
public class PutLogEventsResult {
    private String nextSequenceToken;

    public PutLogEventsResult withNextSequenceToken(String nextSequenceToken) {
        this.nextSequenceToken = nextSequenceToken;
        return this;
    }

    public String getNextSequenceToken() {
        return nextSequenceToken;
    }
}
