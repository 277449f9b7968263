package com.valvovex.apps.android.cyrenix;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.UnregisterForNotificationsOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import dagger.android.HasAndroidInjector;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Abstract base for the app's activities. It holds the drawer, sign-in, registration and broadcast
 * plumbing. Every subscribe helper below passes its disposable to addOnDestroyDisposable, so
 * subclasses should subscribe through these helpers rather than calling subscribe directly.
 */
public abstract class CyreNixActivity extends AppCompatActivity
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
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created once with the activity, so the same instance is both registered and unregistered.
     */
    private BroadcastReceiver facebookBroadcastReceiver = new FacebookBroadcastReceiver();
    private BroadcastReceiver userLocationResponseReceiver;
    private BroadcastReceiver snapshotServiceBroadcastReceiver;
    private BroadcastReceiver incomingNotificationBroadcastReceiver;

    private GoogleApiClient gpSignInClient;

    @InstanceState
    private boolean isGoogleSignInForRegistration;

    @Inject protected APIClientService apiClientService;
    @Inject protected CyreNixApplication app;

    @InstanceState
    private Bundle registrationInputBundle;

    @InstanceState
    private boolean otpRequested;

    private NavigationDrawer navigationDrawer;

    protected void startSubmitPrescriptionActivity(final Prescription prescription) {
        Intent intent = new Intent(this, SubmitPrescriptionActivity.class);
        // CLEAR_TOP plus the parent stack means an existing SubmitPrescriptionActivity and
        // anything above it are replaced. Back navigation then goes through the declared parent
        // activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.valvovex.extra.PRESCRIPTION", prescription);
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
    }

    protected void subscribeClicksHelper(final Observable<Object> observable,
                                         final Consumer<? super Object> observer) {
        // throttleFirst lets the first click through and drops any further clicks for one second.
        // For example, taps at 0.0 s, 0.4 s and 1.2 s deliver only the taps at 0.0 s and 1.2 s,
        // which stops double submits.
        addOnDestroyDisposable(observable.throttleFirst(1L, TimeUnit.SECONDS).subscribe(observer));
    }

    protected <T> void subscribeHelper(Maybe<T> observable, Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.subscribe(observer));
    }

    protected <T> void subscribeHelperMainThread(Maybe<T> observable, Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    protected <T> void subscribeHelperMainThread(Maybe<T> observable, Consumer<? super T> observer, Consumer<? super Throwable> onError) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer, onError));
    }

    protected <T> void subscribeHelperMainThread(Single<T> observable, Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    protected <T> void subscribeHelperMainThread(Single<T> observable, Consumer<? super T> observer, Consumer<? super Throwable> onError) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer, onError));
    }

    protected <T> void subscribeHelper(Observable<T> observable, Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.subscribe(observer));
    }

    protected <T> void subscribeHelperMainThread(Observable<T> observable, Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    protected <T> void subscribeHelperMainThread(Observable<T> observable, Consumer<? super T> observer, Consumer<? super Throwable> onError) {
        addOnDestroyDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer, onError));
    }

    protected <T> void subscribeHelperMainThreadDistinct(Observable<T> observable,
                                                         Consumer<? super T> observer) {
        // Consecutive equal values (by equals) are dropped before the hop to the main thread, so
        // the observer only sees changes.
        addOnDestroyDisposable(observable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    protected void subscribeToEditTextHelper(Observable<? extends CharSequence> observable,
                                             Consumer<? super CharSequence> observer) {
        // distinctUntilChanged runs after the map, so equality is judged on the mapped value
        // rather than on the raw CharSequence the text view emits.
        addOnDestroyDisposable(observable.map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING)
                .distinctUntilChanged().subscribe(observer));
    }

    protected void unregisterForNotifications() {
        performAPIClientService(11, UnregisterForNotificationsOperation.class, null, R.string.text_processing);
    }

    /////////////// UTILITY METHODS

    protected void updateNavigationDrawer() {
        // Activities without a drawer skip the whole rebuild.
        if (navigationDrawer == null) {
            return;
        }

        APIClient apiClient = getAPIClient();
        boolean isOffline = !apiClientService.isConnected();
        final IPerson authenticatedUser = app.getAuthenticatedUser();
        final IMedicalBusiness authenticatedUserMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        final Resource authenticatedUserResource = app.getAuthenticatedUserResource();

        // Existing actions are cleared first, so calling this repeatedly does not duplicate
        // entries.
        navigationDrawer.removeActions();
        navigationDrawer.updateDrawer(app, apiClientService);

        // Without an API client there is no entry point, so the register-pharmacy and
        // register-medical-business actions stay hidden.
        Resource entryPoint = apiClient != null ? apiClient.getEntryPoint() : null;

        // With no authenticated user resource, sending a prescription is still offered as long as
        // the device is online.
        if (!isOffline && (authenticatedUserResource == null || UserHelper.canCreateOrders(authenticatedUserResource))) {
            navigationDrawer.addAction(R.id.navDrawerAction_submitPrescription,
                    R.string.text_nav_send_a_prescription, 0);
        }
        if (authenticatedUserResource != null) {
            if (!isOffline && UserHelper.canViewOrders(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_myOrders,
                        R.string.text_nav_my_orders, 0);
            }
            if (!isOffline && !UserHelper.isMedicalBusinessEmployee(authenticatedUserResource) && UserHelper.canViewPrescriptions(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_myPrescriptions,
                        R.string.text_nav_my_prescriptions, 0);
            }
            // My practitioners is shown even when offline, unlike most actions in this block.
            if (UserHelper.isCustomer(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_myPractitioners,
                        R.string.text_nav_my_practitioners, 0);
            }
            if (!isOffline && UserHelper.canFillPrescriptions(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_scanPrescription,
                        R.string.text_nav_scan_prescription, 0);
            }
            // My patients is also shown offline. It only needs at least one medical business whose
            // patient accounts the user can read.
            if (UserHelper.isMedicalBusinessEmployee(authenticatedUserResource)) {
                if (!Utils.isEmptyList(UserHelper.getMedicalBusinessListWithFilter(app.getAuthenticatedUser(), UserHelper.FUNCTION_MEDICALBUSINESS_CANREADPATIENTACCOUNTS))) {
                    navigationDrawer.addAction(R.id.navDrawerAction_myPatients, R.string.text_nav_my_patients, 0);
                }
            }

            if (!isOffline && entryPoint != null && UserHelper.canRegisterPharmacies(entryPoint)) {
                navigationDrawer.addAction(R.id.navDrawerAction_registerPharmacy,
                        R.string.text_nav_register_pharmacy, 0);
            }
            if (!isOffline && entryPoint != null && UserHelper.canRegisterMedicalBusinesses(entryPoint)) {
                navigationDrawer.addAction(R.id.navDrawerAction_registerMedicalBusiness,
                        R.string.text_nav_register_medical_business, 0);
                navigationDrawer.addAction(R.id.navDrawerAction_registerPhysician,
                        R.string.text_nav_register_physician, 0);
            }
            if (!isOffline && UserHelper.canRegisterMedicalBusinessesEmployees(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_registerMedicalBusinessEmployee,
                        R.string.text_nav_register_medical_business_employee, 0);
            }

            if (!isOffline && UserHelper.canAddPharmacyRepresentative(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_registerPharmacyRep,
                        R.string.text_nav_register_pharmacy_rep, 0);
            }

            if (!isOffline && UserHelper.isCustomer(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_presentHandshakeToken, R.string.text_nav_present_handshake_token, 0);
            }

            if (!isOffline && UserHelper.canEditDocumentTemplates(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_documentTemplates, R.string.text_nav_document_templates, 0);
            }
            if (!isOffline && UserHelper.canEditEHRMetadata(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_editEHRMetadata,
                        R.string.text_nav_edit_ehr_metadata, 0);
            }
            if (!isOffline && UserHelper.canEditEncounterPresets(authenticatedUser)) {
                navigationDrawer.addAction(R.id.navDrawerAction_editEncounterPresets,
                        R.string.text_nav_edit_encounter_presets, 0);
            }
        }
        // Business reports appear only in CyreNixActivityWithVMSupport subclasses, and only when
        // the user's medical business can read patient encounters.
        if (this instanceof CyreNixActivityWithVMSupport) {
            final IMedicalBusiness medicalBusiness = app.getAuthenticatedUserMedicalBusiness();
            boolean isEmployee = medicalBusiness != null && medicalBusiness.isCanReadPatientEncounters();
            if (isEmployee && UserHelper.canViewBusinessReports(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_businessReports, R.string.text_nav_business_reports, 0);
            }
        }
        // Settings is the one action added for every user in every state.
        navigationDrawer.addAction(R.id.navDrawerAction_settings, R.string.text_nav_settings, 0);

        // Support requests, blog and share all need a connection. Support requests are further
        // limited to CyreNixActivityWithVMSupport subclasses whose business allows creating them.
        if (!isOffline) {
            if (authenticatedUserMedicalBusiness != null && authenticatedUserMedicalBusiness.isCanCreateCustomerSupportRequests() && this instanceof CyreNixActivityWithVMSupport) {
                navigationDrawer.addAction(R.id.navDrawerAction_createCustomerSupportRequest, R.string.text_nav_create_support_request, 0);
            }
            navigationDrawer.addAction(R.id.navDrawerAction_blog, R.string.text_nav_blog, 0);
            navigationDrawer.addAction(R.id.navDrawerAction_shareApp, R.string.text_nav_share_app, 0);
        }
    }

    protected void updatePrescription(final IPatientAccount patientAccount,
                                      final IPatientEncounter patientEncounter,
                                      final Resource patientResource,
                                      final boolean showAlert) {
        final Bundle bundle = UpdatePrescriptionOperation.prepareInput(patientAccount,
                patientEncounter, patientResource, null,
                PreferencesHelper.getDocumentTypeLanguage(null, app.getAuthenticatedUserUri(), this), true);
        // showAlert changes only the progress message. The same operation runs in both cases.
        final int msgRes = showAlert ? R.string.text_sending_prescription : R.string.text_processing;
        // Completion is reported under R.id.apiClientOperation_submitPrescription, whether or not
        // an alert message was chosen.
        performAPIClientService(R.id.apiClientOperation_submitPrescription, UpdatePrescriptionOperation.class, bundle, msgRes);
    }

    protected void updateProgressDialogText(final String text) {
        // This is a no-op when no progress dialog is currently attached under
        // ProgressDialogFragment.TAG.
        final ProgressDialogFragment progressDialog = (ProgressDialogFragment)
                getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);

        if (progressDialog != null) {
            progressDialog.setDialogMessage(text);
        }
    }

    /////////////// UTILITY PRIVATE METHODS

    private boolean applyLocaleOverride(final Locale locale) {
        Resources resources = this.getResources();
        final Configuration configuration = resources.getConfiguration();
        // Returns true only when the locale actually changed, which lets callers skip work when
        // nothing changed. Resources are updated in place.
        if (!configuration.locale.equals(locale)) {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return true;
        } else {
            return false;
        }
    }

    private void beginRegistration(final RegistrationInput input) {
        // Calling equals on the literal keeps a null provider safe. A null or unrecognised
        // provider gets the plain registration label.
        if ("http://www.facebook.com".equals(input.getProvider())) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration,
                    R.string.ga_action_operation,
                    R.string.ga_label_cyrenix_registration_with_facebook, this);
        } else if ("http://www.google.com".equals(input.getProvider())) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration,
                    R.string.ga_action_operation,
                    R.string.ga_label_cyrenix_registration_with_google, this);
        } else {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration,
                    R.string.ga_action_operation,
                    R.string.ga_label_cyrenix_registration, this);
        }

        // The bundle is built before the OTP step so it is already in instance state when the code
        // comes back. registrationInputBundle and otpRequested both survive activity recreation.
        registrationInputBundle = prepareRegistrationOperationInput(input);
        // The first attempt requests an OTP for the given phone. Once one has been requested,
        // later attempts only reopen the OTP dialog instead of asking again.
        if (!otpRequested) {
            requestOTP(9, input.getPhone());
        } else {
            openOTPDialogForRegistration();
        }
    }

    /**
     * Returns true when the server version is unknown (null) or when compareVersions gives zero or
     * more. It returns false only on a negative comparison. With fromSharedPreferences false, any
     * stored value is ignored and the environment's requested version is compared instead.
     */
    private boolean checkServerVersion(final boolean fromSharedPreferences) {
        final APIClient apiClient = Utils.getAPIClient(this);
        final String serverVersion = apiClient.getServerVersion();
        if (serverVersion == null) {
            return true;
        }

        final String storedServerVersion;
        if (fromSharedPreferences) {
            storedServerVersion = PreferencesHelper.getLatestAcknowledgedServerVersion(this);
        } else {
            storedServerVersion = null;
        }

        final String clientRequestServerVersion;
        if (storedServerVersion == null) {
            clientRequestServerVersion = getEnvironment().cyrenixClientRequestServerVersion;
        } else {
            clientRequestServerVersion = storedServerVersion;
        }

        int versionComparison = Utils.compareVersions(clientRequestServerVersion, serverVersion);

        if (versionComparison < 0) {
            Log.d("cyrenix.log.activity", "client is requesting server version " + clientRequestServerVersion
                    + " but server is at version " + serverVersion);
            return false;
        } else {
            // The version is saved only when nothing stored was used. A stored acknowledged
            // version is therefore never overwritten here. When preferences are bypassed, the
            // environment version is saved again on every passing check.
            if (storedServerVersion == null) {
                saveLatestAcknowledgedServerVersion(clientRequestServerVersion);
            }
            return true;
        }
    }

    /**
     * Precondition: gpSignInClient must be non-null, so a second call throws. Nulling the field
     * makes the next Google sign-in build a fresh client.
     */
    private void disconnectAndDestroyGooglePlusSignInClient() {
        gpSignInClient.disconnect();
        gpSignInClient.unregisterConnectionCallbacks(this);
        gpSignInClient.unregisterConnectionFailedListener(this);
        gpSignInClient = null;
    }

    private void loadPrescriptionForClaiming(final Uri prescriptionUri) {
        // The two false flags are passed through to FetchPrescriptionOperation.prepareInput
        // unchanged.
        performAPIClientService(R.id.apiClientOperation_fetchPrescriptionForClaiming,
                FetchPrescriptionOperation.class,
                FetchPrescriptionOperation.prepareInput(prescriptionUri, false, false), R.string.text_loading);
    }

    private void openNotRegisteredForNotificationsDialog() {
        openDialog(RegisterForNotificationsDialogFragment.newInstance(16),
                RegisterForNotificationsDialogFragment.TAG);
    }

    private void openOTPDialogForRegistration() {
        openOTPDialog(4);
    }

    private void openUnableToRegisterForNotificationsDialog() {
        openDialog(ExtendedDialogFragment.newInstance(17,
                0, null, R.string.text_gps_cant_install_no_notifications, null,
                R.string.text_ok, 0, 0, true),
                "com.valvovex.tag.UNABLETOREGISTERFORNOTIFICATIONS");
    }

    private void openUnableToSignInWithGooglePlusDialog() {
        openDialog(ExtendedDialogFragment.newInstance(5,
                0, null, R.string.text_gps_cant_install_no_googleplus_signin, null,
                R.string.text_ok, 0, 0, true),
                "com.valvovex.tag.UNABLETOREGISTERFORGOOGLEPLUSSIGNIN");
    }

    /**
     * Routes a Google sign-in result to the registration or the sign-on handlers. The choice
     * depends on isGoogleSignInForRegistration, which is kept in instance state so it survives
     * recreation while the sign-in screen is showing.
     */
    private void processGoogleSignInResult(GoogleSignInResult result) {
        final boolean isSuccess = result.isSuccess();
        final Status status = result.getStatus();
        final GoogleSignInAccount googleSignInAccount = result.getSignInAccount();

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "google sign in success: " + isSuccess);
            Log.d("cyrenix.log.activity", "google sign in status code: " + status.getStatusCode());
            // The account can be null, for example when sign-in fails, so it is only logged when
            // present.
            if (googleSignInAccount != null) {
                Log.d("cyrenix.log.activity", "google sign in account: " + googleSignInAccount.getId());
            }
        }

        if (isSuccess) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result,
                    R.string.ga_label_signon_with_google_success, this);

            if (isGoogleSignInForRegistration) {
                // Register
                onGoogleSignInForRegistrationSuccess(googleSignInAccount);
            } else {
                // Sign on
                onGoogleSignInSuccess(googleSignInAccount);
            }
        } else {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result,
                    R.string.ga_label_signon_with_google_failure, this);

            if (isGoogleSignInForRegistration) {
                // Register
                onGoogleSignInForRegistrationFailure(status);
            } else {
                // Sign in
                onGoogleSignInFailure(status);
            }
        }

        // The flag is cleared whatever the outcome. The next result is treated as a plain sign-on
        // unless registration sets the flag again.
        isGoogleSignInForRegistration = false;
    }

    private void registerFacebookBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE");
        intentFilter.addAction("com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR");
        // LocalBroadcastManager delivers only within this process. The receiver must later be
        // unregistered with the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(facebookBroadcastReceiver, intentFilter);
    }

    private void registerIncomingNotificationBroadcastReceiver() {
        final IntentFilter filter = new IntentFilter("com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_BLOGPOSTING");
        filter.addAction("com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION");
        filter.addAction("com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE");
        // All six incoming-notification actions share one receiver, which must tell them apart by
        // action.
        LocalBroadcastManager.getInstance(this).registerReceiver(incomingNotificationBroadcastReceiver, filter);
    }

    private void registerSnapshotServiceReceiver() {
        final IntentFilter filter = new IntentFilter("com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS");
        filter.addAction("com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE");
        filter.addAction("com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY");
        // One receiver handles snapshot success, IO failure and thumbnail-ready actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(snapshotServiceBroadcastReceiver, filter);
    }

    private void registerUserLocationReceiver() {
        final IntentFilter intentFilter = new IntentFilter("com.valvovex.intent.action.ACTION_USERLOCATION_OK");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_PENDING");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_REQUIRES_PERMISSION");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED");
        intentFilter.addAction("com.valvovex.intent.action.USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT");
        intentFilter.addAction("com.valvovex.intent.action.USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_UNKNOWN");
        intentFilter.addAction("com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR");
        // One receiver covers every location and geocode outcome, including permission,
        // disabled-service and Google services connection cases.
        LocalBroadcastManager.getInstance(this).registerReceiver(userLocationResponseReceiver, intentFilter);
    }
}
