package com.amazon.switchyard.logging;

import android.util.Log;

import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.Request;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.util.AWSRequestMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * An implementation of the AWS SDK's Request interface to allow it to be easily used for the Cloudwatch logs API but sent with
 * a normal HTTPClient.
 */
class CloudWatchLogPostRequest implements Request<HttpPost> {

    /** Log tag. */
    public static final String TAG = CloudWatchLogPostRequest.class.getName();

    /** The request wrapped by the instance. */
    private HttpPost httpPost;

    /**
     * Creates an instance wrapping an HttpPost.
     *
     * @param httpPost An HTTP POST request that will be represented as an AWS SDK Request object.
     */
    public CloudWatchLogPostRequest(final HttpPost httpPost) {
        // Rejected up front so every other method can use httpPost without null checks.
        if (httpPost == null) {
            throw new NullArgumentException("httpPost");
        }

        this.httpPost = httpPost;
    }

    @Override
    public void addHeader(final String name, final String value) {
        // Null names or values are dropped silently. This appends, so a repeated name ends up as
        // several headers.
        if (name != null && value != null) {
            this.httpPost.addHeader(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so changes to it do not reach the request. When a
        // header name repeats, the last value wins.
        Map<String, String> headers = new Hashtable<>();
        for (Header header : this.httpPost.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Replaces an existing header of the same name instead of adding another. Entries
                // with a null key or value are skipped.
                this.httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setResourcePath(String resourcePath) {
        // No Op -- this doesn't really make any sense for the http client based implementation.
    }

    @Override
    public String getResourcePath() {
        // The path comes only from the URI given at construction, since setResourcePath is
        // ignored.
        return this.httpPost.getURI().getPath();
    }

    @Override
    public void addParameter(String name, String value) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public void setParameters(Map<String, String> params) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new Hashtable<>();
        String query = this.httpPost.getURI().getQuery();

        if (query != null) {
            // Only pairs that split into exactly two parts are kept, so "a=1&flag&b=" yields just
            // {a=1}. A repeated name keeps its last value.
            String[] paramPairs = query.split("&");
            for (String pair : paramPairs) {
                String[] nameValuePair = pair.split("=");
                if (nameValuePair.length == 2) {
                    params.put(nameValuePair[0], nameValuePair[1]);
                }
            }
        }

        return params;
    }

    @Override
    public void setEndpoint(URI endpoint) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public URI getEndpoint() {
        // Returns the full request URI, including path and query, not only the scheme and host.
        return this.httpPost.getURI();
    }

    @Override
    public HttpMethodName getHttpMethod() {
        // Always POST, matching the wrapped request type; setHttpMethod does not change it.
        return HttpMethodName.POST;
    }

    @Override
    public AmazonWebServiceRequest getOriginalRequest() {
        // Return null because there is no AWS SDK equivalent of this method.
        return null;
    }

    @Override
    public void setContent(InputStream stream) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public InputStream getContent() {
        InputStream contentStream = null;
        try {
            HttpEntity entity = this.httpPost.getEntity();
            // Returns null when there is no entity or reading it fails; callers must handle both.
            if (entity != null) {
                contentStream = entity.getContent();
            }
        } catch (IOException e) {
            Log.e(TAG, "An error occurred getting the request content stream.");
        }

        return contentStream;
    }

    @Override
    public void setHttpMethod(HttpMethodName httpMethod) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public void setAWSRequestMetrics(AWSRequestMetrics metrics) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public AWSRequestMetrics getAWSRequestMetrics() {
        // Return null because there is no AWS SDK equivalent of this method.
        return null;
    }

    @Override
    public String getServiceName() {
        // Fixed to the CloudWatch Logs service name regardless of the URI.
        return "logs";
    }

    @Override
    public Request<HttpPost> withTimeOffset(int timeOffset) {
        // Return null because there is no AWS SDK equivalent of this method.
        return null;
    }

    @Override
    public int getTimeOffset() {
        // Return 0 because there is no AWS SDK equivalent of this method.
        return 0;
    }

    @Override
    public void setTimeOffset(int timeOffset) {
        // No Op -- this call is a no op because we're using an httpclient based approach and the caller will assume this has
        // been done for them when calling this method.
    }

    @Override
    public Request<HttpPost> withParameter(String name, String value) {
        // Return null because there is no AWS SDK equivalent of this method.
        return null;
    }
}
