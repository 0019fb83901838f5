// Stand-in for the AWS CloudWatch Logs model (aws-android-sdk-logs is not served).
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

/** A log stream or group that already exists. */
public class ResourceAlreadyExistsException extends AmazonServiceException {
    public ResourceAlreadyExistsException(String message) {
        super(message);
    }
}
