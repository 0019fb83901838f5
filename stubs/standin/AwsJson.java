// Helper of the client stand-ins for AWS modules that are not served (CloudWatch Logs, Kinesis Firehose
// recorder, Mobile Analytics): sends one action as plain JSON to the stand-in server's endpoint
// <host>/<service>/<Action>, where <host> is the host setting (system property server.host, see
// README). Without the setting no AWS host is reached and the call fails as an unreachable service does.
package standin;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class AwsJson {
    private AwsJson() {
    }

    /** Answers the action's JSON body; a 400 answer throws AmazonServiceException with the error's type as code. */
    public static JsonObject call(String service, String action, JsonObject body) {
        String host = System.getProperty("server.host");
        if (host == null) {
            throw new AmazonClientException("Unable to execute HTTP request: no " + service + " host (" + action + ")");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    host.replaceAll("/+$", "") + "/" + service + "/" + action).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(bytes);
                }
            }
            String text = bytes.toString(StandardCharsets.UTF_8);
            JsonObject answer = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (status >= 400) {
                AmazonServiceException error = new AmazonServiceException(
                        answer.has("message") ? answer.get("message").getAsString() : "HTTP " + status);
                error.setErrorCode(answer.has("__type") ? answer.get("__type").getAsString() : "HTTP" + status);
                error.setStatusCode(status);
                error.setServiceName(service);
                throw error;
            }
            return answer;
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }
}
