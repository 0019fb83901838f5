// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

/** A put or query naming a log group or stream that does not exist. */
public class ResourceNotFoundException extends AmazonServiceException {
    public ResourceNotFoundException(String message) {
        super(message);
    }
}
