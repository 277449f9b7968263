package com.valvovex.apps.android.cyrenix;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.EnsurePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import dagger.android.HasAndroidInjector;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * This is the base activity for app screens. It handles navigation drawer actions, sign-on and
 * registration requests from fragments, third-party sign-out, and permissions results that arrive
 * while the activity is paused.
 */
public abstract class CyreNixActivity extends AppCompatActivity implements HasAndroidInjector,
    APIClientActivityBridge.Delegate, DrawerLayout.DrawerListener,
    SignonAwareFragment.EventListener, RegistrationAwareFragment.EventListener,
    NavigationDrawer.EventListener, ExtendedDialogFragment.EventListener, HeaderView.EventListener,
    HeaderNewView.EventListener, ViewTreeObserver.OnGlobalLayoutListener, ThirdPartyProviderRegistrationDialogFragment.EventListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Inject protected CyreNixApplication app;
    @Inject protected Environments environments;
    @Inject protected LocalMedicalBusinessRepository medicalBusinessRepository;

    /**
     * Subscriptions meant to live until the activity is destroyed, as opposed to the on-pause set
     * below.
     */
    private final CompositeDisposable onDestroyDisposables = new CompositeDisposable();
    private final CompositeDisposable onPauseDisposables = new CompositeDisposable();
    private DrawerLayout drawerLayout;
    private GoogleApiClient gpSignInClient;
    /**
     * Whether the activity is currently resumed. It decides whether a permissions result is
     * handled at once or stored.
     */
    private boolean resumed;
    @InstanceState private int enablePlayServicesActivityCode;
    @InstanceState private int enablePlayServicesRequestCode;
    @InstanceState private int enablePlayServicesResultCode;
    @InstanceState private GoogleSignInAccount googleSignInAccount;
    @InstanceState private boolean hasPendingPermissionsResult;
    @InstanceState private boolean isFacebookGraphMeRequestForRegistration;
    @InstanceState private boolean isFacebookSignon;
    @InstanceState private boolean isThirdPartyProviderSignon;
    @InstanceState private boolean isGoogleSignOutInitiated;
    @InstanceState private int pendingPermissionsResultRequestCode;
    @InstanceState private int pendingPermissionsResultGrantResults[];
    @InstanceState private String pendingPermissionsResultPermissions[];

    /*
     *	Public methods
     */
    @Override
    public void onNavigationDrawerActionClicked(final int action) {
        // The drawer is closed before each action, so the next screen or dialog does not open
        // behind it.
        closeNavigationDrawer();
        switch (action) {
            case R.id.navDrawerAction_blog:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_blog, this);
                startBlogActivity();
                break;
            case R.id.navDrawerAction_businessReports:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_edit_encounter_presets, this);
                onBusinessReportsNavLinkClicked();
                break;
            case R.id.navDrawerAction_createCustomerSupportRequest:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_create_support_request, this);
                onCreateCustomerSupportRequestLinkClicked();
                break;
            case R.id.navDrawerAction_documentTemplates:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_edit_document_templates, this);
                startEditPrescriptionTemplatesActivity();
                break;
            case R.id.navDrawerAction_editEHRMetadata:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_edit_ehr_metadata, this);
                startEditEHRMetadataActivity();
                break;
            case R.id.navDrawerAction_editEncounterPresets:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_edit_encounter_presets, this);
                startEditEncounterPresetsActivity();
                break;
            case R.id.navDrawerAction_myOrders:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_requests, this);
                startMyOrdersActivity();
                break;
            case R.id.navDrawerAction_myPatients:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_patients, this);
                startMyPatientsActivity();
                break;
            case R.id.navDrawerAction_myPractitioners:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_practitioners, this);
                startMyPractitionersActivity(null);
                break;
            case R.id.navDrawerAction_myPrescriptions:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_prescriptions, this);
                startMyPrescriptionsActivity();
                break;
            case R.id.navDrawerAction_presentHandshakeToken:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_present_handshake_token, this);
                startPresentHandshakeTokenActivity();
                break;
            case R.id.navDrawerAction_registerMedicalBusiness:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_register_medical_business, this);
                // One launcher serves both business and physician registration. false selects the
                // medical business, and the physician case passes true.
                startRegisterNewMedicalBusinessActivity(false);
                break;
            case R.id.navDrawerAction_registerMedicalBusinessEmployee:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_register_medical_business_employee, this);
                startRegisterMedicalBusinessEmployeeActivity();
                break;
            case R.id.navDrawerAction_registerPharmacy:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_register_pharmacy, this);
                startRegisterNewPharmacyActivity();
                break;
            case R.id.navDrawerAction_registerPharmacyRep:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_register_pharmacy_representative, this);
                startRegisterPharmacyRepActivity();
                break;
            case R.id.navDrawerAction_registerPhysician:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_register_physician, this);
                startRegisterNewMedicalBusinessActivity(true);
                break;
            // No analytics event is sent for this action.
            case R.id.navDrawerAction_registrationRequests:
                startPharmacyRegistrationRequestsActivity();
                break;
            case R.id.navDrawerAction_scanPrescription:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_scan_prescription, this);
                // This request code lets the scan result be told apart from other activity results
                // when it returns.
                startQRCodeReaderActivity(R.id.requestCode_scanQRCodeForClaimPrescription);
                break;
            case R.id.navDrawerAction_settings:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_settings, this);
                startSettingsActivity();
                break;
            case R.id.navDrawerAction_shareApp:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_share_app, this);
                startShareApp();
                break;
            case R.id.navDrawerAction_submitPrescription:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_submit_request, this);
                startSubmitPrescriptionActivity(null);
                break;
        }
    }

    @Override
    public void onNavigationSignInClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_signon, this);
        closeNavigationDrawer();
        // The sign-on dialog is opened here with both flags set and no preset values.
        openSignonDialog(true, true, null, null);
    }

    @Override
    public void onNavigationSignOutClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_signout, this);
        closeNavigationDrawer();
        signOut();
    }

    @Override
    public void onNavigationWorkOfflineClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_workoffline, this);
        closeNavigationDrawer();
        // This is an explicit user choice, stored on the application, so it applies across all
        // activities.
        app.setExplicitWorkOffline(true);
    }

    @Override
    public void onNavigationWorkOnlineClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_workonline, this);
        closeNavigationDrawer();
        app.setExplicitWorkOffline(false);
    }

    @Override
    public void onNewClientVersionRequired(final int minimumRequiredAndroidBuildNum) {
        openNewClientVersionRequiredDialog();
    }

    @Override
    public void onRegistrationRequested(final RegistrationInput input, final RegistrationAwareFragment registrationAwareFragment) {
        // While operation 5 is reported active, a repeated request is ignored, so a second
        // registration is not started on top of the first.
        if (isAPIClientOperationActive(5)) {
            return;
        }
        // The provider must not be null, because a switch on a null String throws
        // NullPointerException. Facebook registration first fetches the Graph "me" profile rather
        // than registering straight away. Any provider other than Facebook or Google registers
        // directly.
        switch (input.getProvider()) {
            case "http://www.facebook.com":
                fetchFacebookGraphMe();
                break;
            case "http://www.google.com":
                onRegistrationWithGooglePlusRequested(input, googleSignInAccount, registrationAwareFragment);
                break;
            default:
                beginRegistration(input);
        }
    }

    /**
     * The three codes are kept as instance state so the answer to the yes/no dialog (id 9) can
     * still be acted on after the activity is recreated.
     */
    public void onRequestAskToResolveGooglePlayServices(final int result, final int requestCode, final int descriptionResId, final int activityCode) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission, R.string.ga_label_enable_google_play_services, this);
        enablePlayServicesResultCode = result;
        enablePlayServicesRequestCode = requestCode;
        enablePlayServicesActivityCode = activityCode;
        openDialog(ExtendedDialogFragment.newInstance(9, 0, null, descriptionResId, null, R.string.text_yes, R.string.text_no, 0, true), "com.valvovex.tag.ASKTOINSTALLGOOGLEPLAYSERVICES");
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // A permissions result can arrive while the activity is not resumed. It is then kept in
        // these instance-state fields, and hasPendingPermissionsResult marks them as holding a
        // result that processPermissionsResult has not yet seen. Only a resumed activity handles
        // the result at once.
        if (resumed) {
            processPermissionsResult(requestCode, permissions, grantResults);
        } else {
            pendingPermissionsResultRequestCode = requestCode;
            pendingPermissionsResultPermissions = permissions;
            pendingPermissionsResultGrantResults = grantResults;
            hasPendingPermissionsResult = true;
        }
    }

    @Override
    public void onSignonRequested(final SignonInput input, final SignonAwareFragment signonAwareFragment, final Intent respondTo) {
        // With no connection or no API entry point, sign-on is checked against the local
        // repository instead of going through the sign-on operation. The environment name from
        // preferences picks which stored accounts can match.
        if (isOffline() || getAPIClient().getEntryPoint() == null) {
            final String username = input.getUsername();
            final String password = input.getCredential();
            final String environment = PreferencesHelper.getEnvironment(environments, this).name;
            // The Maybe becomes a Single of Optional, so "no matching account" reaches the success
            // consumer as an absent value instead of completing with no callback. Main-thread
            // observation is needed because the callbacks touch dialogs and toasts. The
            // subscription is held with the on-pause disposables.
            addOnPauseDisposable(medicalBusinessRepository.authenticateAndFetchUserAccount(username, password, environment, app.getAPIClient()).to(RxUtils.functionMaybeToSingleOptional())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(final Disposable disposable) {
                            openProgressDialog(R.string.text_processing);
                        }
                    })
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                        }
                    })
                    .subscribe(new Consumer<Optional<Resource>>() {
                                        @Override
                                        public void accept(final Optional<Resource> account) {
                                            // An absent account means the credentials matched
                                            // nothing stored locally. It is reported as an
                                            // authentication failure and the user is left signed
                                            // out.
                                            if (!account.isPresent()) {
                                                onAuthenticationFailure(null, getString(R.string.error_account_not_matched), false, false);
                                                return;
                                            }
                                            CyreNixApplication.instance().setAuthenticatedUserResource(account.get());
                                            // A local sign-on has no operation result to pass on,
                                            // so the success handler gets an empty bundle.
                                            final Bundle nothingToTell = new Bundle();
                                            onSignonOperationSuccess(nothingToTell, true);
                                        }
                                    },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) {
                                    // Errors from local authentication only raise a toast. No
                                    // authentication-failure path runs for them.
                                    final String message = throwable.getMessage();
                                    Toast.makeText(CyreNixActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            })
            );
        } else if ("http://www.facebook.com".equals(input.getProvider())) {
            // These flags are instance state, so they survive recreation until the sign-on result
            // comes back. Facebook sets both flags and Google sets only the third-party one. All
            // three branches run the same operation class under request code 3.
            isThirdPartyProviderSignon = true;
            isFacebookSignon = true;
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(3, getSignonOperationClass(), bundle, R.string.text_processing);
        } else if ("http://www.google.com".equals(input.getProvider())) {
            isThirdPartyProviderSignon = true;
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(3, getSignonOperationClass(), bundle, R.string.text_processing);
        } else {
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(3, getSignonOperationClass(), bundle, R.string.text_processing);
        }
    }

    /*
     * Called when a sign out operation has completed successfully.
     */
    @Override
    public void onSignOutSuccess(final String provider) {
        PreferencesHelper.clearKeepMeSignedInCredentials(this);
        // The provider must not be null, for the same switch reason. Saved keep-me-signed-in
        // credentials are cleared for every provider, while only Facebook and Google need an
        // SDK-side logout.
        switch (provider) {
            case "http://www.facebook.com":
                LoginManager.getInstance().logOut();
                break;
            case "http://www.google.com":
                // Google sign-out needs a connected client, so a fresh one is built here and the
                // sign-out continues from the connection callbacks.
                final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                gpSignInClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                        .build();
                // The flag is set before connect() so it is already in place when a connection
                // callback runs. Being instance state, it also survives recreation while the
                // connection is pending.
                isGoogleSignOutInitiated = true;
                gpSignInClient.connect();
                break;
        }
    }

    @Override
    public void onThirdPartyProviderRegistrationRequested(final RegistrationInput registrationInput) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_tap_button, R.string.ga_label_register, this);
        beginRegistration(registrationInput);
    }

    /*
     *  Protected methods.
     */
    protected void addOnDestroyDisposable(final Disposable disposable) {
        // Counterpart of addOnPauseDisposable for subscriptions that must keep running across
        // pauses.
        onDestroyDisposables.add(disposable);
    }

    /*
     * Adds a disposable to be automatically disposed of in onPause(), allowing the associated Observable to stop producing items.
     */
    protected void addOnPauseDisposable(final Disposable disposable) {
        onPauseDisposables.add(disposable);
    }

    protected boolean checkInternetPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean checkWriteExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This returns whether the prescription pad app is installed. The explanatory dialog is shown
     * only when it is missing and the caller asks for it.
     */
    protected boolean checkWritePrescriptionAppInstalled(final boolean willOpenDialogIfNotInstalled) {
        final boolean isInstalled = Utils.checkPrescriptionPadInstalled(this);
        if (!isInstalled && willOpenDialogIfNotInstalled) {
            openDialog(ExtendedDialogFragment.newInstance(601, 0, null, R.string.text_prescription_pad_not_installed, null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.UNABLETOLAUNCHPRESCRIPTIONAPP");
        }
        return isInstalled;
    }

    /**
     * This does nothing when no fragment has the tag or its dialog has not been created yet, so it
     * is harmless to call when nothing is showing.
     */
    protected void closeDialog(final String tag) {
        final DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment == null || dialogFragment.getDialog() == null) return;
        dialogFragment.getDialog().dismiss();
    }

    protected void closeProgressDialog() {
        closeDialog(ProgressDialogFragment.TAG);
    }

    protected void closeRegistrationAwareFragment(RegistrationAwareFragment fragment) {
        // A null argument falls back to the current registration fragment. The cast requires that
        // fragment to be a RegistrationDialogFragment, otherwise ClassCastException is thrown.
        if (fragment == null) {
            fragment = getRegistrationAwareFragment();
        }
        if (fragment == null) return;
        ((RegistrationDialogFragment)fragment).dismiss();
    }

    protected void closeSignonAwareFragment(SignonAwareFragment fragment) {
        // A null argument falls back to the current sign-on fragment. The cast requires a
        // SignonDialogFragment.
        if (fragment == null) {
            fragment = getSignonAwareFragment();
        }
        if (fragment == null) return;
        ((SignonDialogFragment)fragment).dismiss();
    }

    /*
    *	Ensures that the current user has a patient account for the pharmacy at prescriptionPadAppInstallationLocation.
    */
    protected void createPatientAccount(final Uri prescriptionPadAppInstallationLocation, final String prescriptionPadAppAuthTokenTemplate) {
        // The patient account is tied to the pharmacy at the given installation location and to
        // the currently authenticated user resource.
        performAPIClientService(R.id.apiClientOperation_ensurePatientAccount, EnsurePatientAccountOperation.class, EnsurePatientAccountOperation.prepareInput(prescriptionPadAppInstallationLocation, prescriptionPadAppAuthTokenTemplate, app.getAuthenticatedUserResource()), R.string.text_processing);
    }

    /*
    *	Creates a patient account for the current user at the pharmacy specified by physicianPharmacy.
    */
    protected void createPatientAccount(final Entity physicianPharmacy) {
        // The account is created for the currently authenticated user at the pharmacy given as
        // physicianPharmacy.
        performAPIClientService(R.id.apiClientOperation_createPatientAccount, CreatePatientAccountOperation.class, CreatePatientAccountOperation.prepareInput(app.getAuthenticatedUserResource(), physicianPharmacy), R.string.text_processing);
    }

    /**
     * The action runs at most once, on the first true value from resumedObservable. take(1)
     * completes the stream, and doOnComplete fires on that completion. If no true value ever
     * arrives, the action never runs.
     */
    protected void doWhenResumed(final Action action) {
        resumedObservable().filter(RxUtils.PREDICATE_TRUE)
                .take(1)
                .doOnComplete(action)
                .subscribe();
    }

    protected void fetchFacebookGraphMe() {
        // This flag tells whoever handles the Graph response that it belongs to registration
        // rather than sign-on. Only id, first_name, last_name and email are requested.
        isFacebookGraphMeRequestForRegistration = true;
        Intent service = new Intent(this, FacebookIntentService.class);
        service.setAction("com.valvovex.intent.action.FACEBOOK_GRAPH_ME_REQUEST");
        service.putExtra("com.valvovex.extra.FACEBOOK_FIELD_LIST", "id,first_name,last_name,email");
        startService(service);

    }

    protected void fetchAndDisplayPrescriptionDocument(final IPrescription prescription) {
        // A cached document skips the network and is handed straight to the success handler. Only
        // a cache miss starts the fetch operation.
        final File cachedPrescriptionDocument = PatientAccountHelper.getCachedPatientAccountDocumentFile(prescription, this);
        if (cachedPrescriptionDocument != null) {
            Log.v("cyrenix.log.prescription", "prescription document found in cache: " + cachedPrescriptionDocument);
            onFetchPrescriptionDocumentSuccess(prescription, cachedPrescriptionDocument);
        } else {
            performAPIClientService(R.id.apiClientOperation_fetchPrescriptionDocument, FetchPrescriptionDocumentOperation.class, FetchPrescriptionDocumentOperation.prepareInput(prescription), 0);
        }
    }

    protected IPerson getAuthenticatedUser() {
        return app.getAuthenticatedUser();
    }

    protected Resource getAuthenticatedUserResource() {
        return app.getAuthenticatedUserResource();
    }

    /**
     * getSize fills the point with the display width in x and height in y, in pixels.
     */
    protected Point getDisplayDimensions() {
        final Point result = new Point();
        getWindowManager().getDefaultDisplay().getSize(result);
        return result;
    }

    protected APIClient getAPIClient() {
        return Utils.getAPIClient(this);
    }

    protected DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    protected <T extends Entity> T getEntityForKey(final Bundle bundle, final String key) {
        return Utils.getEntityForKey(bundle, key, Utils.getAPIClient(this));
    }

    protected <T extends Entity> T getEntityForKey(final Intent intent, final String key) {
        return Utils.getEntityForKey(intent, key, Utils.getAPIClient(this));
    }

    protected <T extends Entity> List<T> getEntitiesForKey(final Bundle bundle, final String key) {
        return Utils.getEntitiesForKey(bundle, key, Utils.getAPIClient(this));
    }

    protected <T extends Entity> List<T> getEntitiesForKey(final Intent intent, final String key) {
        return Utils.getEntitiesForKey(intent, key, Utils.getAPIClient(this));
    }

    protected Environment getEnvironment() {
        return ((CyreNixApplication) this.getApplication()).getEnvironment();
    }

}
