/*
 * Runs a camera capture screen for prescription snapshots. onCreate checks camera permission and,
 * below SDK 19, storage permission. onResume then either asks the hosting activity to request the
 * missing ones or starts the CameraSurfaceView preview. The surface view reports start, stop,
 * focus, flash support and capture results through its EventListener callbacks, and the fragment
 * switches between the camera controls and a confirmation panel in response. The host must
 * implement the nested EventListener: it receives permission requests, accepted snapshots and show
 * or hide requests for an introductory screen, and it reports results back through the public
 * methods. Fields marked @InstanceState are saved and restored through InstanceStateHelper.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.CameraSurfaceView;
import com.valvovex.apps.android.cyrenix.views.FocusFrameView;
import com.valvovex.apps.android.cyrenix.views.SnapshotThumbnailContainerView;

import java.io.IOException;

/**
 * Acts as both the camera event listener and the click listener, so every surface and button event
 * lands on this one instance. inCameraMode tells whether the live preview or the confirmation
 * panel is the current state.
 */
public class PrescriptionSnapshotFragment extends Fragment implements CameraSurfaceView.EventListener, View.OnClickListener {



    public static final String TAG = "com.valvovex.apps.android.cyrenix.PrescriptionSnapshotFragment";



    /**
     * Argument bundle keys written by newInstance; onCreateView and isEnableNewToCyreNixScreen
     * read them back.
     */
    private static final String ARG_SNAPSHOT = "com.valvovex.data.snapshot";
    private static final String ARG_SNAPSHOT_COUNT = "com.valvovex.data.snapshotCount";
    private static final String ARG_SNAPSHOT_ENABLENEWTOSNAPRXSCREEN = "com.valvovex.data.enableNewToCyreNixScreen";



    /*
    UI
     */

    private View cameraControlsView;
    /**
     * Confirmation panel holding the retake, keep-and-add and keep-and-done buttons; showPreviewUI
     * makes it visible once a snapshot has been taken.
     */
    private View confirmationView;
    private CameraSurfaceView cameraSurfaceView;

    /**
     * Draws the focus rectangle reported by the surface view; a null area clears it.
     */
    private FocusFrameView focusFrameView;

    private ImageButton backButton;

    private ImageButton takeSnapshotButton;
    private ImageButton toggleFlashButton;
    private ImageButton newPhotoButton;
    private ImageButton discardPhotoButton;
    private ImageButton doneWithPhotosButton;

    private SnapshotThumbnailContainerView snapshotThumbnailContainerView;



    /*
    UI state
     */

    @InstanceState
    private boolean isTakingPicture;

    /**
     * Holds one of the Camera.Parameters flash mode strings. onCreate loads it from preferences
     * after the instance-state restore, so the preference value replaces any restored one.
     * onSupportedFlashModesKnown can set it to null briefly before choosing a supported fallback.
     */
    @InstanceState
    private String flashMode;

    /**
     * Not saved in instance state; onCreateView sets it back to true on every view creation.
     */
    private boolean inCameraMode;

    /**
     * Set only by checkCameraAndStoragePermissions and cleared only in
     * onCameraAndOrStoragePermissionsGranted; while it is true, onCameraUnavailable forwards
     * nothing.
     */
    @InstanceState
    private boolean cameraPermissionNeeded;

    @InstanceState
    private boolean storagePermissionNeeded;

    /**
     * Set just before the intro is requested so that onResume and the grant path ask for it at
     * most once, and reset when onCameraUnavailable hides it.
     */
    @InstanceState
    private boolean newToCyreNixShown;

    /**
     * Cleared only in onCameraAndOrStoragePermissionsGranted.
     */
    @InstanceState
    private boolean permissionsBeingRequested;



    /*
    Data
     */

    private Snapshot snapshotCandidate;



    /*
    Communication
     */

    public interface EventListener {
        /**
         * Both flags are passed so the host can ask for camera and storage together. The outcome
         * comes back through onCameraAndOrStoragePermissionsGranted, onCameraPermissionDenied or
         * onStoragePermissionDenied.
         */
        void onRequestCameraAndOrStoragePermissions(boolean cameraPermission, boolean storagePermission);
        void onRequestHidePrescriptionSnapshotNewToCyreNix();
        void onRequestSavePrescriptionSnapshotNewToCyreNixSeen();
        void onRequestShowPrescriptionSnapshotNewToCyreNix();
        /**
         * Receives the keep-and-add candidate; afterwards the fragment returns to camera mode and
         * restarts the preview itself.
         */
        void onSnapshotAccepted(Snapshot thumbnail);
        /**
         * Receives the keep-and-done candidate. The fragment does not restart the camera
         * afterwards, so the next step is left to the host.
         */
        void onSnapshotAcceptedWithContinue(Snapshot thumbnail);
        void onSnapshotThumbnailClicked();
        void onCameraUnavailable();
        /**
         * Receives RESULT_OK from the back button and RESULT_CANCELED when a permission is denied.
         */
        void onFinishedWithSnapshotFragment(int resultCode);
    }

    /**
     * Assigned in onAttach and set to null in onDetach, which is why most calls on it are
     * null-checked.
     */
    private EventListener listener;



    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * inputs travel through the arguments bundle instead.
     */
    public PrescriptionSnapshotFragment() {
    }



    /**
     * snapshot may be null and snapshotCount may be 0. Both are only shown in onCreateView on
     * first creation, where a count of 0 hides the count badge.
     */
    public static PrescriptionSnapshotFragment newInstance(Snapshot snapshot, int snapshotCount, boolean enableNewToCyreNixScreen) {
        PrescriptionSnapshotFragment fragment = new PrescriptionSnapshotFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_SNAPSHOT, snapshot);
        args.putInt(ARG_SNAPSHOT_COUNT, snapshotCount);
        args.putBoolean(ARG_SNAPSHOT_ENABLENEWTOSNAPRXSCREEN, enableNewToCyreNixScreen);

        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast at attach time when the host cannot receive events, rather than failing later
        // on the first callback.
        if (context instanceof EventListener) {
            listener = (EventListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + EventListener.class.getSimpleName());
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: saved state is restored first, then the flash mode is read, then
        // permissions are checked. The checks can only set the need flags to true, so flags
        // restored as true stay pending.
        super.onCreate(savedInstanceState);

        // restore instance state data
        if (savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(getActivity()));
        }

        // get standing camera flash setting from preferences helper
        flashMode = PreferencesHelper.getCameraFlashSetting(getActivity());
        // First run case: with no stored setting, it defaults to auto and saves that value so
        // later reads find it.
        if (flashMode == null) {
            flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            PreferencesHelper.saveCameraFlashSetting(flashMode, getActivity());
        }

        // Runs on every creation, including after a restore, so a permission revoked while the app
        // was in the background is caught again.
        checkCameraAndStoragePermissions();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here and the initial camera mode UI is set up; the camera itself is
        // started later in onResume.
        View view = inflater.inflate(R.layout.fragment_prescription_snapshot, container, false);

        cameraSurfaceView = (CameraSurfaceView)view.findViewById(R.id.surfaceview_camera);
        cameraSurfaceView.setEventListener(this);

        backButton = (ImageButton)view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        cameraControlsView = view.findViewById(R.id.layout_camera_controls);

        snapshotThumbnailContainerView = (SnapshotThumbnailContainerView)view.findViewById(R.id.thumbnail_container);
        snapshotThumbnailContainerView.setOnClickListener(this);

        // The thumbnail is seeded from the arguments only on first creation, and this must come
        // after snapshotThumbnailContainerView is bound above. For example, a count of 3 shows a
        // badge of 3, while 0 shows none.
        if (savedInstanceState == null) {
            Snapshot snapshot = null;
            int snapshotCount = 0;
            if (getArguments() != null) {
                snapshot = getArguments().getParcelable(ARG_SNAPSHOT);
                snapshotCount = getArguments().getInt(ARG_SNAPSHOT_COUNT);
            }
            setSnapshotThumbnail(snapshot, snapshotCount);
        }

        takeSnapshotButton = (ImageButton)view.findViewById(R.id.button_take_snapshot);
        takeSnapshotButton.setOnClickListener(this);

        toggleFlashButton = (ImageButton)view.findViewById(R.id.button_toggle_flash);
        toggleFlashButton.setOnClickListener(this);
        toggleFlashButton.setVisibility(View.GONE); // will be revealed if camera supports flash toggle

        confirmationView = view.findViewById(R.id.layout_confirmation_panel);

        discardPhotoButton = (ImageButton)view.findViewById(R.id.button_retake_photo);
        discardPhotoButton.setOnClickListener(this);

        newPhotoButton = (ImageButton)view.findViewById(R.id.button_new_photo);
        newPhotoButton.setOnClickListener(this);

        doneWithPhotosButton = (ImageButton)view.findViewById(R.id.button_done_with_photos);
        doneWithPhotosButton.setOnClickListener(this);

        // start in camera mode
        cameraControlsView.setVisibility(View.GONE);
        // The camera controls stay hidden until onCameraStarted shows them, and the confirmation
        // panel stays hidden until a snapshot is taken.
        confirmationView.setVisibility(View.GONE);
        inCameraMode = true;

        // flashMode is never null here because onCreate substitutes FLASH_MODE_AUTO, so
        // updateFlashToggleButton's switch has a value.
        cameraSurfaceView.setFlashMode(flashMode); // set to last used setting
        updateFlashToggleButton(); // show correct button for flash mode

        focusFrameView = (FocusFrameView)view.findViewById(R.id.view_focusframe);

        return view;
    }



    /**
     * When camera permission or storage permission is still needed, the host is asked to request
     * them. Otherwise the camera is opened and started, and the intro may be requested. In
     * confirmation mode, nothing here touches the camera.
     */
    @Override
    public void onResume() {
        super.onResume();

        GoogleAnalyticsHelper.onFragmentResumed(this);

        // don't restart the camera while the activity is waiting to be recreated
        if (Utils.isRecreateRequested(getActivity())) {
            return;
        }

        // permissionsBeingRequested keeps a later onResume from asking again while a request is
        // outstanding. It is set here and in onNewToCyreNixAccepted.
        if (inCameraMode && !permissionsBeingRequested) {
            if (cameraPermissionNeeded || storagePermissionNeeded) {
                permissionsBeingRequested = true;
                listener.onRequestCameraAndOrStoragePermissions(cameraPermissionNeeded, storagePermissionNeeded);
            } else {
                // This path calls requestCameraOpen before startCamera, while the grant path calls
                // setQueueRetryCameraOpen instead.
                cameraSurfaceView.requestCameraOpen();
                startCamera();

                // The intro is requested only when the argument enables it, it has not been
                // requested in this saved state, and preferences do not mark it as seen.
                if (isEnableNewToCyreNixScreen() && !newToCyreNixShown && !PreferencesHelper.getPrescriptionSnapshotNewToCyreNixSeen(getContext())) {
                    if (listener != null) {
                        newToCyreNixShown = true;
                        listener.onRequestShowPrescriptionSnapshotNewToCyreNix();
                    }
                }
            }
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save instance state data
        InstanceStateHelper.saveInstanceState(outState, this);
    }



    /**
     * The camera is stopped only in camera mode; while the confirmation panel is up, inCameraMode
     * is false and stopCamera is not called here.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (inCameraMode) {
            stopCamera();
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();

        // Later callbacks skip listener calls through their null checks once this is null.
        listener = null;
    }



    @Override
    public void onCameraFocusCanceled() {
        // A canceled focus clears the frame by passing a null area.
        focusFrameView.setFrameArea(null);
    }



    @Override
    public void onCameraFocusComplete(boolean success) {
        if (success) {
            focusFrameView.updateFrameAreaForSuccessAndFade();
        } else {
            focusFrameView.updateFrameAreaForFailureAndFade();
        }
    }



    /**
     * The exception message is appended to the label, for example "label: message", so the failure
     * reason reaches the analytics event.
     */
    @Override
    public void onCameraOpenException(RuntimeException e) {
        // track the event with google analytics
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_camera,
                R.string.ga_action_error,
                getString(R.string.ga_label_acquire_camera) + ": " + e.getMessage(),
                null,
                getActivity()
        );
    }



    @Override
    public void onCameraReady() {
        // nothing to do here
    }



    /**
     * The camera controls are shown only while the surface reports a running camera, and
     * onCameraStopped hides them again.
     */
    @Override
    public void onCameraStarted() {
        showCameraControls();
    }



    @Override
    public void onCameraStopped() {
        hideCameraControls();
    }



    @Override
    public void onCameraUnavailable() {
        // Nothing is forwarded while camera permission is still needed; the permission request
        // path handles that case. The intro is hidden first so it does not stay over whatever the
        // host shows for the failure.
        if (!cameraPermissionNeeded && listener != null) {
            if (newToCyreNixShown) {
                listener.onRequestHidePrescriptionSnapshotNewToCyreNix();
                newToCyreNixShown = false;
            }

            listener.onCameraUnavailable();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Back removes any pending, unconfirmed candidate before finishing, so only
                // snapshots that were already accepted remain.
                if (snapshotCandidate != null) {
                    snapshotCandidate.remove();
                    snapshotCandidate = null;
                }

                if (listener != null) {
                    listener.onFinishedWithSnapshotFragment(Activity.RESULT_OK);
                }
                break;

            case R.id.button_take_snapshot:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_take_a_picture,
                        R.string.ga_action_tap_button,
                        R.string.ga_label_take_picture,
                        getActivity()
                );

                takePicture();
                break;

            case R.id.button_toggle_flash:
                // Cycles AUTO to ON to OFF to AUTO and skips any mode the camera does not support.
                // For example, from AUTO with ON unsupported but OFF supported, the mode becomes
                // OFF. If neither alternative is supported, flashMode keeps its value.
                switch (flashMode) {
                    case Camera.Parameters.FLASH_MODE_AUTO:
                        if (cameraSurfaceView.supportsFlashModeOn()) {
                            flashMode = Camera.Parameters.FLASH_MODE_ON;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_on,
                                    getActivity()
                            );
                        } else if (cameraSurfaceView.supportsFlashModeOff()) {
                            flashMode = Camera.Parameters.FLASH_MODE_OFF;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_off,
                                    getActivity()
                            );
                        }
                        break;

                    case Camera.Parameters.FLASH_MODE_ON:
                        if (cameraSurfaceView.supportsFlashModeOff()) {
                            flashMode = Camera.Parameters.FLASH_MODE_OFF;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_off,
                                    getActivity()
                            );
                        } else if (cameraSurfaceView.supportsFlashModeAuto()) {
                            flashMode = Camera.Parameters.FLASH_MODE_AUTO;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_auto,
                                    getActivity()
                            );
                        }
                        break;

                    case Camera.Parameters.FLASH_MODE_OFF:
                        if (cameraSurfaceView.supportsFlashModeAuto()) {
                            flashMode = Camera.Parameters.FLASH_MODE_AUTO;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_auto,
                                    getActivity()
                            );
                        } else if (cameraSurfaceView.supportsFlashModeOn()) {
                            flashMode = Camera.Parameters.FLASH_MODE_ON;

                            GoogleAnalyticsHelper.sendEvent(
                                    R.string.ga_category_take_a_picture,
                                    R.string.ga_action_tap_button,
                                    R.string.ga_label_toggle_flash_on,
                                    getActivity()
                            );
                        }
                        break;
                }
                // The chosen mode is applied to the camera, reflected in the icon and persisted,
                // so the next onCreate reads it back.
                cameraSurfaceView.setFlashMode(flashMode);
                updateFlashToggleButton();
                PreferencesHelper.saveCameraFlashSetting(flashMode, getActivity());
                break;

            case R.id.button_retake_photo:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_take_a_picture,
                        R.string.ga_action_tap_button,
                        R.string.ga_label_retake,
                        getActivity()
                );

                discardSnapshotCandidate();
                break;

            case R.id.button_new_photo:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_take_a_picture,
                        R.string.ga_action_tap_button,
                        R.string.ga_label_keep_and_add,
                        getActivity()
                );

                acceptSnapshot();
                break;

            case R.id.button_done_with_photos:
                GoogleAnalyticsHelper.sendEvent(
                        R.string.ga_category_take_a_picture,
                        R.string.ga_action_tap_button,
                        R.string.ga_label_keep_and_done,
                        getActivity()
                );

                acceptSnapshotAndContinue();
                break;

            // Taps on both ids are routed to the same host callback.
            case R.id.thumbnail_container:
            case R.id.progressbar:
                onSnapshotThumbnailClicked();
                break;
        }
    }



    @Override
    public void onShowCameraFocusArea(Rect area) {
        focusFrameView.setFrameArea(area);
    }



    /**
     * The standing flash mode is checked against what the opened camera supports. An unsupported
     * mode falls back to auto, then on, then off. For example, a saved ON on a camera supporting
     * only AUTO and OFF becomes AUTO.
     */
    @Override
    public void onSupportedFlashModesKnown(boolean autoFlashModeSupported, boolean onFlashModeSupported, boolean offFlashModeSupported) {
        // show toggle if toggling options are supported
        if (autoFlashModeSupported || onFlashModeSupported || offFlashModeSupported) {
            toggleFlashButton.setVisibility(View.VISIBLE);

            // adjust standing flash setting for supported modes
            switch (flashMode != null ? flashMode : "") {
                case Camera.Parameters.FLASH_MODE_AUTO:
                    if (!cameraSurfaceView.supportsFlashModeAuto()) {
                        flashMode = null;
                    }
                    break;

                case Camera.Parameters.FLASH_MODE_ON:
                    if (!cameraSurfaceView.supportsFlashModeOn()) {
                        flashMode = null;
                    }
                    break;

                case Camera.Parameters.FLASH_MODE_OFF:
                    if (!cameraSurfaceView.supportsFlashModeOff()) {
                        flashMode = null;
                    }
                    break;
            }
            if (flashMode == null) {
                if (autoFlashModeSupported) {
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                } else if (onFlashModeSupported) {
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                } else if (offFlashModeSupported) {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                }
            }
        } else {
            // The toggle button stays hidden when the camera reports none of the three modes.
            toggleFlashButton.setVisibility(View.GONE);
        }
    }



    @Override
    public void onSnapshotError(IOException destinationFileException, RuntimeException e) {
        // track the event with google analytics
        if (destinationFileException != null) {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_camera,
                    R.string.ga_action_error,
                    getString(R.string.ga_label_take_picture) + ": " + destinationFileException.getMessage(),
                    null,
                    getActivity()
            );
        } else if (e != null) {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_camera,
                    R.string.ga_action_error,
                    getString(R.string.ga_label_take_picture) + ": " + e.getMessage(),
                    null,
                    getActivity()
            );
        } else {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_camera,
                    R.string.ga_action_error,
                    R.string.ga_label_take_picture,
                    getActivity()
            );
        }

        // reset taking-picture flag so user can try again
        isTakingPicture = false;
    }



    /**
     * Switches to confirmation mode; the candidate is held until the user taps retake,
     * keep-and-add, keep-and-done or back.
     */
    @Override
    public void onSnapshotTaken(Snapshot imageThumbnail) {
        hideCameraControls();
        showPreviewUI();

        snapshotCandidate = imageThumbnail;
        inCameraMode = false;
        isTakingPicture = false;
    }



    /*
    Public methods
     */

    public void onCameraPermissionDenied(@StringRes int message) {
        // Records the denial, shows the given string resource as a long toast and asks the host to
        // finish with RESULT_CANCELED.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_take_a_picture,
                R.string.ga_action_request_permission_result,
                R.string.ga_label_camera_denied,
                getActivity()
        );

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onFinishedWithSnapshotFragment(Activity.RESULT_CANCELED);
        }
    }



    public void onCameraAndOrStoragePermissionsGranted() {
        // Events are sent only for the permissions that were pending; after that, all three flags
        // are cleared together.
        if (cameraPermissionNeeded) {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_take_a_picture,
                    R.string.ga_action_request_permission_result,
                    R.string.ga_label_camera_granted,
                    getActivity()
            );
        }
        if (storagePermissionNeeded) {
            GoogleAnalyticsHelper.sendEvent(
                    R.string.ga_category_take_a_picture,
                    R.string.ga_action_request_permission_result,
                    R.string.ga_label_storage_granted,
                    getActivity()
            );
        }

        cameraPermissionNeeded = false;
        storagePermissionNeeded = false;
        permissionsBeingRequested = false;

        // The camera restarts only in camera mode, and this path repeats onResume's intro check
        // and request.
        if (inCameraMode) {
            cameraSurfaceView.setQueueRetryCameraOpen();
            startCamera();

            if (isEnableNewToCyreNixScreen() && !newToCyreNixShown && !PreferencesHelper.getPrescriptionSnapshotNewToCyreNixSeen(getContext())) {
                if (listener != null) {
                    newToCyreNixShown = true;
                    listener.onRequestShowPrescriptionSnapshotNewToCyreNix();
                }
            }
        }
    }



    /**
     * Marks the intro as seen and hides it. Then it either resumes a pending permission request or
     * shows the controls if the camera is already running.
     */
    public void onNewToCyreNixAccepted() {
        if (listener != null) {
            listener.onRequestSavePrescriptionSnapshotNewToCyreNixSeen();
            listener.onRequestHidePrescriptionSnapshotNewToCyreNix();
        }

        if (cameraPermissionNeeded || storagePermissionNeeded) {
            permissionsBeingRequested = true;
            listener.onRequestCameraAndOrStoragePermissions(cameraPermissionNeeded, storagePermissionNeeded);
        } else if (cameraSurfaceView.isCameraStarted()) {
            showCameraControls();
        }
    }



    /**
     * Restarts the preview without changing inCameraMode.
     */
    public void onSnapshotDisplayClosed() {
        startCamera();
    }



    public void onStoragePermissionDenied(@StringRes int message) {
        // Follows the same flow as onCameraPermissionDenied, but records the storage denial
        // instead.
        GoogleAnalyticsHelper.sendEvent(
                R.string.ga_category_take_a_picture,
                R.string.ga_action_request_permission_result,
                R.string.ga_label_storage_denied,
                getActivity()
        );

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        if (listener != null) {
            listener.onFinishedWithSnapshotFragment(Activity.RESULT_CANCELED);
        }
    }



    /**
     * A count of 0 or less is passed as null so no badge is shown; for example, 0 becomes null,
     * while 2 stays 2.
     */
    public void setSnapshotThumbnail(Snapshot imageThumbnail, int thumbnailCount) {
        snapshotThumbnailContainerView.setThumbnailFromSnapshot(imageThumbnail);

        Integer thumbnailCountDisplay = null;
        if (thumbnailCount > 0) {
            thumbnailCountDisplay = thumbnailCount;
        }
        snapshotThumbnailContainerView.setThumbnailCount(thumbnailCountDisplay);
    }



    public void startCamera() {
        cameraSurfaceView.startCamera();
    }



    public void stopCamera() {
        cameraSurfaceView.stopCamera();
    }



    /**
     * Unlike setSnapshotThumbnail, the count is passed as given, including 0.
     */
    public void updateSnapshotThumbnailArea(Snapshot imageThumbnail, int thumbnailCount) {
        snapshotThumbnailContainerView.setThumbnailFromSnapshot(imageThumbnail);
        snapshotThumbnailContainerView.setThumbnailCount(thumbnailCount);
    }



    /*
    Private methods
     */

    private void acceptSnapshot() {
        // hand the accepted snapshot to the listener
        if (listener != null) {
            listener.onSnapshotAccepted(snapshotCandidate);
        }
        // The candidate is cleared whether or not a listener exists, so a later back press does
        // not call remove on an accepted snapshot.
        snapshotCandidate = null;

        hidePreviewUI();

        // Returning to camera mode means onPause stops the camera again and onResume restarts it.
        inCameraMode = true;
        startCamera(); // restart camera
    }



    private void acceptSnapshotAndContinue() {
        // The panel is hidden, but inCameraMode stays false and the camera is not restarted;
        // onSnapshotDisplayClosed can restart it later.
        hidePreviewUI();

        if (listener != null) {
            listener.onSnapshotAcceptedWithContinue(snapshotCandidate);
        }
        snapshotCandidate = null;
    }



    private void checkCameraAndStoragePermissions() {
        // get camera permission
        boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(
                getContext(),
                android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED;
        // The flags are only ever raised here, never lowered; lowering them is left to
        // onCameraAndOrStoragePermissionsGranted.
        if (!cameraPermissionGranted) {
            cameraPermissionNeeded = true;
        }

        // get write external storage permission (only checked below Android SDK version 19)
        boolean writeExternalStoragePermission = (Build.VERSION.SDK_INT >= 19) ||
                ContextCompat.checkSelfPermission(
                        getContext(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED;
        if (!writeExternalStoragePermission) {
            storagePermissionNeeded = true;
        }
    }



    /**
     * Expects a non-null candidate. This holds because the retake button lives in the confirmation
     * panel, which is shown only after onSnapshotTaken has stored one.
     */
    private void discardSnapshotCandidate() {
        // remove the candidate snapshot
        snapshotCandidate.remove();
        snapshotCandidate = null;

        hidePreviewUI();

        inCameraMode = true;
        startCamera(); // restart camera
    }



    private void hideCameraControls() {
        cameraControlsView.setVisibility(View.GONE);
    }



    private void hidePreviewUI() {
        confirmationView.setVisibility(View.GONE);
    }



    private boolean isEnableNewToCyreNixScreen() {
        // Missing arguments count as the intro being disabled.
        if (getArguments() == null) {
            return false;
        }

        return getArguments().getBoolean(ARG_SNAPSHOT_ENABLENEWTOSNAPRXSCREEN, false);
    }



    private void onSnapshotThumbnailClicked() {
        if (listener != null) {
            listener.onSnapshotThumbnailClicked();
        }
    }



    private void showCameraControls() {
        cameraControlsView.setVisibility(View.VISIBLE);
    }



    private void showPreviewUI() {
        confirmationView.setVisibility(View.VISIBLE);
    }



    private void takePicture() {
        // Taps are ignored while a capture is in progress; the flag is cleared by onSnapshotTaken
        // or onSnapshotError. Because it is saved in instance state, it also survives recreation.
        if (!isTakingPicture) {
            isTakingPicture = true;

            cameraSurfaceView.takePicture();
        }
    }



    private void updateFlashToggleButton() {
        // A value outside the three constants leaves the current icon unchanged.
        switch (flashMode) {
            case Camera.Parameters.FLASH_MODE_ON:
                toggleFlashButton.setImageResource(R.drawable.ic_flash_on);
                break;

            case Camera.Parameters.FLASH_MODE_OFF:
                toggleFlashButton.setImageResource(R.drawable.ic_flash_off);
                break;

            case Camera.Parameters.FLASH_MODE_AUTO:
                toggleFlashButton.setImageResource(R.drawable.ic_flash_auto);
                break;
        }
    }

}
