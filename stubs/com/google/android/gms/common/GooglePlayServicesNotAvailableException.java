// Stand-in for Google Play services' "not available" error. The stand-ins answer as a device with a
// genuine, healthy Play install, so nothing throws it; the app only catches it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
