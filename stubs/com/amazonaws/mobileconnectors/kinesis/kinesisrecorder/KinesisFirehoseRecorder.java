// Stand-in for the AWS Kinesis Firehose recorder (aws-android-sdk-kinesis is not served): records are
// kept in a file in the given folder until submitted; a submit sends them, per delivery stream, to the
// stand-in server's /firehose/PutRecordBatch JSON endpoint through the host setting (standin.AwsJson).
// Records that can't be sent stay stored for the next submit.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AwsJson;

public class KinesisFirehoseRecorder {
    private final File store;

    public KinesisFirehoseRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider) {
        directory.mkdirs();
        this.store = new File(directory, "firehose_records");
    }

    /** Stores one record (one line: stream name, tab, base64 data) for the delivery stream. */
    public synchronized void saveRecord(String data, String streamName) {
        String line = streamName + "\t"
                + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)) + "\n";
        try {
            Files.write(store.toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException("Could not store record", e);
        }
    }

    public synchronized long getDiskBytesUsed() {
        return store.length();
    }

    /** Sends every stored record; the store is emptied only when all were accepted. */
    public synchronized void submitAllRecords() {
        if (!store.exists()) {
            return;
        }
        Map<String, JsonArray> byStream = new LinkedHashMap<>();
        try {
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                if (tab < 0) continue;
                JsonObject record = new JsonObject();
                record.addProperty("Data", line.substring(tab + 1));
                byStream.computeIfAbsent(line.substring(0, tab), k -> new JsonArray()).add(record);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read records", e);
        }
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, JsonArray> entry : byStream.entrySet()) {
            JsonObject body = new JsonObject();
            body.addProperty("DeliveryStreamName", entry.getKey());
            body.add("Records", entry.getValue());
            JsonObject answer = AwsJson.call("firehose", "PutRecordBatch", body);
            if (answer.has("FailedPutCount") && answer.get("FailedPutCount").getAsInt() > 0) {
                failed.add(entry.getKey());
            }
        }
        if (!failed.isEmpty()) {
            throw new IllegalStateException("Records not accepted by " + failed);
        }
        store.delete();
    }
}
