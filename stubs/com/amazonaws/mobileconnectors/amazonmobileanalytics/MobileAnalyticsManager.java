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

    private final Context context;
    private final EventClient eventClient;

    private MobileAnalyticsManager(Context context, EventClient eventClient) {
        this.context = context;
        this.eventClient = eventClient;
    }

    /**
     * Returns the manager already made for this app id in this app, or makes it. The identity pool
     * gives the credentials that submitting the events signs with.
     */
    public static synchronized MobileAnalyticsManager getOrCreateInstance(
            Context context, String appId, String identityPoolId) {
        MobileAnalyticsManager manager = INSTANCES.get(appId);
        Context app = context.getApplicationContext();
        if (manager == null || manager.context != app) {
            File store = new File(context.getFilesDir(), "mobile-analytics-" + appId + ".events");
            manager = new MobileAnalyticsManager(app, new EventClient(store));
            INSTANCES.put(appId, manager);
        }
        return manager;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
