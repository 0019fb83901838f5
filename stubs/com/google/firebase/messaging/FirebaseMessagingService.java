// Stand-in for Firebase Cloud Messaging's service (push needs Google's servers and Play services, which
// no machine here has): a plain Android Service that the push messages and new tokens of this install
// are handed to; whoever delivers a push (a test, the start) calls onMessageReceived / onNewToken. A new
// token becomes the install's token that the instance id reports.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).setToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
