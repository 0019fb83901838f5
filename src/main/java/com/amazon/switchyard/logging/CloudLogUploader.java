package com.amazon.switchyard.logging;

import java.io.IOException;

/** Interface for uploading logs to a cloud service */
public interface CloudLogUploader {
  /** Uploads logs to a cloud service. */
  int upload(LogHeader.Header logHeaderJson, String data) throws IOException;
}
