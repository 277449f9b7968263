/*
 * Provides the Twilio implementation of video conferencing: it chooses a camera capturer once at
 * construction and connects to rooms on demand. initializeCameras leaves exactly one of the
 * Camera2 and legacy capturers non-null. switchCamera, getVideoCapturer and the front-facing check
 * all branch on which one it is. connectToRoom builds connect options from a consultation session
 * and hands a new TwilioRoom's listener to the Twilio connect call, so room events reach that
 * room's subjects.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.cyrenix.app.appsupport.videoconferencing.Room;
import com.cyrenix.app.appsupport.videoconferencing.VideoConferencingIntegration;
import com.twilio.video.AspectRatio;
import com.twilio.video.Camera2Capturer;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.NetworkQualityConfiguration;
import com.twilio.video.NetworkQualityVerbosity;
import com.twilio.video.Video;
import com.twilio.video.VideoCapturer;
import com.twilio.video.VideoConstraints;
import com.twilio.video.VideoDimensions;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import tvi.webrtc.Camera2Enumerator;

public class TwilioVideoConferencingIntegration implements VideoConferencingIntegration {

    /**
     * Set only for cameras that pass isCameraIdSupported; when several ids face the same way the
     * last one enumerated wins, and a side with no supported camera stays null.
     */
    private CameraCapturer.CameraSource frontCamera, backCamera;
    private String frontCameraId, backCameraId;
    private CameraCapturer camera1Capturer;
    private Camera2Capturer camera2Capturer;

    private CameraManager cameraManager;
    final CyreNixApplication app;
    final VideoConstraints videoConstraints;

    @Inject
    TwilioVideoConferencingIntegration(CyreNixApplication app) {
        this.app = app;
        // Equal minimum and maximum dimensions pin the requested size to VGA at a 4:3 aspect
        // ratio.
        videoConstraints = new VideoConstraints.Builder()
                .aspectRatio(AspectRatio.ASPECT_RATIO_4_3)
                .minVideoDimensions(VideoDimensions.VGA_VIDEO_DIMENSIONS)
                .maxVideoDimensions(VideoDimensions.VGA_VIDEO_DIMENSIONS)
                .build();
        initializeCameras();
    }

    private  void initializeCameras(){
        // Camera2 is used only when it is supported and a supported front camera is found; every
        // other outcome falls back to the legacy capturer on the front camera.
        if (Camera2Capturer.isSupported(app) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // cameraManager must be set before the loop, because isCameraIdSupported reads
            // characteristics through it.
            cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

            final Camera2Enumerator enumerator = new Camera2Enumerator(app);
            final String[] cameraIds = enumerator.getDeviceNames();
            // For example, with ids "0" facing back and "1" facing front, both supported,
            // backCameraId becomes "0", frontCameraId becomes "1", and the Camera2 capturer below
            // starts on "1".
            for (final String cameraId : cameraIds) {
                if (!isCameraIdSupported(cameraId)) {
                    continue;
                }
                if (enumerator.isFrontFacing(cameraId)) {
                    frontCamera = CameraCapturer.CameraSource.FRONT_CAMERA;
                    frontCameraId = cameraId;
                }
                if (enumerator.isBackFacing(cameraId)) {
                    backCamera = CameraCapturer.CameraSource.BACK_CAMERA;
                    backCameraId = cameraId;
                }
            }

            // A back camera alone is not enough. Without a supported front id the legacy capturer
            // is used, so on API 21 and 22, where isCameraIdSupported rejects every id, Camera2 is
            // never chosen.
            if (frontCameraId == null) {
                camera1Capturer = new CameraCapturer(app, CameraCapturer.CameraSource.FRONT_CAMERA);
                return;
            }

            // The listener callbacks are empty, so Camera2 frame, switch and error notifications
            // are not acted on here.
            camera2Capturer = new Camera2Capturer(app, frontCameraId, new Camera2Capturer.Listener() {
                @Override
                public void onFirstFrameAvailable() {

                }

                @Override
                public void onCameraSwitched(String newCameraId) {

                }

                @Override
                public void onError(Camera2Capturer.Exception camera2CapturerException) {

                }
            });
        } else {
            camera1Capturer = new CameraCapturer(app, CameraCapturer.CameraSource.FRONT_CAMERA);
        }
    }

    private CameraCapturer.CameraSource getCameraSource(){
        return camera1Capturer != null
                ? camera1Capturer.getCameraSource()
                : getCamera2Source(camera2Capturer.getCameraId());
    }

    /**
     * Any id other than the stored front id maps to backCamera, which stays null if no supported
     * back camera was found.
     */
    private CameraCapturer.CameraSource getCamera2Source(String cameraId) {
        return cameraId.equals(frontCameraId) ? frontCamera : backCamera;
    }

    @Override
    public void switchCamera() {
        if (camera1Capturer != null) {
            camera1Capturer.switchCamera();
        } else {
            final String currentCameraId = camera2Capturer.getCameraId();
            if (getCamera2Source(currentCameraId) == CameraCapturer.CameraSource.FRONT_CAMERA) {
                camera2Capturer.switchCamera(backCameraId);
            } else {
                camera2Capturer.switchCamera(frontCameraId);
            }
        }
    }

    /**
     * Returns whichever capturer initializeCameras created; exactly one of the two is non-null.
     */
    VideoCapturer getVideoCapturer(){
        return  camera1Capturer == null ? camera2Capturer : camera1Capturer;
    }

    /**
     * True when the active camera is front-facing, read from the legacy capturer or mapped from
     * the Camera2 id.
     */
    boolean isMirrorCamera() {
        return getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA;
    }

    /**
     * A camera qualifies only if its characteristics can be read, it reports a stream
     * configuration map, the device runs API 23 or later and it can output the PRIVATE image
     * format; a lookup failure is logged and treated as unsupported.
     */
    private boolean isCameraIdSupported(String cameraId) {
        CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (Exception exception) {
            Log.w("cyrenix.log.general", "failed to get camera characteristics", exception);
            return false;
        }

        final StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        return streamConfigurationMap != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && streamConfigurationMap.isOutputSupportedFor(ImageFormat.PRIVATE);
    }

    @Override
    public Single<Room> connectToRoom(final IConsultationSession consultationSession) {
        // fromCallable defers the work until subscription, so each subscriber builds fresh options
        // and a fresh TwilioRoom and opens its own connection.
        return Single.fromCallable(new Callable<Room>() {
            @Override
            public Room call() throws Exception {
                // The session supplies both the access token and, through its UUID, the room name.
                final ConnectOptions.Builder optionsBuilder = new ConnectOptions.Builder(consultationSession.getAccessToken());
                optionsBuilder
                        .roomName(consultationSession.getUUID())
                        .enableAutomaticSubscription(true)
                        .enableDominantSpeaker(false)
                        .enableInsights(true)
                        .enableNetworkQuality(true)
                        .networkQualityConfiguration(new NetworkQualityConfiguration(NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL,
                                NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL));

                final TwilioRoom room = new TwilioRoom(TwilioVideoConferencingIntegration.this);
                // The room is returned as soon as the connect call returns; whether the connection
                // succeeds or fails arrives later through the listener's connected and failure
                // signals.
                room.actualRoom = Video.connect(app, optionsBuilder.build(), room.listener);
                return room;
            }
        });
    }
}
