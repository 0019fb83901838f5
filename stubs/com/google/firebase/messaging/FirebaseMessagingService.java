// Stand-in for Firebase Cloud Messaging's service (push needs Google's servers and Play services, which
// no machine here has): a plain Android Service that the push messages and new tokens of this install
// are handed to; whoever delivers a push (a test, the start) calls onMessageReceived / onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
