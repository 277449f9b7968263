// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * What to join and how.
 */
public class ConnectOptions {

    final String accessToken;
    final String roomName;
    final boolean automaticSubscription;
    final boolean networkQuality;

    private ConnectOptions(Builder builder) {
        accessToken = builder.accessToken;
        roomName = builder.roomName;
        automaticSubscription = builder.automaticSubscription;
        networkQuality = builder.networkQuality;
    }

    public static class Builder {

        private final String accessToken;
        private String roomName;
        private boolean automaticSubscription = true;
        private boolean networkQuality;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        /**
         * When true, tracks that remote participants publish are subscribed to at once.
         */
        public Builder enableAutomaticSubscription(boolean enable) {
            automaticSubscription = enable;
            return this;
        }

        public Builder enableDominantSpeaker(boolean enable) {
            return this;
        }

        public Builder enableInsights(boolean enable) {
            return this;
        }

        /**
         * When true, participants report their network quality (always the best level here).
         */
        public Builder enableNetworkQuality(boolean enable) {
            networkQuality = enable;
            return this;
        }

        public Builder networkQualityConfiguration(NetworkQualityConfiguration networkQualityConfiguration) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
