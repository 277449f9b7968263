// Stand-in for Firebase Cloud Messaging and Firebase Instance ID (com.google.firebase:firebase-messaging
// and firebase-iid are not served here). No Firebase project or server is reached: the instance ID
// token is made on this device, topic subscriptions succeed without effect, and no message arrives
// unless a test hands one to the service.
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
