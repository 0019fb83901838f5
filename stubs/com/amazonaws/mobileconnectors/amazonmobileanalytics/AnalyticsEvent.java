// Stand-in for the AWS Mobile Analytics client (aws-android-sdk-mobileanalytics is not served).
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named event with text attributes and number metrics. */
public class AnalyticsEvent {
    private final String eventType;
    private final long timestamp;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final Map<String, Double> metrics = new LinkedHashMap<>();

    AnalyticsEvent(String eventType, long timestamp) {
        this.eventType = eventType;
        this.timestamp = timestamp;
    }

    public AnalyticsEvent withAttribute(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    public AnalyticsEvent withMetric(String name, Double value) {
        metrics.put(name, value);
        return this;
    }

    String getEventType() {
        return eventType;
    }

    JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("eventType", eventType)
                    .put("timestamp", timestamp)
                    .put("attributes", new JSONObject(attributes))
                    .put("metrics", new JSONObject(metrics));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
