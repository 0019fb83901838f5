// Stand-in for Google Play services' ApiException (a failed Play services call, by status code). The
// stand-in clients answer as a healthy Play install does and never fail; the app only catches it.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
