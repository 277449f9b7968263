// Stand-in for Firebase Cloud Messaging and Firebase Instance ID (com.google.firebase:firebase-messaging
// and firebase-iid are not served here). No Firebase project or server is reached: the instance ID
// token is made on this device, topic subscriptions succeed without effect, and no message arrives
// unless a test hands one to the service.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /** One token for the life of the process. */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
