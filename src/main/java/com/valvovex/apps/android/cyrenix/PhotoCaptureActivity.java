/*
 * Drives a camera capture fragment and a snapshot display fragment, showing the display fragment
 * only while snapshots are reviewed and stopping or restarting the camera to match. It keeps an
 * ordered list of snapshots whose ids equal their positions, plus a list of removed snapshots.
 * Both lists go back to the caller as parcelable extras whenever the result is OK. An accepted
 * snapshot is appended and handed to the base activity for processing, which calls back
 * onSnapshotProcessed. At that point the activity either refreshes the thumbnail or finishes. A
 * deletion waits for a confirmation dialog, with the snapshot parked in a field until the dialog
 * answers.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.client.rest.CollectionResource;
import com.valvovex.client.rest.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for capturing photos of a prescription using the device camera
 */
public class PhotoCaptureActivity extends CyreNixActivity
        implements PrescriptionSnapshotFragment.EventListener, SnapshotDisplayFragment.EventListener {

    /**
     * Tag under which the delete-confirmation dialog is opened.
     */
    private static final String DIALOGTAG_CONFIRMDELETEPHOTO = "com.valvovex.tag.DIALOGTAG_CONFIRMDELETEPHOTO";  //$NON-NLS-Long-1$
    private PrescriptionSnapshotFragment photoCaptureFragment;
    private SnapshotDisplayFragment photoDisplayFragment;
    /**
     * Current snapshots in capture order; each snapshot's id is kept equal to its index by
     * onSnapshotAccepted and by the renumbering in deleteSnapshot.
     */
    @InstanceState(elementType = Snapshot.class)
    private List<Snapshot> snapshots;
    /**
     * Created lazily by the first deletion, so it stays null until a snapshot is removed.
     */
    @InstanceState(elementType = Snapshot.class)
    private List<Snapshot> snapshotsToDelete;
    /**
     * Set only by onSnapshotAcceptedWithContinue and read in onSnapshotProcessed to decide whether
     * to finish.
     */
    @InstanceState
    private boolean finishActivityAfterSnapshotProcessed;
    /**
     * Mirrors whether the display fragment is visible; onCreate, onBackPressed and the show/hide
     * helpers keep it in step with the view.
     */
    @InstanceState
    private boolean displayFragmentShown;
    /**
     * Holds the snapshot between opening the confirmation dialog and its answer; both the positive
     * and the cancel paths set it back to null.
     */
    @InstanceState
    private Snapshot snapshotPendingDeleteConfirmation;

    //region Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_capture);

        ButterKnife.bind(this);

        photoCaptureFragment = (PrescriptionSnapshotFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_photo_capture);

        photoDisplayFragment = (SnapshotDisplayFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_photo_display);

        photoDisplayFragment.setAllowBack(true);

        // The intent extra seeds the list only on a fresh start. On recreation the code relies on
        // super.onCreate having restored the annotated fields, because snapshots.size() is read
        // further down.
        if (savedInstanceState == null) {
            List<Snapshot> intentSnapshots = null;

            if (getIntent() != null) {
                intentSnapshots = getIntent().getParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS");
            }

            if (intentSnapshots != null) {
                snapshots = intentSnapshots;

            } else {
                snapshots = new ArrayList<>();
            }
        }

        // Reapplies the saved visibility after recreation, so the display fragment stays open or
        // closed as it was.
        if (!displayFragmentShown) {
            photoDisplayFragment.getView().setVisibility(View.GONE);

        } else {
            photoDisplayFragment.getView().setVisibility(View.VISIBLE);
        }

        int size = snapshots.size();

        // The thumbnail shows the newest snapshot with the total count; for example, three
        // snapshots pass snapshots.get(2) and 3.
        if (size > 0) {
            Snapshot last = snapshots.get(size - 1);
            photoCaptureFragment.updateSnapshotThumbnailArea(last, size);
        }
    }

    @Override
    public void onBackPressed() {
        //See if the snapshot display fragment is currently
        //displayed. If so, hide it, instead of finishing
        //the activity
        if (displayFragmentShown) {
            // While reviewing snapshots, back returns to the camera instead of leaving the
            // activity.
            hidePhotoDisplayFragment();

        } else {
            // Leaving by back still returns RESULT_OK with both lists, set before
            // super.onBackPressed() finishes the activity.
            setSnapshotResult();

            super.onBackPressed();
        }
    }
    //endregion

    //region Options menu methods

    @Override
    protected void updateOptionsMenu(Menu menu) {
        setTitle(R.string.title_activity_photo_capture);
        // Up navigation is enabled on the action bar, which is also forced visible here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
    }
    //endregion

    //region Private methods

    private void deleteSnapshot(Snapshot snapshot) {
        // Find index0 of given snapshot to delete
        int index0 = snapshots.indexOf(snapshot);

        // indexOf gives -1 for a snapshot not in the list, and then nothing changes.
        if (index0 > -1) {
            snapshots.remove(index0);
            // The removed snapshot is given id -1 before it joins the delete list, so it no longer
            // shares an id with any live snapshot.
            snapshot.setId(-1);

            //Register the snapshot for deletion
            if (snapshotsToDelete == null) {
                snapshotsToDelete = new ArrayList<Snapshot>();
            }

            snapshotsToDelete.add(snapshot);

            int size = snapshots.size();

            if (size > 0) {
                // Refresh cached snapshot display fragment
                photoDisplayFragment.setData(null, null, snapshots, Math.max(0, index0 - 1), true);

                //Update IDs
                for (int i = 0; i < size; i++) {
                    // Renumbering closes the gap left by the removal; ids 0,1,2,3 with index 1
                    // deleted leave 0,2,3, which become 0,1,2.
                    snapshots.get(i).setId(i);
                }

                // Set thumbnail with last snapshot, if any left
                photoCaptureFragment.setSnapshotThumbnail(snapshots.get(size - 1), size);

            } else {
                //No more snapshots, so remove the thumbnail and return to
                //the camera view
                photoCaptureFragment.setSnapshotThumbnail(null, 0);

                // With the list empty there is nothing left to review, so the display closes and
                // the camera restarts.
                hidePhotoDisplayFragment();
            }
        }
    }

    /**
     * Hiding the display restarts the camera, the reverse of showPhotoDisplayFragment.
     */
    private void hidePhotoDisplayFragment() {
        photoDisplayFragment.getView().setVisibility(View.GONE);
        photoCaptureFragment.startCamera();

        displayFragmentShown = false;
    }

    /**
     * The result is always RESULT_OK and carries both the remaining and the removed snapshots, so
     * the caller can reconcile its own copy.
     */
    private void setSnapshotResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTS", Utils.asArrayList(snapshots));
        intent.putParcelableArrayListExtra("com.valvovex.extra.SNAPSHOTSTODELETE", Utils.asArrayList(snapshotsToDelete));
        setResult(RESULT_OK, intent);
    }

    /**
     * The camera stops before the display appears, and review always starts at the first snapshot.
     */
    private void showPhotoDisplayFragment() {
        photoCaptureFragment.stopCamera();
        photoDisplayFragment.setData(null, null, snapshots, 0, true);
        photoDisplayFragment.getView().setVisibility(View.VISIBLE);

        displayFragmentShown = true;
    }
    //endregion

    //region CyreNixActivity overrides

    @Override
    protected boolean requiresSnapshotSupport() {
        return true;
    }

    @Override
    protected void onCameraAndStoragePermissionsGranted() {
        // Permission outcomes from the base activity are forwarded to the capture fragment, which
        // owns the camera; the denial paths pass the message resource to show.
        photoCaptureFragment.onCameraAndOrStoragePermissionsGranted();
    }

    @Override
    protected void onCameraPermissionDenied() {
        photoCaptureFragment.onCameraPermissionDenied(R.string.text_cyrenix_requires_camera_toast_medical);
    }

    @Override
    protected void onSnapshotLoaded(Snapshot snapshot) {
        //Display the loaded snapshot
        photoDisplayFragment.onSnapshotLoaded(snapshot);
    }

    /**
     * The processed version replaces its entry in the list through Utils.replaceSnapshot before
     * the list is returned or counted.
     */
    @Override
    protected void onSnapshotProcessed(Snapshot snapshot) {
        Utils.replaceSnapshot(snapshot, snapshots);

        // When the snapshot was accepted with continue, processing completion ends the activity
        // with the current lists instead of going back to capture.
        if (finishActivityAfterSnapshotProcessed) {
            setSnapshotResult();

            finish();

        } else {
            //Set the recently processed snapshot thumbnail
            photoCaptureFragment.updateSnapshotThumbnailArea(snapshot, snapshots.size());
        }
    }

    @Override
    protected void onStoragePermissionDenied() {
        photoCaptureFragment.onStoragePermissionDenied(R.string.text_cyrenix_requires_storage_toast_medical);
    }
    //endregion

    //region PrescriptionSnapshotFragment.EventListener methods

    @Override
    public void onCameraUnavailable() {
        //Display the 'requires a camera' toast, and
        //finish the activity
        Toast.makeText(this, R.string.text_cyrenix_requires_camera_toast_medical, Toast.LENGTH_LONG).show();
        // Without a camera the activity cannot do its job, so it exits with RESULT_CANCELED and no
        // snapshot data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onFinishedWithSnapshotFragment(int resultCode) {
        // Only RESULT_OK carries the snapshot lists; any other code goes back as it is, with no
        // intent.
        if (resultCode == RESULT_OK) {
            setSnapshotResult();

        } else {
            //Otherwise don't return anything
            setResult(resultCode);
        }

        finish();
    }

    @Override
    public void onRequestCameraAndOrStoragePermissions(boolean includeCamera, boolean includeStorage) {
        requestCameraAndOrStoragePermissions(includeCamera,
                R.string.text_cyrenix_requires_camera_medical,
                includeStorage,
                R.string.text_cyrenix_requires_storage_medical);
    }

    @Override
    public void onRequestDeleteSnapshot(Snapshot snapshot) {
        snapshotPendingDeleteConfirmation = snapshot;

        // The dialog code is what routes the answer to the confirmDeletePhoto cases in
        // onDialogCanceled and onDialogPositiveAction.
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_confirmDeletePhoto,
                        R.string.text_dialog_confirm_delete_photo_title,
                        null,
                        R.string.text_dialog_confirm_delete_photo,
                        null,
                        R.string.text_yes,
                        0,
                        R.string.text_no,
                        true),
                DIALOGTAG_CONFIRMDELETEPHOTO);
    }

    @Override
    public void onRequestLoadSnapshot(Snapshot snapshot) {
        loadSnapshot(snapshot);
    }

    @Override
    public void onSnapshotAccepted(Snapshot snapshot) {
        // Appending and then using size - 1 makes the id equal the new index; with two snapshots
        // already present the new one gets id 2.
        snapshots.add(snapshot);
        snapshot.setId(snapshots.size() - 1);

        processSnapshot(snapshot);
    }

    @Override
    public void onSnapshotAcceptedWithContinue(Snapshot snapshot) {
        // processSnapshot starts inside this call before the finish flag is set, so finishing
        // depends on onSnapshotProcessed arriving after this method returns.
        onSnapshotAccepted(snapshot);

        //Set field indicating we are to
        //close this activity after the newly
        //accepted snapshot is processed
        finishActivityAfterSnapshotProcessed = true;
    }

    @Override
    public void onSnapshotThumbnailClicked() {
        showPhotoDisplayFragment();
    }

    @Override
    public void onRequestFetchPrescriptionWithSnapshots(Uri uri) {
        //The activity does nothing in its capturing snapshots mode
    }

    @Override
    public void onRequestShowPrescriptionSnapshotNewToCyreNix() {
        //No-op
    }

    @Override
    public void onRequestHidePrescriptionSnapshotNewToCyreNix() {
        //No-op
    }

    @Override
    public void onRequestSavePrescriptionSnapshotNewToCyreNixSeen() {
        //No-op
    }

    @Override
    public void onRequestInitiateNewOrder(Resource prescription, CollectionResource allPrescriptions) {
        //No-op
    }
    //endregion

    //region SnapshotDisplayFragment.EventListener

    @Override
    public void onRequestShareSnapshot(Snapshot snapshot) {
        // Not implemented
    }

    @Override
    public void onSnapshotDisplayFragmentBackClicked(SnapshotDisplayFragment fragment) {
        hidePhotoDisplayFragment();
    }
    //endregion

    //region SnapshotFragment.EventListener

    @Override
    public void onSnapshotZoomed() {
        // Not implemented
    }

    @Override
    public void onSnapshotUnzoomed() {
        // Not implemented
    }
    //endregion

    //region Dialog callbacks

    @Override
    public void onDialogCanceled(int dialogID) {
        switch (dialogID) {
            // Cancelling drops the pending snapshot and leaves the list untouched.
            case R.id.dialogCode_confirmDeletePhoto:
                //Reset delete pending snapshot
                snapshotPendingDeleteConfirmation = null;

                break;

            default:
                super.onDialogCanceled(dialogID);
        }
    }

    @Override
    public void onDialogPositiveAction(int dialogID, Bundle params) {
        switch (dialogID) {
            case R.id.dialogCode_confirmDeletePhoto:
                //Extract the pending snapshot to delete, and reset it
                Snapshot deleteSnapshot = snapshotPendingDeleteConfirmation;
                snapshotPendingDeleteConfirmation = null;

                deleteSnapshot(deleteSnapshot);

                break;

            default:
                // Dialogs this activity did not open are handed to the base activity.
                super.onDialogPositiveAction(dialogID, params);
        }
    }
    //endregion
}
