/*
 * Lets an administrator register new pharmacies and review pharmacies that are awaiting approval.
 * The screen shows the pending list, fetched through an API operation. Tapping an entry or the
 * new-pharmacy button adds a PharmacyRegistrationFragment over the list. The fragment asks for
 * work through its EventListener callbacks, and the activity sends dialog answers, geocoding and
 * location results, camera and file-picker results and API outcomes back to it, looking it up by
 * tag. Two flags, pharmacyRegistrationFragmentOpen and isApproving, set only in the start and stop
 * helpers, drive back handling, the cancel dialog's wording and the toolbar. When launched with
 * the REGISTER_PHARMACY action, the activity finishes after a registration or a cancellation
 * instead of returning to the list.
 */
package com.valvovex.apps.android.cyrenix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.PhoneNumber;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.DatePickerDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.ApprovePharmacyOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPharmaciesToApproveOperation;
import com.valvovex.apps.android.cyrenix.operations.RegisterPharmacyOperation;
import com.valvovex.apps.android.cyrenix.views.PharmacyListItemView;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as the fragment's event listener, the list's click handler, the new-pharmacy button's click
 * handler and the swipe-to-refresh listener, so each of these routes back into this one object.
 */
public class PharmacyRegistrationActivity extends CyreNixActivity implements PharmacyRegistrationFragment.EventListener, AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Fragment tags passed to openDialog, one for each kind of dialog this screen opens.
     */
    private static String
            DIALOGTAG_CANCELREGISTERPHARMACY = "com.valvovex.tag.REGISTERPHARMACY",
            DIALOGTAG_CONFIRMREGISTERWITHOUTGEOLOCATION = "com.valvovex.tag.CONFIRMREGISTERWITHOUTGEOLOCATION",
            DIALOGTAG_CONFIRMCURRENTLOCATIONUNKNOWN = "com.valvovex.tag.CONFIRMCURRENTLOCATIONUNKNOWN",
            DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD = "com.valvovex.tag.NOCAMERAAVAILABLECHOOSEFILEINSTEAD";

    /**
     * Pending pharmacies shown by the adapter. Null means not fetched yet or a fetch in progress,
     * and the adapter treats null as an empty list.
     */
    @InstanceState(elementType = Resource.class)
    private List<Resource> pharmacies;
    /**
     * isApproving is true while the form shows an existing pharmacy and false for a new
     * registration. pharmacyRegistrationFragmentOpen tracks whether the form has been added. Both
     * are written only in startPharmacyRegistrationFragment and stopPharmacyRegistrationFragment.
     */
    @InstanceState
    private boolean
            isApproving,
            pharmacyRegistrationFragmentOpen;
    /**
     * File that the camera app writes the license photo into. It is created in startCameraActivity
     * and cleared in the camera branch of processActivityResult.
     */
    @InstanceState
    private File temporaryLicenseImageFile;

    private ListView pharmacyRegistrationListView;
    private PharmacyRegistrationListAdapter pharmacyRegistrationListAdapter;
    private View loadingOverlayView;
    private ImageView newPharmacyButton;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() below only schedules closing, so the layout setup that follows still runs
        // during this call.
        super.onCreate(savedInstanceState);

        // Ensure we're logged in as admin
        if (getAuthenticatedUser() == null || !getAuthenticatedUser().hasRole(IPerson.Role.Administrator)) {
            finish();
        }

        // Setup layout
        setContentView(R.layout.activity_register_pharmacy);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        initializeHeader();

        // Setup adapter
        pharmacyRegistrationListAdapter = new PharmacyRegistrationListAdapter();

        // Setup ListView
        pharmacyRegistrationListView = (ListView) findViewById(R.id.drawerlistview);
        // The empty view also shows while pharmacies is null during loading, because getCount then
        // returns 0.
        pharmacyRegistrationListView.setEmptyView(findViewById(R.id.textview_no_pharmacies));
        pharmacyRegistrationListView.setAdapter(pharmacyRegistrationListAdapter);
        pharmacyRegistrationListView.setOnItemClickListener(this);

        // Init
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        newPharmacyButton = (ImageView) findViewById(R.id.button_newpharmacy);
        newPharmacyButton.setOnClickListener(this);
        // Whether the button is shown comes from what the API entry point allows, so users without
        // that right get no button.
        updateNewPharmacyButton();
        loadingOverlayView = findViewById(R.id.loadingoverlay);

        // Only on a fresh start: after recreation the FragmentManager brings back any fragment
        // that was open, so adding it again here would stack a second form.
        if (savedInstanceState == null && getIntent() != null && getIntent().getAction() != null) { // If we are NOT restoring from bundle
            switch (getIntent().getAction()) {
                case "com.valvovex.intent.action.REGISTER_PHARMACY": // Opened for a new pharmacy registration
                    startPharmacyRegistrationFragment(null);
                    break;
            }
        }
        // Opened without the register action (the drawer's registration requests): the list of
        // pharmacies awaiting approval.
        if (!isRegisterPharmacyIntentAction() && pharmacies == null) {
            // Skipped when a list is already present, so an existing list is not thrown away and
            // reloaded.
            fetchPharmacies();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRecreateRequested()) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // While the form is open, Up asks before discarding it. On the list it closes the
                // activity with RESULT_OK.
                if (pharmacyRegistrationFragmentOpen) openConfirmCancelDialog();
                else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.menuitem_cancel:
                openConfirmCancelDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void updateOptionsMenu(Menu menu) {
        // The toolbar is visible only while the form is open. Its title depends on isApproving.
        // This runs again whenever the fragment reports pause or resume, which invalidates the
        // menu.
        if (pharmacyRegistrationFragmentOpen) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            menu.findItem(R.id.menuitem_cancel).setVisible(true);
            if (isApproving) setTitle(R.string.text_approve_pharmacy);
            else setTitle(R.string.text_register_pharmacy);
            getSupportActionBar().show();
        } else {
            menu.findItem(R.id.menuitem_cancel).setVisible(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel menu item while the form is open.
        if (pharmacyRegistrationFragmentOpen) {
            openConfirmCancelDialog();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_newpharmacy:
                startPharmacyRegistrationFragment(null);
                break;
        }
    }

    @Override
    public void onDialogCanceled(int requestCode) {
        switch (requestCode) {
            // Dismissing the result dialog counts the same as pressing OK: the activity closes
            // with RESULT_OK.
            case Constants.DIALOGCODE_OK: // Registration result dialog
                setResult(RESULT_OK);
                finish();
                break;
            // Dismissing the location-unknown dialog is treated as a refusal, the same as not
            // confirming it.
            case Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN: // Confirm current location unknown
                PharmacyRegistrationFragment frag1 = getPharmacyRegistrationFragment();
                if (frag1 != null) frag1.onCurrentLocationUnknownRejected();
                break;
            default:
                super.onDialogCanceled(requestCode);
                break;
        }
    }

    @Override
    public void onDialogNegativeAction(int requestCode, Bundle args) {
        switch (requestCode) {
            // The negative button of this dialog is labelled as fixing the address, so the
            // fragment is told the user refused to register without geolocation.
            case Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION: // Confirm register without geolocation
                PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onRegisterWithoutGeolocationRefused();
                break;
            default:
                super.onDialogNegativeAction(requestCode, args);
                break;
        }
    }

    @Override
    public void onDialogPositiveAction(int requestCode, Bundle args) {
        PharmacyRegistrationFragment frag;
        switch (requestCode) {
            case Constants.DIALOGCODE_CANCELREGISTERPHARMACY: // Confirm cancel
                // In register-action mode the whole activity ends with RESULT_CANCELED. Otherwise
                // only the form is removed, which reveals the pending list again.
                if (isRegisterPharmacyIntentAction()) { // When the user attempts to cancel the registration process and we were originally opened to register the pharmacy
                    setResult(RESULT_CANCELED);
                    finish();
                } else stopPharmacyRegistrationFragment();
                break;
            case Constants.DIALOGCODE_OK: // Registration result dialog
                setResult(RESULT_OK);
                finish();
                break;
            case Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION: // Confirm register without geolocation
                frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onRegisterWithoutGeolocationAccepted();
                break;
            case Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN: // Confirm current location unknown
                frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onCurrentLocationUnknownConfirmed();
                break;
            // 24 is the request code given to DatePickerDialogFragment in
            // onRequestDatePickerDialog; the two values must stay equal, or picked dates never
            // reach the fragment.
            case 24: // Date picker
                frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onDatePicked(DatePickerDialogFragment.getSelectedDate(args));
                break;
            // The user accepted choosing a file after the camera could not be used.
            case R.id.dialogCode_cameraAppUnavailable:
                startFilePickerActivity();
                break;
            default:
                super.onDialogPositiveAction(requestCode, args);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose resource allows a GET open the approval form; other taps are ignored.
        if (parent == pharmacyRegistrationListView) {
            Resource pharmacy = (Resource) parent.getItemAtPosition(position);
            if (pharmacy.canGet()) {
                // Start PharmacyRegistrationFragment and pass the Pharmacy
                startPharmacyRegistrationFragment(pharmacy);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("com.valvovex.intent.action.REGISTER_PHARMACY".equals(intent.getAction())) {
            // A repeated register intent does not replace a form that is already open.
            if (!pharmacyRegistrationFragmentOpen) {
                startPharmacyRegistrationFragment(null);
            }
        }
    }

    @Override
    public void onPharmacyApproved(Resource pharmacy) {
        // Closes the form, then removes the approved entry from the cached list and redraws,
        // without fetching again.
        stopPharmacyRegistrationFragment();
        Toast.makeText(this, getString(R.string.text_pharmacy_approved_toast, pharmacy.getDataForProperty("name")), Toast.LENGTH_LONG).show();
        pharmacies.remove(pharmacy);
        refreshPharmaciesList();
    }

    @Override
    public void onPharmacyRegistered(Resource pharmacy) {
        // In register-action mode a result dialog is shown; OK or dismissal then finishes the
        // activity (see the DIALOGCODE_OK cases). Boolean.valueOf is true only for the text "true"
        // in any case. So "true" gives the registered message with the name, while "false", null
        // or any other value gives the pending-approval message.
        if (isRegisterPharmacyIntentAction()) {
            openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_OK,
                    0,
                    null,
                    0,
                    Boolean.valueOf(pharmacy.getDataForProperty("active")).booleanValue()
                            ? getString(R.string.text_pharmacy_registered_toast, pharmacy.getDataForProperty("name"))
                            : getString(R.string.text_pharmacy_registered_pending_approval_toast),
                    R.string.text_ok,
                    0,
                    0,
                    true), "com.valvovex.tag.OK");
        } else {
            // In list mode the form just closes with a toast. The pending list is not reloaded.
            stopPharmacyRegistrationFragment();
            Toast.makeText(this, getString(R.string.text_pharmacy_registered_toast, pharmacy.getDataForProperty("name")), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because fetchPharmacies shows its own loading
        // overlay.
        swipeRefreshLayout.setRefreshing(false);
        fetchPharmacies();
    }

    @Override
    public void onRegistrationFragmentPaused() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onRegistrationFragmentResumed() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onRequestAddressGeocoding(String address) {
        // A null address means the fragment wants the device's current location instead of
        // geocoding the typed text.
        if (address == null) {
            requestUserLocation();
        } else
            requestAddressGeocoding(address);
    }

    @Override
    public void onRequestApprovePharmacy(Resource pharmacy, Entity referrer) {
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_APPROVE_PHARMACY, ApprovePharmacyOperation.class, ApprovePharmacyOperation.prepareInput(pharmacy, referrer), R.string.text_processing);
    }

    @Override
    public void onRequestChooseLicensePhotoFile() {
        startFilePickerActivity();
    }

    @Override
    public void onRequestConfirmCurrentLocationUnknown() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CONFIRMCURRENTLOCATIONUNKNOWN,
                0,
                null,
                R.string.text_confirm_register_pharmacy_current_location_unknown,
                null,
                R.string.text_ok,
                0,
                R.string.text_cancel,
                true), DIALOGTAG_CONFIRMCURRENTLOCATIONUNKNOWN);
    }

    @Override
    public void onRequestConfirmRegisterWithoutGeolocation() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_CONFIRMREGISTERWITHOUTGEOLOCATION,
                R.string.text_confirm_register_pharmacy_without_geolocation,
                null,
                R.string.text_confirm_register_pharmacy_without_geolocation_text,
                null,
                R.string.text_register_anyway,
                R.string.text_fix_my_address,
                0,
                true), DIALOGTAG_CONFIRMREGISTERWITHOUTGEOLOCATION);
    }

    @Override
    public void onRequestDatePickerDialog(Date date) {
        openDialog(DatePickerDialogFragment.newInstance(24, date), DatePickerDialogFragment.TAG);
    }

    @Override
    public void onRequestDisplayError(String errorText) {
        openAPIRequestErrorDialog(errorText, null);
    }

    @Override
    public void onRequestRegisterPharmacy(Entity pharmacy, Map<String, Uri> files) {
        // Ignored while a registration operation is still running, so repeated submits don't send
        // the same pharmacy twice.
        if (!isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY)) {
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY, RegisterPharmacyOperation.class, RegisterPharmacyOperation.prepareInput(pharmacy, files), R.string.text_processing);
        }
    }

    @Override
    public void onRequestTakeLicensePhoto() {
        startCameraActivity();
    }

    @Override
    public boolean requiresUserLocationSupport() {
        return true;
    }

    @Override
    protected void onAddressGeocodingError(IOException e) {
        // The geocoding callbacks below only forward to the form, and do nothing if it has already
        // been removed.
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        if (frag != null) frag.onAddressGeocodingError(e);
    }

    @Override
    protected void onAddressGeocodingReceived(Location addressLocation) {
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        if (frag != null) frag.onAddressGeocodingSuccess(addressLocation);
    }

    @Override
    protected void onAddressGeocodingUnknown() {
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        if (frag != null) frag.onAddressGeocodingUnknown();
    }

    @Override
    public void onAPIClientOperationFailure(int requestCode, IOException e, Entity entity) {
        switch (requestCode) {
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY: // Register pharmacy
                PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
                // The fragment gets the first chance to handle the error. If it is gone, or
                // returns false, the base class's default error handling runs.
                if (frag == null) {
                    super.onAPIClientOperationFailure(requestCode, e, entity);
                } else if (!frag.onRegistrationFailure(e, entity)) {
                    super.onAPIClientOperationFailure(requestCode, e, entity);
                }
                break;
            case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES_TO_APPROVE: // Fetch pharmacies to approve
                // Restores the button and hides the overlay before the generic error handling.
                // pharmacies stays null, so the list shows as empty.
                updateNewPharmacyButton();
                loadingOverlayView.setVisibility(View.GONE);
                super.onAPIClientOperationFailure(requestCode, e, entity);
                break;
            default:
                super.onAPIClientOperationFailure(requestCode, e, entity);
                break;
        }
    }

    @Override
    public void onAPIClientOperationSuccess(int requestCode, Bundle resultData) {
        switch (requestCode) {
            case Constants.APICLIENT_OPERATION_CODE_REGISTER_PHARMACY: // Register pharmacy
                PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onRegistrationSuccess(RegisterPharmacyOperation.getPharmacy(resultData, this));
                break;
            case Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES_TO_APPROVE: // Fetch pharmacies to approve
                // Replaces the whole cached list with the members of the returned collection.
                pharmacies = Utils.asResourceList(FetchPharmaciesToApproveOperation.getPharmacyCollection(resultData, this).getMembers());
                refreshPharmaciesList();
                loadingOverlayView.setVisibility(View.GONE);
                break;
            case Constants.APICLIENT_OPERATION_CODE_APPROVE_PHARMACY: // Approve pharmacy
                frag = getPharmacyRegistrationFragment();
                if (frag != null) frag.onApprovalSuccess(ApprovePharmacyOperation.getPharmacy(resultData, this));
                break;
            default:
                super.onAPIClientOperationSuccess(requestCode, resultData);
                break;
        }
    }

    @Override
    protected void onUserLocationReceived(Location userLocation) {
        super.onUserLocationReceived(userLocation);
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        // The device location is given to the fragment the same way as a geocoded address
        // location.
        if (frag != null) frag.onAddressGeocodingSuccess(userLocation);
    }

    @Override
    protected void onUserLocationUnknown() {
        super.onUserLocationUnknown();
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        if (frag != null) frag.onCurrentLocationUnknown();
    }

    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IntentsAndBundles.ACTIVITY_FILE_CHOOSER: // License image chosen from a file
                // The chosen file is opened only to check that its contents are an image. The
                // descriptor is closed after the check either way, and the fragment gets the URI
                // with a null file because there is no temporary file to hand over.
                if (RESULT_OK == resultCode) {
                    // Process chosen file
                    PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
                    if (frag != null) {
                        Uri licenseImageUri = data.getData();
                        ParcelFileDescriptor imageFd;
                        try {
                            imageFd = Utils.getFileDescriptorForUri(licenseImageUri, getContentResolver());
                        } catch (FileNotFoundException e) {
                            openErrorDialog(R.string.text_file_chosen_cannot_load);
                            return;
                        }
                        if (!Snapshot.isImageFile(imageFd.getFileDescriptor()))
                            openErrorDialog(R.string.text_file_chosen_not_an_image);
                        else
                            frag.onLicensePhotoTaken(licenseImageUri, null);
                        Utils.closeQuietly(imageFd);
                    }
                }
                break;
            case IntentsAndBundles.ACTIVITY_CAMERA: // License photo taken with the camera
                // Cancelled capture: the empty temporary file made in startCameraActivity is
                // deleted.
                if (RESULT_OK != resultCode) {
                    // Delete unused file
                    temporaryLicenseImageFile.delete();
                    temporaryLicenseImageFile = null;
                } else {
                    // Create scaled bitmap
                    Bitmap capturedImageScaledBitmap = Snapshot.createScaledBitmap(
                            temporaryLicenseImageFile,
                            getResources().getDimensionPixelSize(R.dimen.snapshot_max_width),
                            getResources().getDimensionPixelSize(R.dimen.snapshot_max_height)
                    );
                    // Save scaled bitmap
                    try {
                        Snapshot.bitmapToFile(capturedImageScaledBitmap, temporaryLicenseImageFile, true, this);
                    } catch (IOException e) {
                        if (CyreNixApplication.loggingEnabled)
                            Log.e("cyrenix.log.snapshot", e.getMessage());
                    }
                    // Process Snapshot
                    PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
                    if (frag != null)
                        frag.onLicensePhotoTaken(Utils.getUriForFile(temporaryLicenseImageFile, this), temporaryLicenseImageFile);
                    // The reference is cleared once the photo has been handed to the fragment.
                    temporaryLicenseImageFile = null;
                }
                break;
            default:
                super.processActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void fetchPharmacies() {
        // Clearing the list first makes the adapter count 0 while loading. The overlay stays
        // visible until the success or failure callback hides it.
        pharmacies = null;
        loadingOverlayView.setVisibility(View.VISIBLE);
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_PHARMACIES_TO_APPROVE, FetchPharmaciesToApproveOperation.class, null, 0);
    }

    private PharmacyRegistrationFragment getPharmacyRegistrationFragment() {
        // Looked up by tag each time instead of kept in a field, so a fragment the FragmentManager
        // re-created is still found. Returns null when no form is added.
        return (PharmacyRegistrationFragment) getSupportFragmentManager().findFragmentByTag(PharmacyRegistrationFragment.TAG);
    }

    private boolean isRegisterPharmacyIntentAction() {
        // The mode comes from the intent that launched the activity. It decides whether cancelling
        // or registering finishes the activity.
        return getIntent() != null && "com.valvovex.intent.action.REGISTER_PHARMACY".equals(getIntent().getAction());
    }

    private void openConfirmCancelDialog() {
        // Title and message switch between approval and registration wording based on isApproving.
        openDialog(ExtendedDialogFragment.newInstance(
                Constants.DIALOGCODE_CANCELREGISTERPHARMACY,
                isApproving ? R.string.text_cancel_approve_pharmacy : R.string.text_cancel_register_pharmacy,
                null,
                isApproving ? R.string.text_cancel_approve_pharmacy_are_you_sure : R.string.text_cancel_register_pharmacy_are_you_sure,
                null,
                R.string.text_yes,
                R.string.text_no,
                0,
                true
        ), DIALOGTAG_CANCELREGISTERPHARMACY);
    }

    private void refreshPharmaciesList() {
        // The adapter reads the pharmacies field directly, so notifying it is enough to redraw
        // after the list changes.
        pharmacyRegistrationListAdapter.notifyDataSetChanged();
    }

    private void startCameraActivity() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is used only if some app handles image capture and CAMERA permission is
        // already granted; this method never requests the permission. Otherwise a dialog offers
        // file picking, handled under dialogCode_cameraAppUnavailable in onDialogPositiveAction.
        if (takePicture.resolveActivity(getPackageManager()) != null &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            // Create temporary file for the photo to be taken
            Uri takenPhotoUri;
            // The camera writes the full-size photo to this file through EXTRA_OUTPUT, and the
            // camera app is granted access to its URI before launch.
            temporaryLicenseImageFile = Snapshot.getTempFile(this);
            takenPhotoUri = Utils.getUriForFile(temporaryLicenseImageFile, this);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, takenPhotoUri);
            Utils.grantFileUriPermissionsToCameraApp(takePicture, takenPhotoUri, this);

            startActivityForResult(takePicture, IntentsAndBundles.ACTIVITY_CAMERA);
        } else {
            openDialog(ErrorDialogFragment.newInstance(
                    R.id.dialogCode_cameraAppUnavailable,
                    0,
                    null,
                    R.string.text_camera_unavailable_choose_file_instead,
                    null,
                    R.string.text_yes,
                    R.string.text_no,
                    0,
                    true
            ), DIALOGTAG_NOCAMERAAVAILABLECHOOSEFILEINSTEAD);
        }
    }

    private void startFilePickerActivity() {
        Intent i = new Intent(this, FilePickerActivity.class);
        // One existing file only, with no folder creation. Browsing starts at the external storage
        // root.
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);    // File selection mode

        // Configure initial directory
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

        startActivityForResult(i, IntentsAndBundles.ACTIVITY_FILE_CHOOSER);
    }

    private void startPharmacyRegistrationFragment(Resource pharmacy) {
        PharmacyRegistrationFragment frag = PharmacyRegistrationFragment.newInstance(pharmacy);
        // The form is added on top of layout_top, not in place of it, so the list stays underneath
        // for when the form is removed. commit() runs the transaction later, while the flags below
        // change at once.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_top, frag, PharmacyRegistrationFragment.TAG).commit();
        pharmacyRegistrationFragmentOpen = true;
        // Passing a pharmacy means approving an existing entry; null means a new registration.
        isApproving = pharmacy != null;
    }

    private void stopPharmacyRegistrationFragment() {
        PharmacyRegistrationFragment frag = getPharmacyRegistrationFragment();
        // Removes the form if present; the flags are reset even when no fragment was found.
        if (frag != null) getSupportFragmentManager().beginTransaction().remove(frag).commit();
        pharmacyRegistrationFragmentOpen = false;
        isApproving = false;
    }

    private void updateNewPharmacyButton() {
        // When allowed, both the footer gradient and the button are shown; otherwise only the
        // button is hidden.
        if (UserHelper.canRegisterPharmacies(Utils.getAPIClient(this).getEntryPoint())) {
            findViewById(R.id.pharmacylist_foot_gradient).setVisibility(View.VISIBLE);
            newPharmacyButton.setVisibility(View.VISIBLE);
        } else newPharmacyButton.setVisibility(View.GONE);
    }


    // PRIVATE INNER CLASSES

    private class PharmacyRegistrationListAdapter extends BaseAdapter implements PharmacyListItemView.EventListener {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows its empty view.
            return pharmacies != null ? pharmacies.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return pharmacies != null ? pharmacies.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable once the list is refetched
            // or an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PharmacyListItemView v;
            // Recycled rows are reused when available and only new rows are inflated.
            if (convertView == null) {
                v = (PharmacyListItemView) getLayoutInflater().inflate(R.layout.layout_listitem_pharmacy, parent, false);
            } else
                v = (PharmacyListItemView) convertView;

            v.setPharmacy((Resource) getItem(position), null, null, null, true, false, false);
            v.showOfferedDiscount(false);
            // Every row reports to this adapter, and each callback carries the pharmacy that was
            // clicked.
            v.setEventListener(this);

            return v;
        }

        @Override
        public void onCallClicked(Resource pharmacy) {
            // The stored telephone value is parsed and formatted, then passed to the dialer.
            PhoneNumber phone = PhoneNumber.parseStandard(pharmacy.getDataForProperty("telephone"));
            String phoneNumberFormatted = phone.format(true, false, PharmacyRegistrationActivity.this);
            launchDialer(phoneNumberFormatted);
        }

        @Override
        public void onMapClicked(Resource pharmacy) {
        }

    }
}
