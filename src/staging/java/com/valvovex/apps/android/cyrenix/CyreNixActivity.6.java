package com.valvovex.apps.android.cyrenix;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableListOfSerializableWrapper;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.RefreshUserAccountPropertiesOperation;
import com.valvovex.apps.android.cyrenix.operations.RegisterForNotificationsOperation;
import com.valvovex.apps.android.cyrenix.operations.RequestOTPOperation;
import com.valvovex.apps.android.cyrenix.operations.SearchProductsOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;
import dagger.android.HasAndroidInjector;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import java.util.List;

import javax.inject.Inject;

public abstract class CyreNixActivity
                extends AppCompatActivity
                implements HasAndroidInjector,
                    APIClientActivityBridge.Delegate,
                    DrawerLayout.DrawerListener,
                    SignonAwareFragment.EventListener,
                    RegistrationAwareFragment.EventListener,
                    NavigationDrawer.EventListener,
                    ExtendedDialogFragment.EventListener,
                    HeaderView.EventListener,
                    HeaderNewView.EventListener,
                    ViewTreeObserver.OnGlobalLayoutListener,
                    ThirdPartyProviderRegistrationDialogFragment.EventListener,
                    GoogleApiClient.ConnectionCallbacks,
                    GoogleApiClient.OnConnectionFailedListener {

    /*
     * instance variables
     */
    @Inject
    protected CyreNixApplication app;
    @InstanceState
    private boolean cameraPermissionNeeded;
    @InstanceState
    private int cameraPermissionRationaleTextResId;
    private GoogleApiClient gpSignInClient;
    @Inject
    protected RequestRegistry requestRegistry;
    @InstanceState
    private int qrCodeReaderRequestCode;
    @InstanceState
    private boolean storagePermissionNeeded;
    @InstanceState
    private int storagePermissionRationaleTextResId;
    /**
     * Starts as false, so subscribers see "not resumed" until a true value is emitted.
     */
    private final BehaviorSubject<Boolean> resumedSubject = BehaviorSubject.createDefault(false);

    /**
     * Routes each permission result to its handler by the request code passed to
     * requestPermissions(): 211 for location, 216 for camera and/or storage, 221 for internet and
     * 226 for write-external-storage. A code not listed here is ignored. A new request code needs
     * both a request call and a case here.
     */
    protected void processPermissionsResult(int permsRequestCode, @NonNull String[] permissions,
                    @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            // Location counts as granted if either of the first two requested permissions was
            // granted. Granting only one of the two still leads to requestUserLocation().
            case 211:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                                || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_location_granted, this);
                    requestUserLocation();
                } else {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_location_denied, this);
                    onUserLocationUnknown();
                }
                break;
            // All three camera/storage variants share code 216, so the results are matched by
            // permission name rather than by position. The first denied permission decides which
            // denial handler runs, and nothing after it is examined.
            // onCameraAndStoragePermissionsGranted() runs only if the loop finds no denied
            // permission.
            case 216:
                int permIndex = 0;
                for (String perm : permissions) {
                    switch (perm) {
                        case Manifest.permission.CAMERA:
                            if (grantResults[permIndex] != PackageManager.PERMISSION_GRANTED) {
                                onCameraPermissionDenied();
                                return;
                            }
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            if (grantResults[permIndex] != PackageManager.PERMISSION_GRANTED) {
                                onStoragePermissionDenied();
                                return;
                            }
                            break;
                    }
                    // permIndex keeps permissions[] and grantResults[] aligned. It must advance
                    // for every entry, including permissions this switch does not recognize.
                    permIndex++;
                }
                onCameraAndStoragePermissionsGranted();
                break;
            case 221:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_enable_internet_granted, this);
                    onInternetAccessGranted();
                } else {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_enable_internet_denied, this);
                    onInternetAccessDenied();
                }
                break;
            case 226:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_enable_write_external_storage_granted,
                                    this);
                    onWriteExternalStorageAccessGranted();
                } else {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                                    R.string.ga_action_request_permission_result,
                                    R.string.ga_label_enable_write_external_storage_denied,
                                    this);
                    onWriteExternalStorageAccessDenied();
                }
                break;
        }
    }

    /**
     * Hands the snapshot to SnapshotIntentService with operation code 1. Image quality comes from
     * a resource, so it can be tuned without code changes. The service runs asynchronously, so the
     * snapshot is not processed when this returns.
     */
    protected void processSnapshot(Snapshot snapshot) {
        final Intent snapshotIntentService =
                        new Intent(CyreNixActivity.this, SnapshotIntentService.class);
        snapshotIntentService.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_PROCESS");
        snapshotIntentService.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", 1);
        snapshotIntentService.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        snapshotIntentService.putExtra("com.valvovex.extra.SNAPSHOT_COMPRESSION",
                        getResources().getInteger(R.integer.snapshot_image_quality_patientphotos));
        startService(snapshotIntentService);
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.snapshot",
                            "invoked processSnapshot() for snapshot; id: " + snapshot.getId());
        }
    }

    /**
     * Put the specified {@link Entity} into the provided {@link Bundle} instance, using the
     * specified key. This is a convenience helper to make it easier to add instances of
     * {@link Serializable} (but not {@link Parcelable}) to a {@link Bundle}.
     * 
     * @param bundle the {@link Bundle} instance to put the {@link Entity} instance into
     * @param key the key to use when putting the {@link Entity} into the {@link Bundle}
     * @param model the {@link Entity} instance to put into the {@link Bundle}
     */
    protected void putEntityForKey(@NonNull Bundle bundle, @NonNull String key,
                    @Nullable Entity model) {
        // A null model leaves the key absent rather than storing null. Readers must treat a
        // missing key as "no entity".
        if (model != null) {
            bundle.putSerializable(key, model);
        }
    }

    /**
     * Put the specified {@link Entity} into the provided {@link Intent} instance, using the
     * specified key. This is a convenience helper to make it easier to add instances of
     * {@link Entity} instances to an {@link Intent}.
     * 
     * @param intent the {@link Intent} instance to put the {@link Entity} instance into
     * @param key the key to use when putting the {@link Entity} into the {@link Intent}
     * @param model the {@link Entity} instance to put into the {@link Intent}
     */
    protected void putEntityForKey(@NonNull Intent intent, @NonNull String key,
                    @Nullable Entity model) {
        if (model != null) {
            // Entity is stored as a Serializable extra, so the reader gets a separate deserialized
            // copy.
            intent.putExtra(key, model);
        }
    }

    /**
     * Put the specified {@link List} of {@link Entity} instances into the provided {@link Bundle}
     * instance, using the specified key. This is a convenience helper to make it easier to add
     * {@link List} instances (whose elements are instances of {@link Serializable}, but not
     * {@link Parcelable}) to a {@link Bundle}.
     * 
     * @param bundle the {@link Bundle} instance to put the {@link Entity} instances into
     * @param key the key to use when putting the {@link List} elements into the {@link Bundle}
     * @param models the {@link List} of {@link Entity} instances to put into the {@link Bundle}
     */
    protected void putEntitiesForKey(@NonNull Bundle bundle, @NonNull String key,
                    @Nullable List<? extends Entity> models) {
        if (models != null) {
            // The list is wrapped in ParcelableListOfSerializableWrapper. Readers must fetch it as
            // that Parcelable and unwrap it, not read it as a Serializable list. A null list
            // leaves the key absent, while an empty list is still stored.
            bundle.putParcelable(key, new ParcelableListOfSerializableWrapper<>(models));
        }
    }

    /**
     * Put the specified {@link List} of {@link Entity} instances into the provided {@link Intent}
     * instance, using the specified key. This is a convenience helper to make it easier to add
     * {@link List} instances (whose elements are instances of {@link Entity}) to a
     * {@link Intent}.
     * 
     * @param intent the {@link Intent} instance to put the {@link Entity} instances into
     * @param key the key to use when putting the {@link List} elements into the {@link Intent}
     * @param models the {@link List} of {@link Entity} instances to put into the {@link Intent}
     */
    protected void putEntitiesForKey(@NonNull Intent intent, @NonNull String key,
                    @Nullable List<? extends Entity> models) {
        if (models != null) {
            intent.putExtra(key, new ParcelableListOfSerializableWrapper<>(models));
        }
    }

    /**
     * Initiate the request to refresh the user's account properties.
     */
    protected Completable refreshUserAccountProperties() {
        // Returns a Completable, so callers can chain work after the refresh finishes instead of
        // waiting for a result callback.
        return performAPIClientServiceCompletable(0,
                RefreshUserAccountPropertiesOperation.class, null,
                R.string.text_loading, false);
    }

    /**
     * Initiate device registration for notifications.
     */
    protected void registerForNotifications() {
        performAPIClientService(10,
                        RegisterForNotificationsOperation.class, null, R.string.text_processing);
    }

    /**
     * Initiate geo-coding, via the {@link UserLocationIntentService}, of the specified address
     * String.
     */
    protected void requestAddressGeocoding(@NonNull String address) {

        // Subclasses must opt in via requiresUserLocationSupport(). Otherwise this throws before
        // any intent is sent. The geocoded result is not returned here, because the service runs
        // asynchronously.
        if (!requiresUserLocationSupport()) {
            throw new IllegalStateException(
                            "this activity must return 'true' from requiresUserLocationSupport() to be able to request geocoding");
        }
        Intent intent = new Intent(this, UserLocationIntentService.class);
        intent.setAction("com.valvovex.intent.action.GEOCODE_ADDRESS");
        intent.putExtra("com.valvovex.extra.ADDRESS_STRING", address);
        startService(intent);

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.userLocation",
                            "issued address geocoding request for address: " + address);
        }
    }

    /**
     * If the Activity needs to show a UI explanation (rationale), request CAMERA permission via
     * the dialog, to guide user to allowing it, if declined previously
     */
    protected void requestCameraPermissionWithRationale() {

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            openDialog(ExtendedDialogFragment.newInstance(
                    101, 0, null,
                    cameraPermissionRationaleTextResId, null, R.string.text_ok, R.string.text_cancel,
                    0, true), "com.valvovex.tag.SHOWCAMERAREQUESTPERMISSIONRATIONALE");
        } else if (storagePermissionNeeded) {
            requestStoragePermissionWithRationale();
        } else {
            requestCameraAndOrStoragePermissions();
        }
    }

    /**
     * @see #requestCameraAndOrStoragePermissions(boolean, int, boolean, int)
     */
    protected void requestCameraAndOrStoragePermissions() {

        if (cameraPermissionNeeded) {
            if (storagePermissionNeeded) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                                R.string.ga_action_request_permission,
                                R.string.ga_label_camera, this);
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                                R.string.ga_action_request_permission,
                                R.string.ga_label_storage, this);
                // we need to request permission for both the camera and external storage
                ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_CAMERA_AND_STORAGE,
                        216);
            } else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                                R.string.ga_action_request_permission,
                                R.string.ga_label_camera, this);
                // we only need to request permission to access the camera
                ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_CAMERA,
                        216);
            }
        } else if (storagePermissionNeeded) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                            R.string.ga_action_request_permission,
                            R.string.ga_label_storage, this);
            // we only need to request permission to access external storage
            ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_STORAGE,
                    216);
        }
    }

    /**
     * Request permissions for camera, and optionally, storage.
     * 
     * @param cameraPermRequired specifies whether permission needs to be requested to access the
     *        camera
     * @param cameraPermRationaleTextResId specifies the resource ID of the String describing the
     *        rationale for camera permissions
     * @param storagePermRequired specifies whether permission needs to be requested to access
     *        external storage
     * @param storagePermRationaleTextResId specifies the resource ID of the String describing the
     *        rationale for storage permissions
     */
    protected void requestCameraAndOrStoragePermissions(boolean cameraPermRequired,
                    int cameraPermRationaleTextResId, boolean storagePermRequired,
                    int storagePermRationaleTextResId) {

        // The flags and rationale strings are stored in fields because the rationale dialogs and
        // the no-argument overload read them later, after the user has responded. Overwriting them
        // while a request is in flight changes what that request asks for.
        cameraPermissionNeeded = cameraPermRequired;
        this.cameraPermissionRationaleTextResId = cameraPermRationaleTextResId;
        storagePermissionNeeded = storagePermRequired;
        this.storagePermissionRationaleTextResId = storagePermRationaleTextResId;

        // Camera goes first. The storage rationale is considered only when the camera needs no
        // rationale. After that, one 216 request asks for everything still needed in one system
        // prompt.
        if (cameraPermRequired) {
            // if access to the camera is needed, then we request camera permission first. If the
            // permission is granted, then we will consider storage
            requestCameraPermissionWithRationale();
        } else {
            // access to the camera isn't needed, so ask to see if storage permissions is granted
            requestStoragePermissionWithRationale();
        }
    }

    protected void requestInternetPermission() {

        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                        R.string.ga_action_request_permission,
                        R.string.ga_label_enable_internet, this);
        ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_INTERNET,
                221);
    }

    protected void requestOTP(int requestCode, String destinationPhoneNumber) {

        performAPIClientService(requestCode,
                        RequestOTPOperation.class,
                        RequestOTPOperation.prepareInput(destinationPhoneNumber),
                        R.string.text_processing);
    }

    /**
     * If the Activity needs to show a UI explanation (rationale), request WRITE_EXTERNAL_STORAGE
     * permission via the dialog, to guide user to allowing it, if declined previously
     */
    protected void requestStoragePermissionWithRationale() {

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDialog(ExtendedDialogFragment.newInstance(
                    102,
                    0, null,
                    storagePermissionRationaleTextResId, null, R.string.text_ok,
                    R.string.text_cancel,
                    0, true), "com.valvovex.tag.SHOWSTORAGEREQUESTPERMISSIONRATIONALE");
        } else {
            requestCameraAndOrStoragePermissions();
        }
    }

    protected void requestUserLocation() {

        // Same opt-in rule as geocoding. This path is also reached from the permission result for
        // code 211, so the subclass that requests location must opt in.
        if (!requiresUserLocationSupport()) {
            throw new IllegalStateException(
                            "this activity must return 'true' from requiresUserLocationSupport() to be able to request the user's location");
        }

        Intent intent = new Intent(this, UserLocationIntentService.class);
        intent.setAction("com.valvovex.intent.action.USERLOCATION_REQUEST");
        startService(intent);

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.userLocation", "issued user location request");
        }
    }

    protected void requestWriteExternalStoragePermission() {

        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_internet,
                        R.string.ga_action_request_permission,
                        R.string.ga_label_write_external_storage, this);
        ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_WRITE_EXTERNAL_STORAGE,
                226);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity, and the
     * RESTART action tells MainActivity why it was brought forward. returnToMainActivity() does
     * the same without any action.
     */
    protected void restartApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.valvovex.intent.action.RESTART");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected Observable<Boolean> resumedObservable() {
        // hide() exposes the subject read-only, so callers cannot push values. A new subscriber
        // first receives the latest value, which starts as false.
        return resumedSubject.hide();
    }

    protected void returnToMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    /**
     * "about" is cast to Resource and its type picks the screen. A type not listed here does
     * nothing.
     */
    protected void routeNotification(Resource notificationRcrc, Uri patientQueueUri) {

        Resource about = (Resource) notificationRcrc.getObjectForProperty("about");
        switch (about.getType()) {
            case "cyrenix:Prescription":
                // The "about" URI is turned into a string and then parsed into an android.net.Uri
                // for the intent data.
                startMyPrescriptionsActivityForPrescriptionUri(Uri.parse(about.getURI().toString()));
                break;
            // Order and Comment notifications open the order screen for patientQueueUri, not for
            // the "about" URI. A Comment also sets VIEW_MESSAGES.
            case "Order": {
                Intent orderDetailActivityIntent = new Intent(this, EditOrderActivity.class);
                orderDetailActivityIntent.setData(patientQueueUri);
                orderDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // TaskStackBuilder puts the declared parent activities behind the target, so Back
                // leads to the parent instead of leaving the app.
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(orderDetailActivityIntent)
                        .startActivities();
                break;
            }
            case "Comment": {
                Intent orderDetailActivityIntent = new Intent(this, EditOrderActivity.class);
                orderDetailActivityIntent.setData(patientQueueUri);
                orderDetailActivityIntent.setAction("com.valvovex.intent.action.VIEW_MESSAGES");
                orderDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(orderDetailActivityIntent)
                        .startActivities();
                break;
            }
        }
    }

    /**
     * Save the latest acknowledged server version number in {@link android.content.SharedPreferences}
     */
    protected void saveLatestAcknowledgedServerVersion() {

        final String serverVersion = Utils.getAPIClient(this).getServerVersion();
        saveLatestAcknowledgedServerVersion(serverVersion);
    }

    protected void saveLatestAcknowledgedServerVersion(String serverVersion) {

        Log.d("cyrenix.log.client", "saving latest acknowledged server version: " + serverVersion);
        PreferencesHelper.saveLatestAcknowledgedServerVersion(serverVersion, this);
    }

    protected void searchProducts(String searchTerm) {

        // Request code 51 identifies this search's result. 0 is passed in place of a progress-text
        // resource ID.
        performAPIClientService(51,
                        SearchProductsOperation.class,
                        SearchProductsOperation.prepareInput(searchTerm),
                        0);
    }

    protected void signOut() {

        startMainActivityForSignOut();
    }

    protected void startBlogActivity() {
        final Intent intent = new Intent(this, BlogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void startBlogPostingActivity(Uri blogPostingUri) {
        final Intent intent = new Intent(this, BlogPostingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(blogPostingUri);
        startActivity(intent);
    }

    protected void startEditEHRMetadataActivity() {

        new EditEHRMetadataActivityRequest.RequestAndObserver(
            new EditEHRMetadataActivityRequest.Request(app.getAuthenticatedUserUri()),
            new ActivityResultObserver<EditEHRMetadataActivityRequest.Result>() {

                // The subscription is registered for disposal on destroy, so a result that arrives
                // after the activity is gone is not delivered to it. The result itself needs no
                // handling.
                @Override
                public void observe(final Single<EditEHRMetadataActivityRequest.Result> editEHRMetadataActivityRequestResultSingle) {
                    addOnDestroyDisposable(editEHRMetadataActivityRequestResultSingle
                        .subscribe(new Consumer<EditEHRMetadataActivityRequest.Result>() {
                            @Override
                            public void accept(final EditEHRMetadataActivityRequest.Result result) {
                                /* nothing to do */
                            }
                        }));
                }
            }).initiateActivity(requestRegistry, this);
    }

    protected void startEditEncounterPresetsActivity() {
        final Intent intent = new Intent(this, EncounterPresetsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void startEditPrescriptionTemplatesActivity() {
        final Intent intent = new Intent(this, DocumentTemplateBuilderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void startForgotPasswordActivity() {
        Intent startIntent = new Intent(this, ForgotPasswordActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    protected void startGooglePlaySignInActivity() {

        // The sign-in result comes back through onActivityResult with request code 6.
        // gpSignInClient must already be built when this is called.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(gpSignInClient);
        startActivityForResult(signInIntent, 6);
    }

    protected void startMainActivityForSignOut() {

        // return to the main activity for sign-out
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // The SIGN_OUT action is what distinguishes this from a plain return to MainActivity.
        // Clearing the top also removes the signed-in screens above it.
        mainActivityIntent.setAction("com.valvovex.intent.action.SIGN_OUT");
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    protected void startMapDirectionsActivity(Location fromLocation, Location toLocation) {

        // The template is filled with four doubles in the order from-lat, from-long, to-lat,
        // to-long, so the format specifiers in the string resource must match that order. Both
        // locations must be non-null.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                R.string.url_google_maps_directions_template, fromLocation.getLatitude(),
                fromLocation.getLongitude(), toLocation.getLatitude(), toLocation.getLongitude()))));
    }

    protected void startMapDirectionsActivityFromCurrentLocationToAddress(String toAddressString) {

        // The address string is inserted into the URL template as given.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                R.string.url_google_maps_directions_currentloc_to_address_template,
                toAddressString))));
    }

    protected void startMapDirectionsActivityFromCurrentLocationToLocation(Location toLocation) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                R.string.url_google_maps_directions_currentloc_to_location_template,
                toLocation.getLatitude(), toLocation.getLongitude()))));
    }

    protected void startMyOrdersActivity() {
        Intent myOrdersActivityIntent = new Intent(this, MyOrdersActivity.class);
        myOrdersActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myOrdersActivityIntent);
    }

    protected void startMyPatientsActivity() {
        Intent myPatientsActivityIntent = new Intent(this, MyPatientsActivity.class);
        myPatientsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myPatientsActivityIntent);
    }

    protected void startMyPractitionersActivity(Uri messageUri) {
        Intent myPractitionersActivityIntent = new Intent(this, MyPractitionersActivity.class);
        myPractitionersActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The message URI extra is added only when present, so the target sees a missing extra
        // rather than a null value.
        if (messageUri != null) {
            myPractitionersActivityIntent.putExtra("com.valvovex.extra.MESSAGE_URI", messageUri);
        }
        startActivity(myPractitionersActivityIntent);
    }

    protected void startMyPrescriptionsActivity() {
        Intent myPrescriptionsActivityIntent = new Intent(this, MyPrescriptionsActivity.class);
        myPrescriptionsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes false explicitly, so the prescriptions screen opens without the patient queue.
        myPrescriptionsActivityIntent.putExtra("com.valvovex.extra.showPatientQueue", false);
        startActivity(myPrescriptionsActivityIntent);
    }

    protected void startMyPrescriptionsActivityForPrescriptionUri(Uri prescriptionUri) {
        Intent myPrescriptionsActivityIntent = new Intent(this, MyPrescriptionsActivity.class);
        myPrescriptionsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myPrescriptionsActivityIntent.setData(prescriptionUri);

        // start with the activity's parent stack behind it
        TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(myPrescriptionsActivityIntent)
                .startActivities();
    }

    protected void startPharmacyRegistrationRequestsActivity() {
        // Same activity as startRegisterNewPharmacyActivity(), but without the REGISTER_PHARMACY
        // action.
        Intent startIntent = new Intent(this, PharmacyRegistrationActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    protected void startPresentHandshakeTokenActivity() {

        // No CLEAR_TOP here, so each call stacks a new instance on top of the current one.
        Intent startIntent = new Intent(this, HandshakeTokenPresenterActivity.class);
        startActivity(startIntent);
    }

    protected void startQRCodeReaderActivity(int requestCode) {

        // IntentIntegrator starts the scanner with its own request code, not the one passed in.
        // The caller's code is kept in a field so the scan result can later be matched back to the
        // caller.
        qrCodeReaderRequestCode = requestCode;

        // start the QR code scanner
        IntentIntegrator qrCodeIntegrator = new IntentIntegrator(this);
        qrCodeIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        // Orientation is left unlocked so the scanner follows device rotation. The beep is turned
        // off.
        qrCodeIntegrator.setOrientationLocked(false);
        qrCodeIntegrator.setBeepEnabled(false);
        qrCodeIntegrator.initiateScan();
    }

    protected void startRegisterNewMedicalBusinessActivity(boolean isPhysician) {
        Intent startIntent = new Intent(this, MedicalBusinessRegistrationActivity.class);
        if (isPhysician) {
            startIntent.setAction("com.valvovex.intent.action.REGISTER_PHYSICIAN");
        } else {
            startIntent.setAction("com.valvovex.intent.action.REGISTER_MEDICAL_BUSINESS");
        }
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Result code 21 reports the outcome. The action chooses between physician and
        // medical-business registration.
        startActivityForResult(startIntent, 21);
    }

    protected void startRegisterMedicalBusinessEmployeeActivity() {
        Intent startIntent =
                        new Intent(this, MedicalBusinessEmployeeRegistrationActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    protected void startRegisterNewPharmacyActivity() {
        Intent startIntent = new Intent(this, PharmacyRegistrationActivity.class);
        startIntent.setAction("com.valvovex.intent.action.REGISTER_PHARMACY");
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Result code 20 reports the pharmacy registration outcome.
        startActivityForResult(startIntent, 20);
    }

    protected void startRegisterPharmacyRepActivity() {
        Intent startIntent = new Intent(this, PharmacyRepRegistrationActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    protected void startSettingsActivity() {
        final Intent settingsActivityIntent = new Intent(this, SettingsActivity.class);
        settingsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsActivityIntent);
    }

    protected void startShareApp() {
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_SEND);
        viewIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_share_cyrenix_subject));
        viewIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_cyrenix_content,
                getEnvironment().cyrenixGooglePlayURL));
        viewIntent.setType("text/plain");
        // A chooser is shown on every call, even if the user has set a default app for text/plain.
        startActivity(Intent.createChooser(viewIntent, getString(R.string.text_share_cyrenix_using)));
    }
}
