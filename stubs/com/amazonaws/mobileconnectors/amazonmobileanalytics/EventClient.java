// Stand-in for the AWS Mobile Analytics client (aws-android-sdk-mobileanalytics is not served). Events
// are stored until submitted; a submit sends them to the stand-in server's /mobileanalytics/PutEvents
// JSON endpoint through the host setting (standin.AwsJson). Events that can't be sent stay stored.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.AwsJson;

/** Makes events, stores recorded ones (one JSON object a line) and submits them. */
public class EventClient {
    private static final String TAG = EventClient.class.getSimpleName();

    private final File store;

    EventClient(File store) {
        this.store = store;
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType, System.currentTimeMillis());
    }

    /** Stores the event on disk, so it outlives a crash of the process that recorded it. */
    public synchronized void recordEvent(AnalyticsEvent event) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(store, true), StandardCharsets.UTF_8)) {
            out.write(event.toJson().toString());
            out.write("\n");
        } catch (IOException e) {
            Log.w(TAG, "Could not store event " + event.getEventType(), e);
        }
    }

    /** Sends the stored events; those that can't be sent stay stored for the next submit. */
    public synchronized void submitEvents() {
        if (!store.exists()) {
            return;
        }
        try {
            JsonArray events = new JsonArray();
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) events.add(JsonParser.parseString(line));
            }
            JsonObject body = new JsonObject();
            body.add("events", events);
            AwsJson.call("mobileanalytics", "PutEvents", body);
            store.delete();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "Analytics service unreachable: events stay stored in " + store.getName() + ": " + e.getMessage());
        }
    }
}
