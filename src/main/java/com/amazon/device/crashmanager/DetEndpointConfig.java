package com.amazon.device.crashmanager;

public class DetEndpointConfig {

    public static String getEndpointForDomain(final Domain domain) {
        switch (domain) {
            case PROD:
                return "https://det-ta-g7g.amazon.com:443";
            // Any domain other than PROD gets the integ endpoint.
            default:
                return "https://det-ta-g7g.integ.amazon.com:443";
        }
    }
}
