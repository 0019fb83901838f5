// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

/** A put the stream already holds; carries the token the stream expects next. */
public class DataAlreadyAcceptedException extends AmazonServiceException {
    private final String expectedSequenceToken;

    public DataAlreadyAcceptedException(String message, String expectedSequenceToken) {
        super(message);
        this.expectedSequenceToken = expectedSequenceToken;
    }

    public String getExpectedSequenceToken() {
        return expectedSequenceToken;
    }
}
