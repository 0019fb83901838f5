// Stand-in for Firebase's instance id (Firebase needs Google's servers and Play services): the push
// token of this app install. It is made once, at random, and kept in the app's preferences, so it stays
// the same for the install, as on a device with a healthy Play install.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.standin";

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public synchronized String getToken() {
        SharedPreferences preferences =
                app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String key = "token|" + app.getOptions().getApplicationId();
        String token = preferences.getString(key, null);
        if (token == null) {
            byte[] random = new byte[96];
            new SecureRandom().nextBytes(random);
            token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
