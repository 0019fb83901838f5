/*
 * Sends one string as a single log event to CloudWatch Logs, in the fixed log group BunnyLogs and
 * a stream named by LogGroupNameHelper from the header. The CloudWatch sequence token is read from
 * and written back to CloudWatchLogsHelper, which keeps it in SharedPreferences across calls.
 * Every put therefore first loads the stored token and then saves the next one. upload recovers
 * once from a rejected token or a missing stream, and otherwise lets the exception escape.
 */
package com.amazon.switchyard.logging;

import com.amazonaws.services.logs.AmazonCloudWatchLogs;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.DataAlreadyAcceptedException;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;
import com.amazonaws.services.logs.model.ResourceNotFoundException;

import java.net.HttpURLConnection;
import java.util.UUID;

class CloudWatchLogUploader implements CloudLogUploader {
  /**
   * Keeps the sequence token between uploads; its stored value decides which token the next put
   * sends.
   */
  private final CloudWatchLogsHelper cloudWatchLogsHelper;
  private final LogGroupNameHelper logGroupNameHelper;
  private final RemoteLoggingSdkEventPublisher eventPublisher;
  private final AmazonCloudWatchLogs cloudWatchLogs;

  CloudWatchLogUploader(
      CloudWatchLogsHelper cloudWatchLogsHelper,
      LogGroupNameHelper logGroupNameHelper,
      RemoteLoggingSdkEventPublisher eventPublisher,
      AmazonCloudWatchLogs cloudWatchLogs) {

    this.cloudWatchLogsHelper = cloudWatchLogsHelper;
    this.logGroupNameHelper = logGroupNameHelper;
    this.eventPublisher = eventPublisher;
    this.cloudWatchLogs = cloudWatchLogs;
  }

  /**
   * Uses the same LogGroupNameHelper call as upload, so the created stream carries exactly the
   * name the retried put then targets; a failure here propagates out of upload.
   */
  private void createLogStream(LogHeader.Header header, String requestId) {
    String streamName = logGroupNameHelper.getLogGroupName(header);
    CreateLogStreamRequest createLogStreamRequest =
        new CreateLogStreamRequest().withLogGroupName("BunnyLogs").withLogStreamName(streamName);
    cloudWatchLogs.createLogStream(createLogStreamRequest);
  }

  private void putLogEvents(PutLogEventsRequest putLogEventsRequest, String requestId) {
    // Loads the stored token before each put, so a retry that follows a setToken call in upload
    // sends the corrected token rather than the stale one.
    putLogEventsRequest.setSequenceToken(cloudWatchLogsHelper.getToken());
    PutLogEventsResult putLogEventsResult = cloudWatchLogs.putLogEvents(putLogEventsRequest);

    // Save a next sequence token
    cloudWatchLogsHelper.setToken(putLogEventsResult.getNextSequenceToken());
  }

  @Override
  public int upload(LogHeader.Header logHeaderJson, String data) {
    // The header alone picks the stream, while the group name is the same fixed literal used in
    // createLogStream.
    String streamName = logGroupNameHelper.getLogGroupName(logHeaderJson);

    // Put the data into CloudWatch Logs
    InputLogEvent inputLogEvent =
        new InputLogEvent().withTimestamp(System.currentTimeMillis()).withMessage(data);

    PutLogEventsRequest putLogEventsRequest =
        new PutLogEventsRequest()
            .withLogGroupName("BunnyLogs")
            .withLogStreamName(streamName)
            .withLogEvents(inputLogEvent);
    String requestId = UUID.randomUUID().toString();
    try {
      // Each recovery branch below retries exactly once; an exception thrown by that retry is not
      // caught here and leaves upload.
      putLogEvents(putLogEventsRequest, requestId);
    } catch (InvalidSequenceTokenException e) {
      // The given sequence token was invalid, so take the expected token and try to put again
      String nextToken = e.getExpectedSequenceToken();
      cloudWatchLogsHelper.setToken(nextToken);
      putLogEvents(putLogEventsRequest, requestId);
    } catch (DataAlreadyAcceptedException e) {
      // The data was already accepted, so take the expected token and try to put again
      String nextToken = e.getExpectedSequenceToken();
      cloudWatchLogsHelper.setToken(nextToken);
      putLogEvents(putLogEventsRequest, requestId);
    } catch (ResourceNotFoundException e) {
      // The log stream wasn't found, so create it and put
      createLogStream(logHeaderJson, requestId);
      // A new stream takes no sequence token
      cloudWatchLogsHelper.setToken(null);
      putLogEvents(putLogEventsRequest, requestId);
    }
    return HttpURLConnection.HTTP_OK;
  }
}
