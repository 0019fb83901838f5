// Stand-in for Firebase's instance id (Firebase needs Google's servers and Play services): the push
// token of this app install. It is made once, at random, and kept in the app's preferences, so it stays
// the same for the install, as on a device with a healthy Play install; a new token that messaging hands
// the app (onNewToken) replaces it, as Firebase rotates it.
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

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private String key() {
        return "token|" + app.getOptions().getApplicationId();
    }

    public synchronized String getToken() {
        String token = preferences().getString(key(), null);
        if (token == null) {
            byte[] random = new byte[96];
            new SecureRandom().nextBytes(random);
            token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            setToken(token);
        }
        return token;
    }

    /** The install's token from now on: the one messaging handed the app. */
    public synchronized void setToken(String token) {
        preferences().edit().putString(key(), token).apply();
    }
}
