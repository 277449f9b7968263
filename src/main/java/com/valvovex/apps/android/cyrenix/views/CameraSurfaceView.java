/*
 * A camera preview view that opens the first back-facing camera off the UI thread, shows its
 * preview on this surface, and takes pictures. It also turns taps into focus and metering areas
 * and pinches into one of three zoom steps. The surface callbacks, `requestCameraOpen`,
 * `startCamera` and `stopCamera` all share a set of boolean flags. Together they let a start
 * request made before the surface exists, or before the camera is open, be carried out later by
 * `onCameraAcquired`. Nothing is opened until `requestCameraOpen` has been called. The camera is
 * released whenever the surface is destroyed, and all results go to the optional `EventListener`.
 */
package com.valvovex.apps.android.cyrenix.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the surface, scale, autofocus, picture and shutter callbacks itself, so `this` is
 * what gets passed to the holder, the gesture detector and the camera calls.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ScaleGestureDetector.OnScaleGestureListener,
        Camera.AutoFocusCallback, Camera.PictureCallback, Camera.ShutterCallback {

    /**
     * Every call into the listener is guarded by a null check, so having no listener set only
     * silences the events.
     */
    public interface EventListener {

        /**
         * Sent from `readCameraSupports` on each successful acquisition, before the parameters are
         * applied to the camera.
         */
        void onSupportedFlashModesKnown(boolean supportsFlashModeAuto, boolean supportsFlashModeOn, boolean supportsFlashModeOff);

        /**
         * Receives the failure from `Camera.open` in the background task, or a `setPreviewDisplay`
         * `IOException` wrapped in a `RuntimeException`.
         */
        void onCameraOpenException(RuntimeException e);

        /**
         * After an open exception this is also sent, right after `onCameraOpenException`, because
         * the acquired camera is then null.
         */
        void onCameraUnavailable();

        /**
         * The rectangle is in view pixels, as built by `calculateTouchRect`, and is sent on touch
         * down and on each move while a tap is pending.
         */
        void onShowCameraFocusArea(android.graphics.Rect focusRect);

        void onCameraFocusComplete(boolean successfulFocus);

        /**
         * Sent when a pending tap is cancelled by the system or when a pinch begins.
         */
        void onCameraFocusCanceled();

        /**
         * Sent at the end of `onCameraAcquired`, after the parameters are set and after any
         * deferred start of the preview.
         */
        void onCameraReady();

        void onCameraStarted();

        void onCameraStopped();

        void onSnapshotTaken(Snapshot snapshot);

        /**
         * Exactly one argument is non-null: the `IOException` when building the snapshot fails,
         * the `RuntimeException` when `takePicture` throws.
         */
        void onSnapshotError(IOException e, RuntimeException rte);

    }

    private static final float ASPECT_RATIO = 0.75f;
    /**
     * Used as a 4:3 test in `selectPictureSize`: a size passes only when width*3 equals height*4,
     * e.g. 1600x1200.
     */
    private static final float ASPECT_RATIO_W = 4.0f;
    private static final float ASPECT_RATIO_H = 3.0f;

    private Camera _camera = null;
    private ScaleGestureDetector _scaleGestureDetector = null;
    /**
     * Set on touch down and cleared on up or cancel, or when a pinch begins, so a pinch never ends
     * in a tap-to-focus.
     */
    private boolean _isPotentialSingleTouch;
    /**
     * Product of the detector's scale factors since the last `onScaleBegin`, where it is reset to
     * 1.
     */
    private float _scaleFactor;
    // Started acquiring camera, but not acquired yet
    private boolean _cameraAcquiring;
    // Camera open was requested
    private boolean _cameraOpenRequested;
    // Camera start was requested before surface was created or before camera was acquired
    private boolean _startCameraAfterAcquisition;
    // Surface is created and ready to use
    private boolean _cameraSurfaceReady;
    // Camera is started (preview is showing)
    private boolean _cameraStarted;
    // Camera acquire failed
    private boolean _cameraAcquireFailed;
    /**
     * Blocks a second capture until `onPictureTaken` runs, or until `takePicture` throws.
     */
    private boolean _takingPicture;
    private EventListener _listener = null;

    // camera supports
    private boolean _isZoomSupported;
    private boolean _isFlashAutoSupported;
    private boolean _isFlashOnSupported;
    private boolean _isFlashOffSupported;
    private boolean _isAutoFocusSupported;
    private boolean _isContinuousPictureSupported;
    private boolean _isPortraitModeSupported;
    private boolean _meteringAreasSupported;

    /**
     * Preview rotation in degrees from `setCameraDisplayOrientation`, also handed to each
     * `Snapshot`.
     */
    private int _cameraRotation;
    /**
     * Null when no supported size is 4:3 and within the snapshot maximum; the camera's own size is
     * then left in place.
     */
    private Camera.Size _selectedPictureSize;
    private Camera.Size _selectedPreviewSize;

    /**
     * The requested mode; `configureCameraParameters` applies it only when the camera lists it.
     */
    private String _flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    /**
     * Kept across camera releases, so a new acquisition restores the last pinch zoom through
     * `configureZoom`.
     */
    private ZoomLevel _zoomLevel = ZoomLevel.NONE;

    private final Handler _handler = new Handler();
    /**
     * Milliseconds from a finished tap-focus until the camera returns to its default focus.
     */
    private final int _focusResetDelay = 3 * 1000;
    /**
     * Undoes a tap-focus by clearing the focus and metering areas and, where supported, restoring
     * continuous-picture focus. It does nothing once the preview is stopped.
     */
    private Runnable _focusResetRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v("cyrenix.log.snapshot", "ENTER focusResetRunnable.run()");
            if (!_cameraStarted) {
                return;
            }
            _camera.cancelAutoFocus();
            Camera.Parameters parameters = _camera.getParameters();
            parameters.setFocusAreas(null);
            parameters.setMeteringAreas(null);
            if (_isContinuousPictureSupported) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            _camera.setParameters(parameters);
        }
    };

    public void setEventListener(EventListener listener) {
        _listener = listener;
    }

    /**
     * The mode is always stored; it reaches the camera now only while the preview runs, otherwise
     * at the next `configureCameraParameters`.
     */
    public void setFlashMode(String flashMode) {
        _flashMode = flashMode;
        if (_camera != null && _cameraStarted) {
            Camera.Parameters parameters = _camera.getParameters();
            parameters.setFlashMode(_flashMode);
            _camera.setParameters(parameters);
        }
    }

    /**
     * These support flags are false until `readCameraSupports` has run for an acquired camera.
     */
    public boolean supportsFlashModeAuto() {
        return _isFlashAutoSupported;
    }

    public boolean supportsFlashModeOff() {
        return _isFlashOffSupported;
    }

    public boolean supportsFlashModeOn() {
        return _isFlashOnSupported;
    }

    public boolean isCameraStarted() {
        return _cameraStarted;
    }

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor neither the surface callbacks nor the gesture detector are set up.
        if (!isInEditMode()) {
            getHolder().addCallback(this);
            _scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        }
    }

    /**
     * Sets the flag that `onSurfaceReady` requires. If the surface is already there and no open is
     * under way, acquisition starts here; otherwise `surfaceCreated` will start it.
     */
    public void requestCameraOpen() {
        _cameraOpenRequested = true;
        if (_cameraSurfaceReady && _camera == null && !_cameraAcquiring) {
            _cameraAcquiring = true;
            acquireCamera();
        }
    }

    public void restartCamera() {
        stopCamera();
        startCamera();
    }

    /**
     * Clears the failure flag so that the next `startCamera` or `surfaceCreated` tries to open the
     * camera again.
     */
    public void setQueueRetryCameraOpen() {
        _cameraAcquireFailed = false;
    }

    /**
     * With a camera held, it sets the orientation and starts the preview once. Without one, it
     * records the request in `_startCameraAfterAcquisition` so that `onCameraAcquired` starts the
     * preview.
     */
    public void startCamera() {
        Log.v("cyrenix.log.snapshot", "ENTER startCamera()");
        if (_camera != null) {
            if (!_cameraStarted) {
                setCameraDisplayOrientation();
                _camera.startPreview();
                _cameraStarted = true;
                if (_listener != null) {
                    _listener.onCameraStarted();
                }
                Log.v("cyrenix.log.snapshot", "camera started");
            }
        } else {
            // No surface yet: `surfaceCreated` will acquire the camera, and the stored flag makes
            // it start.
            if (!_cameraSurfaceReady) {
                _startCameraAfterAcquisition = true;
            } else if (_cameraAcquiring) {
                _startCameraAfterAcquisition = true;
            } else if (!_cameraAcquireFailed) {
                _startCameraAfterAcquisition = true;
                onSurfaceReady();
            }
        }
    }

    /**
     * With a camera held it stops a running preview; without one it cancels a start that was
     * waiting for acquisition.
     */
    public void stopCamera() {
        Log.v("cyrenix.log.snapshot", "ENTER stopCamera()");
        if (_camera != null) {
            if (_cameraStarted) {
                _camera.stopPreview();
                _cameraStarted = false;
                if (_listener != null) {
                    _listener.onCameraStopped();
                }
                Log.v("cyrenix.log.snapshot", "camera stopped");
            }
        } else {
            // After a failed open with nothing under way there is no pending start to cancel.
            if (!_cameraAcquiring && _cameraAcquireFailed) {
                return;
            }
            // An acquisition still in progress then finishes without starting the preview.
            _startCameraAfterAcquisition = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v("cyrenix.log.snapshot", "ENTER surfaceCreated()");
        _cameraSurfaceReady = true;
        // A failed open is not retried on its own; `setQueueRetryCameraOpen` must clear the flag
        // first.
        if (_cameraAcquireFailed) {
            return;
        }
        onSurfaceReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v("cyrenix.log.snapshot", "ENTER surfaceChanged()");
        // Reruns the creation path. When a camera is already held, `onSurfaceReady` restarts the
        // preview, which also recomputes the display orientation for the new surface.
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("cyrenix.log.snapshot", "ENTER surfaceDestroyed()");
        // The camera is released with the surface. `_cameraOpenRequested` stays set, so the next
        // `surfaceCreated` opens it again.
        _cameraSurfaceReady = false;
        if (_camera != null) {
            stopCamera();
            // The pending focus reset is removed before release so that it cannot touch this
            // camera later.
            _handler.removeCallbacks(_focusResetRunnable);
            _camera.release();
            _camera = null;
            Log.v("cyrenix.log.snapshot", "camera released");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Tap-to-focus runs only with autofocus support and a running preview, but the scale
        // detector below sees every event either way.
        if (_isAutoFocusSupported && _cameraStarted) {
            // Masking drops the pointer index bits, so secondary pointer actions do not match
            // these cases.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (_listener != null) {
                        _listener.onShowCameraFocusArea(calculateTouchRect(motionEvent.getX(), motionEvent.getY()));
                    }
                    _isPotentialSingleTouch = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (_isPotentialSingleTouch) {
                        if (_listener != null) {
                            _listener.onCameraFocusCanceled();
                        }
                        _isPotentialSingleTouch = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (_isPotentialSingleTouch) {
                        if (_listener != null) {
                            _listener.onShowCameraFocusArea(calculateTouchRect(motionEvent.getX(), motionEvent.getY()));
                        }
                    }
                    break;
                // Focus is applied only when the finger lifts, so dragging just moves the focus
                // box the listener shows.
                case MotionEvent.ACTION_UP:
                    if (_isPotentialSingleTouch) {
                        if (_camera != null) {
                            applyCameraFocus(motionEvent.getX(), motionEvent.getY());
                        }
                        _isPotentialSingleTouch = false;
                    }
                    break;
            }
        }
        _scaleGestureDetector.onTouchEvent(motionEvent);
        // Returning true keeps the following events of the gesture coming to this view.
        return true;
    }

    @Override
    public void onShutter() {
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Accumulates across the pinch, e.g. steps of 1.5 and 1.5 give 2.25.
        _scaleFactor *= scaleGestureDetector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Starting a pinch cancels any pending tap, so lifting the fingers does not trigger a
        // focus.
        _scaleFactor = 1f;
        _isPotentialSingleTouch = false;
        if (_listener != null) {
            _listener.onCameraFocusCanceled();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // Zoom steps by total pinch factor. From NONE, a factor of 3 gives HALF and 5 gives FULL;
        // from HALF or FULL, 3 gives FULL. Shrinking, 0.3 from FULL gives HALF and 0.3 otherwise
        // gives NONE, while 0.2 always gives NONE. A factor from 0.5 to 2 leaves the level
        // unchanged.
        _scaleFactor *= scaleGestureDetector.getScaleFactor();
        ZoomLevel prevZoomLevel = _zoomLevel;
        if (_scaleFactor > 2) {
            if (_scaleFactor > 4) {
                _zoomLevel = ZoomLevel.FULL;
            } else {
                if (prevZoomLevel.equals(ZoomLevel.NONE)) {
                    _zoomLevel = ZoomLevel.HALF;
                } else {
                    _zoomLevel = ZoomLevel.FULL;
                }
            }
        } else if (_scaleFactor < 0.5f) {
            if (_scaleFactor < 0.25f) {
                _zoomLevel = ZoomLevel.NONE;
            } else {
                if (prevZoomLevel.equals(ZoomLevel.FULL)) {
                    _zoomLevel = ZoomLevel.HALF;
                } else {
                    _zoomLevel = ZoomLevel.NONE;
                }
            }
        }
        // Parameters are written only on a real change and only when a camera is held; the stored
        // level is applied later otherwise.
        if (!prevZoomLevel.equals(_zoomLevel) && _camera != null) {
            Log.v("cyrenix.log.snapshot", "zoom level changed from " + prevZoomLevel.toString() + " to " + _zoomLevel.toString());
            Camera.Parameters parameters = _camera.getParameters();
            configureZoom(parameters);
            _camera.setParameters(parameters);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The focus sound plays only on success and only where `MediaActionSound` exists, API 16
        // and up.
        if (success) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                new MediaActionSound().play(MediaActionSound.FOCUS_COMPLETE);
            }
        }
        // Rescheduling keeps one pending reset, so the focus reverts 3 seconds after the latest
        // focus ends.
        _handler.removeCallbacks(_focusResetRunnable);
        _handler.postDelayed(_focusResetRunnable, _focusResetDelay);
        if (_listener != null) {
            _listener.onCameraFocusComplete(success);
        }
    }

    /**
     * Registered as the JPEG callback. A `Snapshot` is built from the data with -1, the current
     * time, the screen orientation and `_cameraRotation`. Null data produces no listener event at
     * all.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            if (data != null) {
                Snapshot snapshot = Snapshot.forImageData(-1, new Date(), data, getResources().getConfiguration().orientation, _cameraRotation, getContext());
                if (_listener != null) {
                    _listener.onSnapshotTaken(snapshot);
                }
            }
        } catch (IOException ioe) {
            if (_listener != null) {
                _listener.onSnapshotError(ioe, null);
            }
        }
        // The preview is stopped after every capture, whether or not it succeeded, so the caller
        // must call `startCamera` to resume.
        stopCamera();
        _takingPicture = false;
    }

    /**
     * Ignored when no camera is held or a capture is already in progress.
     */
    public void takePicture() {
        if (_camera != null) {
            if (!_takingPicture) {
                _takingPicture = true;
                try {
                    // Passes this view as the shutter and JPEG callbacks, with no raw callback.
                    _camera.takePicture(this, null, this);
                } catch (RuntimeException rte) {
                    _takingPicture = false;
                    if (_listener != null) {
                        _listener.onSnapshotError(null, rte);
                    }
                }
            }
        }
    }

    /**
     * Opens the first camera reporting back-facing in the background of an `AsyncTask`. The result
     * is handled in `onPostExecute` on the UI thread. With no back camera the result is null,
     * which `onCameraAcquired` treats as a failure.
     */
    private void acquireCamera() {
        Log.v("cyrenix.log.snapshot", "ENTER acquireCamera()");
        new AsyncTask<Object, Object, Camera>() {
            // Carries an open failure from the background thread to `onPostExecute`.
            private RuntimeException _openException = null;

            @Override
            protected Camera doInBackground(Object[] params) {
                Camera camera = null;
                try {
                    Log.v("cyrenix.log.snapshot", "opening camera");
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            camera = Camera.open(i);
                            break;
                        }
                    }
                } catch (RuntimeException exception) {
                    _openException = exception;
                    Log.e("cyrenix.log.snapshot", "error encountered when opening camera", exception);
                }
                return camera;
            }

            @Override
            protected void onPostExecute(Camera camera) {
                // The exception is reported first; `onCameraAcquired(null)` then marks the failure
                // and sends `onCameraUnavailable`.
                if (_openException != null && _listener != null) {
                    _listener.onCameraOpenException(_openException);
                }
                onCameraAcquired(camera);
            }
        }.execute();
    }

    /**
     * Maps the view-pixel box to the camera's -1000..1000 space with integer division. Example: in
     * a 1080-wide view, left 440 gives 440*2000/1080 = 814, minus 1000 = -186, and right 640 gives
     * 185.
     */
    private void applyCameraFocus(float touchX, float touchY) {
        android.graphics.Rect touchRect = calculateTouchRect(touchX, touchY);
        Log.v("cyrenix.log.snapshot", "touch rect: " + touchRect.toString() + "; width: " + getWidth() + "; height: " + getHeight());
        android.graphics.Rect focusRect = new android.graphics.Rect(
                touchRect.left * 2000 / getWidth() - 1000,
                touchRect.top * 2000 / getHeight() - 1000,
                touchRect.right * 2000 / getWidth() - 1000,
                touchRect.bottom * 2000 / getHeight() - 1000
        );
        Log.v("cyrenix.log.snapshot", "camera focus rect: " + focusRect.toString());
        android.graphics.Rect meteringRect = null;
        // The metering box is the focus box scaled by 1.5 about the centre of the camera space
        // (0,0), not about the box's own centre, and kept within -1000..1000. Example: left -186
        // becomes -279.
        if (_meteringAreasSupported) {
            meteringRect = new android.graphics.Rect(
                    Math.max(-1000, Math.round(focusRect.left * 1.5f)),
                    Math.max(-1000, Math.round(focusRect.top * 1.5f)),
                    Math.min(1000, Math.round(focusRect.right * 1.5f)),
                    Math.min(1000, Math.round(focusRect.bottom * 1.5f))
            );
            Log.v("cyrenix.log.snapshot", "metering area rect: " + meteringRect.toString());
        }
        // Cancels any running focus, sets a single area of weight 1000 for focus and, if
        // supported, for metering, then starts a focus pass. Its result goes to `onAutoFocus`,
        // which schedules the reset.
        _camera.cancelAutoFocus();
        Camera.Parameters parameters = _camera.getParameters();
        parameters.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
        if (_meteringAreasSupported) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(meteringRect, 1000)));
        }
        _camera.setParameters(parameters);
        _camera.autoFocus(this);
    }

    /**
     * The two dimensions are half-sizes: the box is twice as wide and tall, centred on the touch,
     * with the centre clamped so the box stays inside the view. Example: half-width 100 in a
     * 1080-wide view, x=50 becomes 100 (left 0, right 200), and x=1040 becomes 980 (880..1080).
     */
    private android.graphics.Rect calculateTouchRect(float touchX, float touchY) {
        int width = getResources().getDimensionPixelSize(R.dimen.camera_focusrect_width);
        int height = getResources().getDimensionPixelSize(R.dimen.camera_focusrect_height);
        int surfaceWidth = getWidth();
        int surfaceHeight = getHeight();
        if (touchX < width) {
            touchX = width;
        } else if (surfaceWidth - touchX < width) {
            touchX = surfaceWidth - width;
        }
        if (touchY < height) {
            touchY = height;
        } else if (surfaceHeight - touchY < height) {
            touchY = surfaceHeight - height;
        }
        android.graphics.Rect touchRect = new android.graphics.Rect(
                (int)(touchX - width),
                (int)(touchY - height),
                (int)(touchX + width),
                (int)(touchY + height));
        return touchRect;
    }

    /**
     * True if the device has any camera, front or back; `acquireCamera` can still find no
     * back-facing one.
     */
    private boolean checkCameraAvailable() {
        PackageManager packageManager = getContext().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Builds parameters from the stored mode and zoom and from the flags and sizes set by
     * `readCameraSupports`, which must have run first. A flash mode that is unsupported, or
     * matches no case, leaves the camera's flash setting untouched.
     */
    private Camera.Parameters configureCameraParameters() {
        Camera.Parameters parameters = _camera.getParameters();
        boolean flashModeSet = false;
        switch (Utils.defaultValue(_flashMode, "auto")) {
            case Camera.Parameters.FLASH_MODE_AUTO:
                if (_isFlashAutoSupported) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    flashModeSet = true;
                }
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                if (_isFlashOnSupported) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    flashModeSet = true;
                }
                break;
            case Camera.Parameters.FLASH_MODE_OFF:
                if (_isFlashOffSupported) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    flashModeSet = true;
                }
                break;
        }
        if (flashModeSet) {
            Log.v("cyrenix.log.snapshot", "configureCameraParameters: set flash mode = " + _flashMode);
        } else {
           Log.v("cyrenix.log.snapshot", "configureCameraParameters: flash mode not set");
        }
        // Reapplying the stored zoom here keeps the pinch level across re-acquisition.
        configureZoom(parameters);
        if (_isContinuousPictureSupported) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            Log.v("cyrenix.log.snapshot", "configureCameraParameters: set focus mode = FOCUS_MODE_CONTINUOUS_PICTURE");
        }
        if (_isPortraitModeSupported) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
            Log.v("cyrenix.log.snapshot", "configureCameraParameters: set scene mode = SCENE_MODE_PORTRAIT");
        }
        if (_selectedPictureSize != null) {
            parameters.setPictureSize(_selectedPictureSize.width, _selectedPictureSize.height);
            Log.v("cyrenix.log.snapshot", "configureCameraParameters: set picture size = " + _selectedPictureSize.width + "x" + _selectedPictureSize.height);
        }
        if (_selectedPreviewSize != null) {
            parameters.setPreviewSize(_selectedPreviewSize.width, _selectedPreviewSize.height);
            Log.v("cyrenix.log.snapshot", "configureCameraParameters: set preview size = " + _selectedPreviewSize.width + "x" + _selectedPreviewSize.height);
        }
        return parameters;
    }

    /**
     * HALF uses integer half of the maximum zoom index, e.g. 30 gives 15 and 5 gives 2. Nothing
     * changes when zoom is unsupported.
     */
    private void configureZoom(Camera.Parameters parameters) {
        if (_isZoomSupported) {
            switch (_zoomLevel) {
                case NONE:
                    parameters.setZoom(0);
                    Log.v("cyrenix.log.snapshot", "configureCameraParameters: set zoom = 0 (none)");
                    break;
                case HALF:
                    parameters.setZoom(parameters.getMaxZoom()/2);
                    Log.v("cyrenix.log.snapshot", "configureCameraParameters: set zoom = " + (parameters.getMaxZoom()/2) + " (half)");
                    break;
                case FULL:
                    parameters.setZoom(parameters.getMaxZoom());
                    Log.v("cyrenix.log.snapshot", "configureCameraParameters: set zoom = " + parameters.getMaxZoom() + " (full)");
                    break;
            }
        }
    }

    /**
     * Clears the acquiring flag in every case. A null camera sets `_cameraAcquireFailed`, which
     * stops automatic retries. Otherwise it attaches this surface, reads the supports, applies the
     * parameters, starts the preview if one was requested, then reports ready.
     */
    private void onCameraAcquired(Camera camera) {
        Log.v("cyrenix.log.snapshot", "ENTER onCameraAcquired()");
        _cameraAcquiring = false;
        if (camera == null) {
            _cameraAcquireFailed = true;
            if (_listener != null) {
                _listener.onCameraUnavailable();
            }
            return;
        }
        _camera = camera;
        Log.v("cyrenix.log.snapshot", "camera acquired");
        _camera.setPreviewCallback(null);
        try {
            _camera.setPreviewDisplay(getHolder());
        } catch (IOException ioe) {
            Log.e("cyrenix.log.snapshot", "setPreviewDisplay() failed", ioe);
            if (_listener != null) {
                _listener.onCameraOpenException(new RuntimeException(ioe));
            }
            // A preview display that cannot be attached ends here, so no parameters are applied
            // and `onCameraReady` is not sent.
            return;
        }
        readCameraSupports();
        Camera.Parameters parameters = configureCameraParameters();
        _camera.setParameters(parameters);
        // The flag is cleared only after `startCamera` has used it while `_camera` is non-null, so
        // the preview starts instead of re-queuing.
        if (_startCameraAfterAcquisition) {
            startCamera();
            _startCameraAfterAcquisition = false;
        }
        if (_listener != null) {
            _listener.onCameraReady();
        }
    }

    /**
     * Does nothing until `requestCameraOpen` has been called. It starts one acquisition if no
     * camera is held or opening, and restarts the preview if one is held.
     */
    private void onSurfaceReady() {
        Log.v("cyrenix.log.snapshot", "ENTER onSurfaceReady()");
        if (!_cameraOpenRequested) {
            return;
        }
        if (!checkCameraAvailable()) {
            if (_listener != null) {
                _listener.onCameraUnavailable();
            }
        } else {
            if (_camera == null) {
                if (!_cameraAcquiring) {
                    _cameraAcquiring = true;
                    acquireCamera();
                }
            } else {
                restartCamera();
            }
        }
    }

    /**
     * Refreshes every support flag and selected size from the newly acquired camera's parameters;
     * `configureCameraParameters` relies on these values.
     */
    private void readCameraSupports() {
        Camera.Parameters parameters = _camera.getParameters();
        _isZoomSupported = parameters.isZoomSupported();
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isZoomSupported: " + _isZoomSupported);
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        _isFlashAutoSupported = Utils.isStringInStringCollection(Camera.Parameters.FLASH_MODE_AUTO, supportedFlashModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isFlashAutoSupported: " + _isFlashAutoSupported);
        _isFlashOnSupported = Utils.isStringInStringCollection(Camera.Parameters.FLASH_MODE_ON, supportedFlashModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isFlashOnSupported: " + _isFlashOnSupported);
        _isFlashOffSupported = Utils.isStringInStringCollection(Camera.Parameters.FLASH_MODE_OFF, supportedFlashModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isFlashOffSupported: " + _isFlashOffSupported);
        if (_listener != null) {
            _listener.onSupportedFlashModesKnown(_isFlashAutoSupported, _isFlashOnSupported, _isFlashOffSupported);
        }
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        _isAutoFocusSupported = Utils.isStringInStringCollection(Camera.Parameters.FOCUS_MODE_AUTO, supportedFocusModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isAutoFocusSupported: " + _isAutoFocusSupported);
        // Metering areas count as supported when the camera accepts at least one.
        _meteringAreasSupported = parameters.getMaxNumMeteringAreas() > 0;
        Log.v("cyrenix.log.snapshot", "readCameraSupports: meteringAreasSupported: " + _meteringAreasSupported);
        _isContinuousPictureSupported = Utils.isStringInStringCollection(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, supportedFocusModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isContinuousPictureSupported: " + _isContinuousPictureSupported);
        List<String> supportedSceneModes = parameters.getSupportedSceneModes();
        _isPortraitModeSupported = Utils.isStringInStringCollection(Camera.Parameters.SCENE_MODE_PORTRAIT, supportedSceneModes);
        Log.v("cyrenix.log.snapshot", "readCameraSupports: isPortraitModeSupported: " + _isPortraitModeSupported);
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        _selectedPictureSize = selectPictureSize(pictureSizes);
        if (!Utils.isEmptyList(pictureSizes)) {
            StringBuilder sizesLog = new StringBuilder("readCameraSupports: supported picture sizes:");
            for (Camera.Size size : pictureSizes) {
                sizesLog.append(" ").append(String.valueOf(size.width)).append("x").append(String.valueOf(size.height));
            }
            Log.v("cyrenix.log.snapshot", sizesLog.toString());
            if (_selectedPictureSize != null) {
                Log.v("cyrenix.log.snapshot", "readCameraSupports: selected picture size: " + _selectedPictureSize.width + "x" + _selectedPictureSize.height);
            }
        }
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // Preview size uses the same 4:3 rule and the same snapshot maximum as the picture size.
        _selectedPreviewSize = selectPictureSize(previewSizes);
        if (!Utils.isEmptyList(previewSizes)) {
            StringBuilder sizesLog = new StringBuilder("readCameraSupports: supported preview sizes:");
            for (Camera.Size size : previewSizes) {
                sizesLog.append(" ").append(String.valueOf(size.width)).append("x").append(String.valueOf(size.height));
            }
            Log.v("cyrenix.log.snapshot", sizesLog.toString());
            if (_selectedPreviewSize != null) {
                Log.v("cyrenix.log.snapshot", "readCameraSupports: selected preview size: " + _selectedPreviewSize.width + "x" + _selectedPreviewSize.height);
            }
        }
    }

    /**
     * Keeps exact 4:3 sizes no larger than the snapshot maximum, taking a size only if both its
     * width and height gaps are strictly smaller than the best so far. Example with a 2000x1500
     * maximum: 2048x1536 is skipped, 1600x1200 (gaps 400, 300) beats 1280x960. It returns null
     * when nothing qualifies.
     */
    private Camera.Size selectPictureSize(List<Camera.Size> pictureSizes) {
        Camera.Size selectSize = null;
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.snapshot_max_width);
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.snapshot_max_height);
        int prevWidthDiff = Integer.MAX_VALUE;
        int prevHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : pictureSizes) {
            if (size.width * ASPECT_RATIO_H != size.height * ASPECT_RATIO_W) {
                continue;
            }
            int widthDiff = maxWidth - size.width;
            if (widthDiff < 0) {
                continue;
            }
            int heightDiff = maxHeight - size.height;
            if (heightDiff < 0) {
                continue;
            }
            if (widthDiff < prevWidthDiff && heightDiff < prevHeightDiff) {
                prevWidthDiff = widthDiff;
                prevHeightDiff = heightDiff;
                selectSize = size;
            }
        }
        return selectSize;
    }

    /**
     * Combines the CameraInfo orientation of camera id 0 with the display rotation; the context
     * must be an `Activity`. Back-facing example: sensor 90 at ROTATION_90 gives (90-90+360)%360 =
     * 0. Front example: 270 at ROTATION_0 gives 270, then (360-270)%360 = 90.
     */
    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            _cameraRotation = (info.orientation + degrees) % 360;
            _cameraRotation = (360 - _cameraRotation) % 360;  // compensate the mirror
        } else {  // back-facing
            _cameraRotation = (info.orientation - degrees + 360) % 360;
        }
        _camera.setDisplayOrientation(_cameraRotation);
    }

    /**
     * The three pinch zoom steps, which `configureZoom` maps to index 0, half the maximum and the
     * maximum.
     */
    private enum ZoomLevel {
        NONE,
        HALF,
        FULL
    }

}
