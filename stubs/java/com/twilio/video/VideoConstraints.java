// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

/**
 * Limits on what a capturer produces.
 */
public class VideoConstraints {

    private final AspectRatio aspectRatio;
    private final VideoDimensions minVideoDimensions;
    private final VideoDimensions maxVideoDimensions;

    private VideoConstraints(Builder builder) {
        aspectRatio = builder.aspectRatio;
        minVideoDimensions = builder.minVideoDimensions;
        maxVideoDimensions = builder.maxVideoDimensions;
    }

    public static class Builder {

        private AspectRatio aspectRatio;
        private VideoDimensions minVideoDimensions;
        private VideoDimensions maxVideoDimensions;

        public Builder aspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder minVideoDimensions(VideoDimensions minVideoDimensions) {
            this.minVideoDimensions = minVideoDimensions;
            return this;
        }

        public Builder maxVideoDimensions(VideoDimensions maxVideoDimensions) {
            this.maxVideoDimensions = maxVideoDimensions;
            return this;
        }

        public VideoConstraints build() {
            return new VideoConstraints(this);
        }
    }
}
