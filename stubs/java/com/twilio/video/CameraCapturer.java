// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.content.Context;

/**
 * Camera (API 1) capturer; it remembers which camera it is on.
 */
public class CameraCapturer implements VideoCapturer {

    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private CameraSource cameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }

    public void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }
}
