// Stand-in for the Twilio Video Android SDK (com.twilio:video-android, not served here). Rooms live in
// this process: Video.connect joins the room of that name, the participants who joined it in this
// process are its remote participants, and every listener call is posted on the main looper.
package com.twilio.video;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Camera2 capturer; it remembers which camera id it is on.
 */
public class Camera2Capturer implements VideoCapturer {

    public interface Listener {
        void onFirstFrameAvailable();

        void onCameraSwitched(String newCameraId);

        void onError(Camera2Capturer.Exception camera2CapturerException);
    }

    public static class Exception extends java.lang.Exception {
    }

    private final Listener listener;
    private String cameraId;

    public Camera2Capturer(Context context, String cameraId, Listener listener) {
        this.cameraId = cameraId;
        this.listener = listener;
    }

    /**
     * True when the device has cameras and none of them is a legacy Camera2 device.
     */
    public static boolean isSupported(Context context) {
        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            final String[] cameraIds = cameraManager.getCameraIdList();
            for (final String id : cameraIds) {
                final Integer level = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return cameraIds.length > 0;
        } catch (java.lang.Exception e) {
            return false;
        }
    }

    public String getCameraId() {
        return cameraId;
    }

    public void switchCamera(String newCameraId) {
        cameraId = newCameraId;
        Room.post(() -> listener.onCameraSwitched(newCameraId));
    }
}
