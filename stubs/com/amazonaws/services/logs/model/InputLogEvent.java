// Stand-in for the CloudWatch Logs SDK's InputLogEvent model (that SDK module isn't served): one log
// line and its timestamp.
package com.amazonaws.services.logs.model;

public class InputLogEvent {
    private Long timestamp;
    private String message;

    public Long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public InputLogEvent withTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public InputLogEvent withMessage(String message) {
        this.message = message;
        return this;
    }
}
