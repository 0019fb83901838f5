// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

/** A request whose parameters the service rejects. */
public class InvalidParameterException extends AmazonServiceException {
    public InvalidParameterException(String message) {
        super(message);
    }
}
