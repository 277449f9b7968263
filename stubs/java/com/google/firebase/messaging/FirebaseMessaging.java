// Stand-in for Firebase Cloud Messaging and Firebase Instance ID (com.google.firebase:firebase-messaging
// and firebase-iid are not served here). No Firebase project or server is reached: the instance ID
// token is made on this device, topic subscriptions succeed without effect, and no message arrives
// unless a test hands one to the service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
