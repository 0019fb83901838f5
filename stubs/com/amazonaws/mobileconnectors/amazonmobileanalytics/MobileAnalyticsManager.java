// Stand-in for the AWS Mobile Analytics client (aws-android-sdk-mobileanalytics is not served): only
// the calls the log library makes.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** One analytics client per app id; its events are kept in the app's files folder. */
public class MobileAnalyticsManager {
    private static final Map<String, MobileAnalyticsManager> INSTANCES = new HashMap<>();

    private final EventClient eventClient;

    private MobileAnalyticsManager(EventClient eventClient) {
        this.eventClient = eventClient;
    }

    /**
     * Returns the manager already made for this app id, or makes it. The identity pool gives the
     * credentials that submitting the events signs with.
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(
            Context context, String appId, String identityPoolId) {
        MobileAnalyticsManager manager = INSTANCES.get(appId);
        if (manager == null) {
            File store = new File(context.getFilesDir(), "mobile-analytics-" + appId + ".events");
            manager = new MobileAnalyticsManager(new EventClient(store));
            INSTANCES.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
