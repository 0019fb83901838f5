// Stand-in for the AWS CloudWatch Logs client (aws-android-sdk-logs is not served): only the calls the
// log library makes.
package com.amazonaws.services.logs;

import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

/** The CloudWatch Logs service: log streams and their events. */
public interface AmazonCloudWatchLogs {
    void setRegion(Region region);

    PutLogEventsResult putLogEvents(PutLogEventsRequest putLogEventsRequest);

    void createLogStream(CreateLogStreamRequest createLogStreamRequest);
}
