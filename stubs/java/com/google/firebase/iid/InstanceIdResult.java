// Stand-in for Firebase Cloud Messaging and Firebase Instance ID (com.google.firebase:firebase-messaging
// and firebase-iid are not served here). No Firebase project or server is reached: the instance ID
// token is made on this device, topic subscriptions succeed without effect, and no message arrives
// unless a test hands one to the service.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
