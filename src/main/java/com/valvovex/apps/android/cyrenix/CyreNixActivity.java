/*
 * Gives the app's screens their shared lifecycle, sign-on, registration, permission, dialog and
 * navigation plumbing, and passes callbacks from the API client bridge, dialogs, the drawer, the
 * header, Google Play services and local broadcasts to overridable hooks. Broadcast receivers are
 * registered in onStart and dropped in onStop. Rx subscriptions are built in onResumeFragments and
 * cleared by onPause, while the bridge and long-lived subscriptions are released in onDestroy.
 * Activity and permission results that arrive while the screen is not resumed are parked in
 * instance-state fields and replayed from onResumeFragments. Multi-step flows keep their progress
 * in @InstanceState fields, so each step's callback reads what the previous step stored:
 * third-party sign-on, OTP registration, Play services resolution, and camera or storage
 * permission requests. A locale override recreates the activity once and sets a flag that makes
 * most lifecycle methods of the old instance skip their work.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.activities.external.EditNotesActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.PrescriptionPadActivityRequest;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.external.VideoConsultationActivityRequest;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.InstanceStateHelper;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientActivityBridge;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.HeaderView;
import com.valvovex.apps.android.cyrenix.views.NavigationDrawer;
import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Locale;
import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;
import org.javatuples.Pair;
import android.app.PendingIntent;
import android.graphics.Rect;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.PharmacyHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PrescriptionHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.operations.CreatePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionDocumentOperation;
import com.valvovex.apps.android.cyrenix.operations.FetchPrescriptionOperation;
import com.valvovex.apps.android.cyrenix.operations.RegistrationOperation;
import com.valvovex.apps.android.cyrenix.operations.SearchProductsOperation;
import com.valvovex.apps.android.cyrenix.operations.SignOutOperation;
import com.valvovex.apps.android.cyrenix.operations.UpdatePrescriptionOperation;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.AccessDeniedException;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;
import java.io.IOException;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.operations.EnsurePatientAccountOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.client.rest.APIClient;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.io.File;
import java.util.List;
import android.content.pm.ResolveInfo;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.Status;
import com.google.zxing.integration.android.IntentResult;
import com.valvovex.apps.android.cyrenix.common.models.IConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedConsultationSession;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.helpers.GoogleSignInHelper;
import com.valvovex.apps.android.cyrenix.helpers.HandshakeTokenHelper;
import com.valvovex.apps.android.cyrenix.helpers.Snapshot;
import io.jsonwebtoken.Claims;
import java.net.URI;
import java.net.URISyntaxException;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.SoftKeyboardDisplayChangeListener;
import io.reactivex.Completable;
import io.reactivex.Single;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;
import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;
import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity;
import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;
import com.valvovex.apps.android.cyrenix.activities.external.EditEHRMetadataActivityRequest;
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.ParcelableListOfSerializableWrapper;
import com.valvovex.apps.android.cyrenix.operations.RefreshUserAccountPropertiesOperation;
import com.valvovex.apps.android.cyrenix.operations.RegisterForNotificationsOperation;
import com.valvovex.apps.android.cyrenix.operations.RequestOTPOperation;
import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.Prescription;
import com.valvovex.apps.android.cyrenix.operations.UnregisterForNotificationsOperation;
import io.reactivex.Maybe;
import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;
import com.valvovex.client.rest.CollectionResource;

/**
 * Abstract base activity. It routes API client results, dialog buttons, drawer and header events
 * and Google sign-in callbacks, all keyed by numeric operation or dialog codes, to hook methods
 * that subclasses provide.
 *
 * This is the base activity for app screens. It handles navigation drawer actions, sign-on and
 * registration requests from fragments, third-party sign-out, and permissions results that arrive
 * while the activity is paused.
 *
 * Base for the app's screens. It routes API client, sign-on, registration, drawer, dialog and
 * Google Play callbacks, and the boolean flags below record which third-party sign-on or
 * registration flow is in progress.
 *
 * Abstract base for the app's activities. It routes API client operations, dialogs, location
 * resolution, sign-in results and QR scan results to hooks that subclasses override.
 *
 * Abstract base for the app's activities. It holds the drawer, sign-in, registration and broadcast
 * plumbing. Every subscribe helper below passes its disposable to addOnDestroyDisposable, so
 * subclasses should subscribe through these helpers rather than calling subscribe directly.
 *
 * Abstract base for the app's activities. Most hooks below are empty or return fixed defaults, and
 * subclasses override only what they use. The inner receivers translate broadcast actions into
 * calls on these hooks.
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
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Fragment tags for the dialogs opened below. The openDialog calls pass the same strings as
     * literals rather than these constants, so changing a tag means changing both places; lookups
     * with findFragmentByTag, such as the upgrade check in onResumeFragments, depend on them
     * matching.
     */
    private static final String DIALOGTAG_CONFIRMOFFLINEMODE                    = "com.valvovex.tag.CONFIRMOFFLINEMODE";
    private static final String DIALOGTAG_UNABLETOREGISTERFORNOTIFICATIONS      = "com.valvovex.tag.UNABLETOREGISTERFORNOTIFICATIONS";
    private static final String DIALOGTAG_ASKTOENABLEINTERNET                   = "com.valvovex.tag.ASKTOENABLEINTERNET";
    private static final String DIALOGTAG_ASKTOINSTALLGOOGLEPLAYSERVICES        = "com.valvovex.tag.ASKTOINSTALLGOOGLEPLAYSERVICES";
    private static final String DIALOGTAG_CONFIRMCONNECTIVITYLOST               = "com.valvovex.tag.CONFIRMCONNECTIVITYLOST";
    private static final String DIALOGTAG_DATAERRORUPDATEVERSION                = "com.valvovex.tag.DATAERRORUPDATEVERSION";
    private static final String DIALOGTAG_UNABLETOLAUNCHPRESCRIPTIONAPP         = "com.valvovex.tag.UNABLETOLAUNCHPRESCRIPTIONAPP";
    private static final String DIALOGTAG_NOPDFREADER                           = "com.valvovex.tag.NOPDFREADER";
    private static final String DIALOGTAG_CONFIRMLAUNCHCONSULTATIONSESSION      = "com.valvovex.tag.CONFIRMLAUNCHCONSULTATIONSESSION";
    private static final String DIALOGTAG_SHOWCAMERAREQUESTPERMISSIONRATIONALE  = "com.valvovex.tag.SHOWCAMERAREQUESTPERMISSIONRATIONALE";
    private static final String DIALOGTAG_SHOWSTORAGEREQUESTPERMISSIONRATIONALE = "com.valvovex.tag.SHOWSTORAGEREQUESTPERMISSIONRATIONALE";
    private static final String DIALOGTAG_UNABLETOREGISTERFORGOOGLEPLUSSIGNIN   = "com.valvovex.tag.UNABLETOREGISTERFORGOOGLEPLUSSIGNIN";
    private static final String DIALOGTAG_NEWVERSIONAVAILABLE                   = "com.valvovex.tag.NEWVERSIONAVAILABLE";
    private static final String DIALOGTAG_NEWVERSIONREQUIRED                    = "com.valvovex.tag.NEWVERSIONREQUIRED";
    private static final String DIALOGTAG_ALERT                                 = "com.valvovex.tag.ALERT";

    /**
     * Injected by AndroidInjection.inject at the start of onCreate, so these are null in the
     * constructor and in any code that runs before onCreate.
     */
    @Inject                                             protected Environments                              environments;
    @Inject                                             protected MedicalBusinessService                    medicalBusinessService;
    @Inject                                             protected MedicalBusinessDataSynchronizer           medicalBusinessDataSynchronizer;
    @Inject                                             protected LocalMedicalBusinessRepository            medicalBusinessRepository;
    @Inject                                             protected APIClientService                          apiClientService;
    @Inject                                             protected CachedMedicalBusinessDataContainer        cachedMedicalBusinessDataContainer;

    /*
     * instance variables
     */
    @Inject                                             protected CyreNixApplication                         app;
    @Inject                                             protected EditNotesActivityRequest                  editNotesActivityRequest;
    @Inject                                             protected PrescriptionPadActivityRequest            prescriptionPadActivityRequest;
    @Inject                                             protected VideoConsultationActivityRequest          videoConsultationActivityRequest;
    @Inject                                             protected RequestRegistry requestRegistry;
    /**
     * URI of the consultation session offered by the latest invitation. It is set when the
     * invitation arrives, read and cleared when the user accepts, and cleared on decline or
     * cancel; as instance state it survives recreation while the prompt is still up.
     */
    @InstanceState                                      private   Uri                                       consultationSessionUri;

    /**
     * Returned from androidInjector(), through which child fragments and other components get
     * their dependencies injected.
     */
    @Inject                                                       DispatchingAndroidInjector<Object>        androidInjector;

    /**
     * Subscriptions that live until onDestroy disposes this container. After that dispose,
     * CompositeDisposable disposes anything added to it at once, so a subscription made late
     * cannot outlive the activity.
     */
    private   final     CompositeDisposable onDestroyDisposables = new CompositeDisposable();
    /**
     * Subscriptions made in onResumeFragments or through addOnPauseDisposable. onPause calls clear
     * rather than dispose, which disposes the current members but keeps the container usable, so
     * the next resume can add a fresh set.
     */
    private   final     CompositeDisposable onPauseDisposables = new CompositeDisposable();
    /**
     * Resumed state as a stream: false at start, true from onResumeFragments, false from onPause,
     * completed from onDestroy. As a BehaviorSubject it hands its latest value to each new
     * subscriber, so doWhenResumed acts at once on a screen that is already resumed.
     */
    private   final     BehaviorSubject<Boolean>                            resumedSubject = BehaviorSubject.createDefault(false);
    private             DrawerLayout                                        drawerLayout;
    private             NavigationDrawer                                    navigationDrawer;
    /**
     * Set only by overrideLocale after it has asked for a recreation. While it is true, the old
     * instance's lifecycle methods return before their own work and leave setup and teardown to
     * the new instance.
     */
    private             boolean                                             recreateRequested;
    /**
     * True between onResumeFragments and onPause. onActivityResult and onRequestPermissionsResult
     * read it to choose between handling a result now and parking it for the next resume.
     */
    private             boolean                                             resumed;
    @InstanceState
    private             Bundle                                              registrationInputBundle;
    @InstanceState
    private             Locale                                              localeOverride;
    /**
     * An activity result parked by onActivityResult while not resumed. hasPendingActivityResult
     * marks it valid, and onResumeFragments replays it and resets all four fields.
     */
    @InstanceState      private   Intent                                    pendingActivityData;
    @InstanceState      private   boolean                                   hasPendingActivityResult;
    @InstanceState      private   int                                       pendingActivityResultRequestCode;
    @InstanceState      private   int                                       pendingActivityResultResultCode;
    /**
     * A permissions result parked by onRequestPermissionsResult while not resumed.
     * onResumeFragments replays and resets it the same way as a parked activity result.
     */
    @InstanceState      private   boolean                                   hasPendingPermissionsResult;
    @InstanceState      private   int                                       pendingPermissionsResultRequestCode;
    @InstanceState      private   String[]                                  pendingPermissionsResultPermissions;
    @InstanceState      private   int[]                                     pendingPermissionsResultGrantResults;
    /**
     * Request state for the camera and storage permission flow. The four-argument
     * requestCameraAndOrStoragePermissions stores it so the rationale dialogs' callbacks can tell
     * which permission to ask for next and which rationale text to show.
     */
    @InstanceState      private   boolean                                   cameraPermissionNeeded;
    @InstanceState      private   int                                       cameraPermissionRationaleTextResId;
    @InstanceState      private   boolean                                   storagePermissionNeeded;
    @InstanceState      private   int                                       storagePermissionRationaleTextResId;
    /**
     * True once an OTP for registration has been sent. beginRegistration then reopens the OTP
     * dialog rather than requesting another code. Cancel, an expired OTP and a successful
     * registration clear it.
     */
    @InstanceState      private   boolean                                   otpRequested;
    /**
     * Visible frame height of the drawer layout at its first global layout; 0 means it has not
     * been measured yet. onGlobalLayout compares later heights against it to detect the soft
     * keyboard.
     */
    @InstanceState      private   int                                       originalViewHeight;
    /**
     * Last keyboard state reported to fragments, so each show and each hide is reported once per
     * change rather than on every layout pass.
     */
    @InstanceState      private   boolean                                   softKeyboardShown;
    /**
     * Request code the caller passed to startQRCodeReaderActivity. The scanner result comes back
     * under the scanning library's own request code, so processActivityResult routes it with this
     * value and then resets it to 0.
     */
    @InstanceState      private   int                                       qrCodeReaderRequestCode;
    /**
     * Google account from the latest successful Google sign-in, used to prefill Google
     * registration. Registration success, registration cancel, sign-on cancel and sign-on success
     * clear it.
     */
    @InstanceState      private   GoogleSignInAccount                       googleSignInAccount;
    /**
     * Marks that the pending Facebook Graph request was made for registration. The response and
     * error handlers act only when it is set, and they clear it.
     */
    @InstanceState      private   boolean                                   isFacebookGraphMeRequestForRegistration;
    /**
     * Set while a sign-in client connects for sign-in; onConnected clears it and starts the
     * sign-in activity. It also stops initiateGooglePlaySignIn from building a second client while
     * one is connecting.
     */
    @InstanceState      private   boolean                                   isGoogleSignInInitiated;
    /**
     * Whether the Google sign-in in progress came from the registration form rather than the
     * sign-on form. processGoogleSignInResult uses it to pick the handler and then clears it.
     */
    @InstanceState      private   boolean                                   isGoogleSignInForRegistration;
    /**
     * Set while a sign-in client connects only to sign out; onConnected clears it, signs out and
     * tears the client down.
     */
    @InstanceState      private   boolean                                   isGoogleSignOutInitiated;
    /**
     * Together with isThirdPartyProviderSignon, describes the sign-on request in flight.
     * onAuthenticationFailure uses both to turn an unknown third-party account into a registration
     * offer; success and other failures clear them.
     */
    @InstanceState      private   boolean                                   isFacebookSignon;
    @InstanceState      private   boolean                                   isThirdPartyProviderSignon;
    @InstanceState      private   boolean                                   synchronizeMedicalBusinessDataOnResume;
    /**
     * Codes kept while the ask-to-install Play services dialog is open: the availability result,
     * the caller's request code passed to the denied and canceled hooks, and the activity code
     * sent with the resolution intent. Every answer to that dialog resets all three to 0.
     */
    @InstanceState      private   int                                       enablePlayServicesRequestCode;
    @InstanceState      private   int                                       enablePlayServicesResultCode;
    @InstanceState      private   int                                       enablePlayServicesActivityCode;
    /**
     * Activity code of a Play services resolution intent that has been sent; 0 when none.
     * onResumeFragments treats a nonzero value as a finished resolution and reports it once, and
     * processActivityResult zeroes it when a result arrives for that code.
     */
    @InstanceState      private   int                                       gpsPendingIntentSentForActivityCode;
    /**
     * Google API client used for one sign-in or sign-out at a time. It is built on demand and
     * nulled by disconnectAndDestroyGooglePlusSignInClient.
     */
    private             GoogleApiClient                                     gpSignInClient;
    /**
     * Link to the API client service for bridge-based operations. It stays null when
     * needsRegisterAPIClientReceiver returns false, or when onCreate returned early for a locale
     * recreation.
     */
    private             APIClientActivityBridge                             apiClientActivityBridge;
    /**
     * The location and snapshot receivers exist only when the matching requires hook returns true
     * in the constructor; onStart and onStop register and unregister them under the same hooks.
     */
    private             BroadcastReceiver                                   userLocationResponseReceiver;
    private             BroadcastReceiver                                   snapshotServiceBroadcastReceiver;
    private             BroadcastReceiver                                   incomingNotificationBroadcastReceiver;

    /**
     * Created for every instance; needsRegisterFacebookBroadcastReceiver decides only whether
     * onStart registers it.
     */
    private             BroadcastReceiver                                   facebookBroadcastReceiver = new FacebookBroadcastReceiver();

    /**
     * The requires hooks run here, before any subclass field initializer or constructor body, so
     * overrides must return constants rather than read subclass state.
     */
    protected CyreNixActivity() {
        super();

        if (this.requiresUserLocationSupport()) {
            this.userLocationResponseReceiver = new UserLocationBroadcastReceiver();
        }
        if (this.requiresSnapshotSupport()) {
            this.snapshotServiceBroadcastReceiver = new SnapshotServiceBroadcastReceiver();
        }

        // Always created; onStart registers it only when
        // needsRegisterIncomingNotificationBroadcastReceiver returns true.
        this.incomingNotificationBroadcastReceiver = new IncomingNotificationBroadcastReceiver();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /**
     * Wraps the base context with ViewPump so its interceptors see every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CyreNixApplication.loggingEnabled) {
            Log.v("cyrenix.log.activity", this.getClass().getName() + ".onCreate()");
        }

        // Injection comes before super.onCreate so that injected fields are already set when
        // fragments restored by the superclass attach and call back into the activity.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores every @InstanceState field; the API client is passed so the helper can
            // rebuild saved entities.
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(this));
        }

        // A restored override is applied in place: the instance created by overrideLocale's
        // recreation lands here, and this avoids recreating again. Otherwise the stored preferred
        // locale goes through overrideLocale, which recreates when it differs from the current
        // configuration.
        if (this.localeOverride != null) {
            this.applyLocaleOverride(this.localeOverride);
        } else {
            this.setPreferredLocale();
        }

        // After a locale recreation the rest of setup is left to the new instance, so this one
        // never creates the bridge or the destroy-time disposable.
        if (this.isRecreateRequested()) {
            return;
        }

        if (this.needsRegisterAPIClientReceiver()) {
            // The bridge receives API client results and forwards them to the
            // APIClientActivityBridge.Delegate methods below; savedInstanceState lets it pick up
            // what it wrote in onSaveInstanceState.
            this.apiClientActivityBridge = new APIClientActivityBridge(this, savedInstanceState);
            this.apiClientActivityBridge.registerAPIClientReceiver();
        }

        // Completing the resumed subject on destroy ends every resumedObservable subscriber,
        // including doWhenResumed actions still waiting for a true value.
        this.addOnDestroyDisposable(new SimpleDisposable() {
            @Override
            protected void onDispose() {
                resumedSubject.onComplete();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (this.isRecreateRequested()) {
            return;
        }

        // The drawer is set up here rather than in onCreate because subclasses set their content
        // view in their own onCreate, after super.onCreate has returned.
        if (this.needsInitializeNavigationDrawer()) {
            this.initializeNavigationDrawer();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (this.isRecreateRequested()) {
            return;
        }

        // Each receiver is registered only while the activity is started. onStop unregisters it
        // under the same hook, so broadcasts sent while the screen is stopped do not reach it.
        if (this.requiresUserLocationSupport()) {
            this.registerUserLocationReceiver();
        }

        if (this.requiresSnapshotSupport()) {
            this.registerSnapshotServiceReceiver();
        }

        if (this.needsRegisterIncomingNotificationBroadcastReceiver()) {
            this.registerIncomingNotificationBroadcastReceiver();
        }

        if (this.needsRegisterFacebookBroadcastReceiver()) {
            this.registerFacebookBroadcastReceiver();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.isRecreateRequested()) {
            return;
        }

        // Reports the screen to analytics on each resume.
        GoogleAnalyticsHelper.onActivityResumed(this);

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (this.isRecreateRequested()) {
            return;
        }

        // A resolution intent was sent from the Play services dialog. This check runs before any
        // parked activity result below, and zeroing the field keeps the same resolution from being
        // reported on later resumes.
        if (this.gpsPendingIntentSentForActivityCode > 0) {
            this.onEnablePlayServicesRequestResolved(this.gpsPendingIntentSentForActivityCode);
            this.gpsPendingIntentSentForActivityCode = 0;
        }

        // The flag and the subject change only now, after fragments have resumed, so results
        // handled below and doWhenResumed actions find the fragments ready.
        this.resumed = true;
        this.resumedSubject.onNext(true);

        // Replays the result parked while not resumed, then drops the stored codes and intent so
        // they are not written to saved state again.
        if (this.hasPendingActivityResult) {
            this.hasPendingActivityResult = false;

            this.processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
            this.pendingActivityResultRequestCode = 0;
            this.pendingActivityResultResultCode = 0;
            this.pendingActivityData = null;
        }

        // Same replay for a parked permissions result; the arrays are released afterwards.
        if (this.hasPendingPermissionsResult) {
            this.hasPendingPermissionsResult = false;

            this.processPermissionsResult(this.pendingPermissionsResultRequestCode, this.pendingPermissionsResultPermissions, this.pendingPermissionsResultGrantResults);
            this.pendingPermissionsResultRequestCode = 0;
            this.pendingPermissionsResultPermissions = null;
            this.pendingPermissionsResultGrantResults = null;
        }

        // EventBus registration follows the resumed window: registered here, unregistered in
        // onPause.
        if (this.isEventSubscriber()) {
            EventBus.getDefault().register(this);
        }

        // Rebuilds the drawer whenever the service connection, explicit offline mode or the
        // signed-in user changes. merge feeds both boolean streams into one slot of combineLatest,
        // and the pair's values are ignored because updateNavigationDrawer reads the current state
        // itself.
        this.addOnPauseDisposable(
                Observable.combineLatest(
                        Observable.merge(
                                this.apiClientService.observables.serviceConnectedDistinct(),
                                this.app.observables.explicitOfflineMode()
                        ),
                        this.app.observables.authenticatedUserDistinct(),
                        RxUtils.biFunctionAsPair()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Boolean, Optional<IPerson>>>() {
                    @Override
                    public void accept(Pair<Boolean, Optional<IPerson>> ignore) {
                        CyreNixActivity.this.updateNavigationDrawer();
                    }
                })
        );

        // Tells subclasses that the API client service has connected; like the others, this
        // subscription is made on each resume and cleared on pause.
        this.addOnPauseDisposable(
                this.apiClientService.observables.waitForServiceConnected()
                                                 .subscribe(new Consumer<Boolean>() {
                                                  @Override
                                                  public void accept(Boolean ignore) {
                                                      CyreNixActivity.this.onAPIClientInitiallyConnected();
                                                  }
                                              }
                )
        );

        // Maps the distinct connection stream to the onWorkOnline and onWorkOffline hooks on the
        // main thread.
        this.addOnPauseDisposable(
                this.apiClientService.observables.serviceConnectedDistinct()
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new Consumer<Boolean>() {
                                                     @Override
                                                     public void accept(Boolean isConnected) throws Exception {
                                                         if (isConnected) {
                                                             CyreNixActivity.this.onWorkOnline();
                                                         } else {
                                                             CyreNixActivity.this.onWorkOffline();
                                                         }
                                                     }
                                                 }
                )
        );

        // Forwards each connecting value to onAPIClientConnecting on the main thread.
        this.addOnPauseDisposable(
                this.apiClientService.observables.serviceConnecting()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(Boolean isConnecting) throws Exception {
                                           CyreNixActivity.this.onAPIClientConnecting(isConnecting);
                                       }
                                   }
                        )
        );

        // Shows the blocking upgrade notice. Its positive button opens the store listing, and
        // cancelling it finishes the activity.
        this.addOnPauseDisposable(
                this.apiClientService.observables.clientUpgradeRequired()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                new Consumer<Optional<APIClientService.AvailableUpgrade>>() {
                    @Override
                    public void accept(Optional<APIClientService.AvailableUpgrade> upgrade) {
                        // An absent value means no upgrade is required, so no dialog is shown. The
                        // value is replayed on each resume, so a notice still open is not opened again.
                        if (!upgrade.isPresent()
                                || CyreNixActivity.this.getSupportFragmentManager().findFragmentByTag("com.valvovex.tag.NEWVERSIONREQUIRED") != null) {
                            return;
                        }

                        CyreNixActivity.this.openNewClientVersionRequiredDialog();
                    }
                }
        ));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes every @InstanceState field, then the bridge's own state, which onCreate hands
        // back to the bridge's constructor.
        InstanceStateHelper.saveInstanceState(outState, this);
        if (this.apiClientActivityBridge != null) {
            this.apiClientActivityBridge.saveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // An instance that was recreated for a locale never built its subscriptions or registered
        // with EventBus, so there is nothing to undo.
        if (this.isRecreateRequested()) {
            return;
        }

        // Clearing cancels every subscription made in onResumeFragments and anything else added
        // with addOnPauseDisposable, such as an offline sign-on check that is still running.
        this.onPauseDisposables.clear();
        this.resumed = false;
        this.resumedSubject.onNext(false);

        if (this.isEventSubscriber()) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (this.isRecreateRequested()) {
            return;
        }

        // Unregistration mirrors onStart under the same hooks, so each hook must return the same
        // value for the whole life of the activity.
        if (this.requiresUserLocationSupport()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.userLocationResponseReceiver);
        }

        if (this.requiresSnapshotSupport()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.snapshotServiceBroadcastReceiver);
        }

        if (this.needsRegisterIncomingNotificationBroadcastReceiver()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.incomingNotificationBroadcastReceiver);
        }

        if (this.needsRegisterFacebookBroadcastReceiver()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.facebookBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        if (CyreNixApplication.loggingEnabled) {
            Log.v("cyrenix.log.activity", this.getClass().getName() + ".onDestroy()");
        }

        // These releases are skipped for a locale recreation because onCreate and onPostCreate
        // returned before creating any of them.
        if (!this.isRecreateRequested()) {
            // Removes the keyboard-detecting layout listener added in initializeNavigationDrawer.
            if (this.drawerLayout != null && this.drawerLayout.getViewTreeObserver() != null) {
                ViewTreeObserver vo = this.drawerLayout.getViewTreeObserver();
                vo.removeGlobalOnLayoutListener(this);
            }

            if (this.needsRegisterAPIClientReceiver() && this.apiClientActivityBridge != null) {
                this.apiClientActivityBridge.unregisterAPIClientReceiver();
            }

            // Dispose rather than clear, because nothing should subscribe after this. It also
            // completes resumedSubject through the SimpleDisposable added in onCreate.
            this.onDestroyDisposables.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void recreate() {
        // Dropping the override sends the next instance through setPreferredLocale again, instead
        // of reapplying the old forced locale.
        this.localeOverride = null;
        super.recreate();
        // The flag is left unset here, so onPause(), onStop() and onDestroy() of this started
        // instance still release what it registered.
    }

    /**
     * Final, so subclasses handle results in processActivityResult, which always runs while
     * resumed and after the fragments have resumed.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.resumed) {
            this.processActivityResult(requestCode, resultCode, data);

        } else {
            // Deferred until onResumeFragments() so fragments are ready to handle the result
            this.pendingActivityResultRequestCode = requestCode;
            this.pendingActivityResultResultCode = resultCode;
            this.pendingActivityData = data;
            this.hasPendingActivityResult = true;
        }

    }

    /**
     * drawerLayout is null before initialization or when the layout has no drawer, and then there
     * is nothing to close.
     */
    protected void closeNavigationDrawer() {
        if (this.drawerLayout != null) {
            this.drawerLayout.closeDrawer(this.navigationDrawer);
        }
    }

    /**
     * Wires the older HeaderView; layouts without R.id.header are left alone.
     */
    protected void initializeHeader() {
        HeaderView headerView = (HeaderView) this.findViewById(R.id.header);
        if (headerView == null) {
            return;
        }

        headerView.setEventListener(this);
    }

    /**
     * Wires a HeaderNewView: a fixed title from titleResId when nonzero, and live title, subtitle
     * and back-button streams when non-null. With supportsOfflineMode it also drives the online
     * indicator and sync status. Every subscription goes through the subscribe helpers and lasts
     * until onDestroy, so call this once per header.
     */
    protected void initHeader(HeaderNewView headerView, int titleResId, Observable<? extends CharSequence> title, Observable<? extends CharSequence> subtitle, boolean showBackButton, Observable<Boolean> showBackButtonObservable, boolean showOrderListPadding) {
        headerView.setEventListener(this);
        headerView.setNavBackEnabled(showBackButton);
        headerView.setOnlineIndicatorEnabled(false);

        if (this.supportsOfflineMode()) {
            this.subscribeHelperMainThread(
                    this.app.observables.authenticatedUserDistinct().map((Optional<IPerson> user) -> {
                        if (!user.isPresent()) {
                            return true;
                        }

                        return user.get().getMedicalBusiness() != null;
                    }),
                    headerView.consumers.setOnlineIndicatorEnabled
            );

            // The indicator reflects both the service connection and whether an internet check is
            // in progress.
            this.subscribeHelperMainThread(
                    Observable.combineLatest(
                            this.apiClientService.observables.serviceConnectedDistinct(),
                            this.app.observables.checkingForInternetAccess(),
                            RxUtils.biFunctionAsPair()
                    ),
                    headerView.consumers.setOnlineIndicator
            );

            // distinctUntilChanged on the triplet drops repeats of the same event and indicators,
            // so the header is not redrawn for an identical state.
            this.subscribeHelperMainThreadDistinct(
                    Observable.combineLatest(
                        medicalBusinessDataSynchronizer.events(),
                        medicalBusinessDataSynchronizer.outboundTasksPendingIndicator(),
                        medicalBusinessDataSynchronizer.outboundTasksHaveErrorsIndicator(),
                        RxUtils.functionAsTriplet()
                    ),
                    eventAndOTPendingAndOTErrors -> {
                        MedicalBusinessDataSynchronizer.Event event = eventAndOTPendingAndOTErrors.getValue0();

                        // IncomingStarted and OutgoingStarted set fixed flags. Every other event
                        // passes the pending-tasks and errors indicators through as the last two
                        // arguments; for example, such an event with pending true and errors false
                        // calls setSyncStatus(false, false, true, false).
                        switch (event) {
                            case IncomingStarted:
                                headerView.setSyncStatus(
                                        true,
                                        true,
                                        false,
                                        false
                                );
                                break;

                            case OutgoingStarted:
                                headerView.setSyncStatus(
                                        true,
                                        false,
                                        false,
                                        false
                                );
                                break;

                            default:
                                headerView.setSyncStatus(
                                        false,
                                        false,
                                        eventAndOTPendingAndOTErrors.getValue1(),
                                        eventAndOTPendingAndOTErrors.getValue2()
                                );
                                break;
                        }
                    }
            );

            // Tapping the sync error icon calls onHeaderSyncErrorIconClicked, which does nothing
            // here.
            this.subscribeHelperMainThread(headerView.syncErrorIconClicks(), o -> { onHeaderSyncErrorIconClicked(); } );
        }

        headerView.showOrderListPadding(showOrderListPadding);

        // A titleResId of 0 means no fixed title; a live title stream can still set one.
        if (titleResId != 0) {
            headerView.setTitle(titleResId);
        }
        if (title != null) {
            this.subscribeHelperMainThread(title, headerView.consumers.setTitle);
        }
        if (subtitle != null) {
            this.subscribeHelperMainThread(subtitle, headerView.consumers.setSubtitle);
        }
        if (showBackButtonObservable != null) {
            this.subscribeHelperMainThread(showBackButtonObservable, headerView.consumers.setNavBackEnabled);
        }
    }

    /**
     * Layouts without R.id.drawer_layout get no drawer and leave drawerLayout null, which
     * closeNavigationDrawer and onPrepareOptionsMenu check for. A layout that has the drawer
     * layout must also contain R.id.navigation_drawer.
     */
    protected void initializeNavigationDrawer() {
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        if (this.drawerLayout == null) {
            return;
        }

        this.navigationDrawer = (NavigationDrawer) this.drawerLayout.findViewById(R.id.navigation_drawer);
        this.navigationDrawer.setEventListener(this);

        this.drawerLayout.setDrawerListener(this);

        // The global layout listener drives soft keyboard detection in onGlobalLayout; onDestroy
        // removes it.
        ViewTreeObserver vo = this.drawerLayout.getViewTreeObserver();
        vo.addOnGlobalLayoutListener(this);
    }

    public boolean isRecreateRequested() {
        return this.recreateRequested;
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu run again, so the screen's actions are
     * cleared while the drawer is open and restored when it closes.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        this.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.supportInvalidateOptionsMenu();
    }

    /**
     * While the drawer is open, clearOptionsMenu runs instead of updateOptionsMenu. Screens
     * without a drawer always get updateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.drawerLayout != null) {
            if (this.drawerLayout.isDrawerOpen(this.navigationDrawer)) {
                this.clearOptionsMenu(menu);
            } else {
                this.updateOptionsMenu(menu);
            }
        } else {
            this.updateOptionsMenu(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

	/**
	 * The first layout records the frame height. A smaller later height counts as the keyboard
	 * shown, and a height back at or above it counts as hidden. For example, with 1800 px
	 * recorded, a frame of 1000 px reports shown once, and 1800 px again reports hidden once.
	 */
	@Override public void onGlobalLayout() {
		Rect rect = new Rect();
		drawerLayout.getWindowVisibleDisplayFrame(rect);
		if (originalViewHeight==0) originalViewHeight = rect.height();
		else if (rect.height()<originalViewHeight) {
			if (!softKeyboardShown) {
				onSoftKeyboardShown();
				softKeyboardShown = true;
			}
		}
		else if (softKeyboardShown) {
			onSoftKeyboardHidden();
			softKeyboardShown = false;
		}
	}

	/**
	 * The forgot-password link opens the reset screen without closing the sign-on dialog.
	 */
	@Override public void onInitiateForgotPassword(SignonAwareFragment signonAwareFragment) {
		startForgotPasswordActivity();
	}

	/**
	 * Both Google entry points share one sign-in flow. The flag set here decides whether
	 * processGoogleSignInResult reports to the registration fragment or the sign-on fragment.
	 */
	@Override public void onInitiateGoogleSignIn(RegistrationAwareFragment registrationAwareFragment) {
		isGoogleSignInForRegistration = true;
		initiateGooglePlaySignIn();
	}

	@Override public void onInitiateGoogleSignIn(SignonAwareFragment signonAwareFragment) {
		isGoogleSignInForRegistration = false;
		initiateGooglePlaySignIn();
	}

	/**
	 * Each switch between sign-on, registration and pharmacy registration closes the current
	 * dialog first, so only one of them is on screen.
	 */
	@Override public void onInitiatePharmacyRegistration(SignonAwareFragment signonAwareFragment) {
		closeSignonAwareFragment(signonAwareFragment);
		startRegisterNewPharmacyActivity();
	}

	@Override public void onInitiateRegistration(SignonAwareFragment signonAwareFragment) {
		closeSignonAwareFragment(signonAwareFragment);
		openRegistrationDialog(null);
	}

	@Override public void onInitiateSignon(RegistrationAwareFragment registrationAwareFragment) {
		closeRegistrationAwareFragment(registrationAwareFragment);
		openSignonDialog(true, true, null, null);
	}

	@Override public void onNavBackClicked() {
		onBackPressed();
	}

	@Override public void onNavMenuClicked() {
		drawerLayout.openDrawer(navigationDrawer);
	}

	/**
	 * A sign-on that itself needs authentication is a plain credential failure. Any other
	 * operation is retried after sign-on: its intent gets the operation-request action and is
	 * handed to the sign-on dialog, and onSignInComplete resubmits the retry intent that the
	 * sign-on result carries.
	 */
	@Override public void onAPIClientAuthenticationRequired(int operationCode, Entity httpRequestEntity, Intent laterReceivedIntent) {
		if (operationCode==Constants.APICLIENT_OPERATION_CODE_SIGNON) {
			onAuthenticationFailure(httpRequestEntity, null, isThirdPartyProviderSignon, isFacebookSignon);
		}
		else {
			laterReceivedIntent.setAction("com.valvovex.intent.action.APICLIENT_OPERATION_REQUEST");
			openSignonDialog(false, true, null, laterReceivedIntent);
		}
	}

	/**
	 * Sign-on failures record an analytics event first. An unauthorized response goes to
	 * onAuthenticationFailure with the third-party flags still set, so an unknown Facebook or
	 * Google account can become a registration offer; other failures clear the flags and show the
	 * generic error.
	 */
	@Override public void onAPIClientOperationFailure(int operationCode, IOException exception, Entity httpRequestEntity) {
		switch (operationCode) {
			case Constants.APICLIENT_OPERATION_CODE_SIGNON:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_failure, this);
				if (exception instanceof UnauthorizedAccessException) {
					onAuthenticationFailure(httpRequestEntity, null, isThirdPartyProviderSignon, isFacebookSignon);
					return;
				}
				isThirdPartyProviderSignon = false;
				isFacebookSignon = false;
				onGenericAPIClientError(exception, httpRequestEntity);
				break;
			case Constants.APICLIENT_OPERATION_CODE_SIGNOUT:
				onSignOutOperationFailure(exception, httpRequestEntity);
				break;
			case Constants.APICLIENT_OPERATION_CODE_REGISTER:
				onRegistrationOperationFailure(exception, httpRequestEntity);
				break;
			case Constants.APICLIENT_OPERATION_CODE_REGISTER_FOR_NOTIFICATIONS:
				onRegisterForNotificationsFailure(exception, httpRequestEntity);
				break;
			case Constants.APICLIENT_OPERATION_CODE_UNREGISTER_FOR_NOTIFICATIONS:
				onUnregisterForNotificationsFailure(exception, httpRequestEntity);
				break;
			case Constants.APICLIENT_OPERATION_CODE_SEARCH_PRODUCTS:
				onProductSearchFailure(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_createPatientAccount:
				onCreatePatientAccountFailure(httpRequestEntity, exception);
				break;
			case R.id.apiClientOperation_ensurePatientAccount:
				// A denied handshake gets its own message; other errors get the generic dialog.
				if (exception instanceof AccessDeniedException) openAPIRequestErrorDialog(getString(R.string.error_acquire_patient_handshake_failed), exception);
				else onGenericAPIClientError(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_fetchPrescriptionDocument:
				onFetchPrescriptionDocumentFailure(exception, httpRequestEntity);
				break;
			case R.id.apiClientOperation_fetchPrescriptionForClaiming:
				openErrorDialog(R.string.error_scan_prescription_invalid);
				break;
			case R.id.apiClientOperation_submitPrescription:
				onPrescriptionUpdateFailure(exception, httpRequestEntity);
				break;
			default:
				onGenericAPIClientError(exception, httpRequestEntity);
				break;
		}
	}

	/**
	 * Dispatches each finished bridge operation to its handler. Codes without a case, such as
	 * ensurePatientAccount, get nothing beyond the progress dialog closing in
	 * onAfterAPIClientOperationFinished.
	 */
	@Override public void onAPIClientOperationSuccess(int operationCode, Bundle resultBundle) {
		switch (operationCode) {
			case Constants.APICLIENT_OPERATION_CODE_SIGNON:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_success, this);
				isThirdPartyProviderSignon = false;
				isFacebookSignon = false;
				onSignonOperationSuccess(resultBundle, false);
				break;
			case R.id.apiClientOperation_createPatientAccount:
				onCreatePatientAccountSuccess(CreatePatientAccountOperation.getPatientAccount(resultBundle, this));
				break;
			case Constants.APICLIENT_OPERATION_CODE_REGISTER_FOR_NOTIFICATIONS:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
				onRegisterForNotificationsSuccess();
				break;
			case Constants.APICLIENT_OPERATION_CODE_REGISTER:
				onRegistrationOperationSuccess(resultBundle);
				break;
			case Constants.APICLIENT_OPERATION_CODE_REQUEST_OTP_FOR_REGISTRATION:
				// Remembering that an OTP was sent lets a later beginRegistration go straight to
				// the code dialog.
				otpRequested = true;
				openOTPDialogForRegistration();
				break;
			case Constants.APICLIENT_OPERATION_CODE_SEARCH_PRODUCTS:
				onProductSearchResults(SearchProductsOperation.getProducts(resultBundle, this));
				break;
			case Constants.APICLIENT_OPERATION_CODE_SIGNOUT:
				onSignOutSuccess(SignOutOperation.getProvider(resultBundle));
				break;
			case Constants.APICLIENT_OPERATION_CODE_UNREGISTER_FOR_NOTIFICATIONS:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_unregistered_for_notifications, this);
				onUnregisterForNotificationsSuccess();
				break;
			case R.id.apiClientOperation_fetchPrescriptionDocument:
				// The downloaded file is looked up through the same cache helper that
				// fetchAndDisplayPrescriptionDocument checks first.
				IPrescription prescriptionResource = FetchPrescriptionDocumentOperation.getPrescription(resultBundle, Utils.getAPIClient(this));
				onFetchPrescriptionDocumentSuccess(prescriptionResource, PatientAccountHelper.getCachedPatientAccountDocumentFile(prescriptionResource, this));
				break;
			case R.id.apiClientOperation_fetchPrescriptionForClaiming:
				// A scanned prescription can be claimed when no pharmacy fulfils it yet, or when
				// the fulfilling pharmacy is the signed-in user's own; it then opens in the
				// prescriptions screen. Otherwise the error names the pharmacy that already holds
				// it.
				Resource fetchedPrescription = FetchPrescriptionOperation.getPrescription(resultBundle, this);
				Resource fulfilledBy = (Resource)PrescriptionHelper.getFulfilledBy(fetchedPrescription);
				if (fulfilledBy==null || fulfilledBy.getURI().equals(UserHelper.getPharmacy(getAuthenticatedUserResource()).getURI())) startMyPrescriptionsActivityForPrescriptionUri(Utils.uriFromURI(fetchedPrescription.getURI()));
				else openErrorDialog(getString(R.string.error_scan_prescription_claimed, PharmacyHelper.getPharmacyName(fulfilledBy)));
				break;
			case R.id.apiClientOperation_submitPrescription:
				onPrescriptionUpdateSuccess(UpdatePrescriptionOperation.getPrescription(resultBundle, this));
				break;
		}
	}

	/**
	 * Shows the unable-to-connect error only to a signed-in user who cannot work offline. With no
	 * user, or a user allowed offline, the failure passes silently and offline handling is left to
	 * the connection hooks.
	 */
	@Override public void onAPIClientUnavailable(int operationCode, IOException exception, Bundle operationInputBundle) {
		Resource authenticatedUser = getAuthenticatedUserResource();
		if (authenticatedUser!=null && !UserHelper.canWorkOffline(authenticatedUser)) showUnableToConnectError(operationCode, exception);
	}

	/**
	 * Runs after every bridge operation, whether or not it opened a progress dialog; closeDialog
	 * does nothing when no dialog is showing.
	 */
	@Override public void onAfterAPIClientOperationFinished(int operationCode) {
		closeProgressDialog();
	}

	/**
	 * Called when gpSignInClient connects. The sign-in path leaves the client connected for the
	 * sign-in activity, and processActivityResult tears it down later; the sign-out path signs out
	 * and tears it down at once.
	 */
	@Override public void onConnected(Bundle bundle) {
		if (isGoogleSignInInitiated) {
			isGoogleSignInInitiated = false;
			startGooglePlaySignInActivity();
		}
		else if (isGoogleSignOutInitiated) {
			isGoogleSignOutInitiated = false;
			Auth.GoogleSignInApi.signOut(gpSignInClient);
			disconnectAndDestroyGooglePlusSignInClient();
		}
	}

	@Override public void onDataValidationErrorWithOutdatedServerVersion(int dataModelVersion) {
		openDataValidationErrorWithOutdatedServerVersion();
	}

	/**
	 * Handles a dialog being cancelled by back or an outside tap, keyed by dialog code. Several
	 * codes share handling with their negative or positive button, and codes without a case do
	 * nothing.
	 */
	@Override public void onDialogCanceled(int dialogCode) {
		switch (dialogCode) {
			case Constants.ERRORDIALOGCODE_API_REQUEST_ERROR:
				onAPIRequestErrorDialogDismissed();
				break;
			case Constants.ERRORDIALOGCODE_API_UNAVAILBLE:
				onUnableToConnectAcknowledged();
				break;
			case Constants.DIALOGCODE_NEWVERSIONAVAILBLE:
				saveLatestAcknowledgedServerVersion();
				break;
			case Constants.DIALOGCODE_RESOLVEGPSERROR:
			// Dismissing either notification prompt completes sign-in without a retry intent,
			// which the base onSignInComplete treats as nothing to do.
			case Constants.DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS:
				onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
				break;
			case R.id.dialogCode_errorNetworkConnectivityLost:
				onNetworkConnectivityLostAcknowledged();
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				consultationSessionUri = null;
				break;
			case R.id.dialogCode_confirmOfflineModeOnConnectFailure:
				// Cancelling the offline-mode offer falls back to the plain unable-to-connect
				// error, with no operation code and no exception.
				showUnableToConnectError(0, null);
				break;
			// Cancelling the Play services prompt reports the stored request code to the canceled
			// hook, then resets the stored codes so a later prompt starts clean.
			case Constants.DIALOGCODE_ASKTOINSTALLGOOGLEPLAYSERVICES:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
				onEnablePlayServicesRequestCanceled(enablePlayServicesRequestCode);
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
			case Constants.DIALOGCODE_ASKTOENABLEINTERNET:
				onInternetAccessDenied();
				break;
			// Cancelling the required-upgrade notice closes this activity rather than letting the
			// user continue.
			case Constants.DIALOGCODE_NEWVERSIONREQUIRED:
				finish();
				break;
			case Constants.DIALOGCODE_OTP_FOR_REGISTRATION:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_cancel_otp, this);
				break;
			case Constants.DIALOGCODE_THIRDPARTYPROVIDERREGISTRATION:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onRegistrationCanceled();
				break;
			case Constants.DIALOGCODE_REGISTER:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration_dialog, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onRegistrationCanceled();
				break;
			case Constants.DIALOGCODE_SIGNON:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon_dialog, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
				onSignonCanceled();
				break;
		}
	}

	/**
	 * Handles negative buttons, keyed by dialog code. The notification prompt's
	 * remember-my-decision checkbox arrives in dialogResultBundle; when it is ticked, the choice
	 * is saved through PreferencesHelper before sign-in completes.
	 */
	@Override public void onDialogNegativeAction(int dialogCode, Bundle dialogResultBundle) {
		switch (dialogCode) {
			case Constants.DIALOGCODE_NEWVERSIONAVAILBLE:
				saveLatestAcknowledgedServerVersion();
				break;
			case Constants.DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS:
				Resource authenticatedUser = Utils.getAuthenticatedUser(this);
				if (RegisterForNotificationsDialogFragment.isRememberMyDecision(dialogResultBundle)) PreferencesHelper.saveIgnoreRegisterForNotificationsForUser(authenticatedUser, this);
				onSignInComplete(authenticatedUser, false, null);
				break;
			case Constants.DIALOGCODE_ASKTOENABLEINTERNET:
				onInternetAccessDenied();
				break;
			// For the no-PDF-viewer dialog the negative button is the get-reader action, so it
			// opens the store page for a reader, with a fallback link.
			case R.id.dialogCode_errorNoPDFViewer:
				Utils.launchPlayStore(Uri.parse(getString(R.string.url_google_play_adobe_reader)), Uri.parse(getString(R.string.url_google_play_adobe_reader_fallback)), this);
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				consultationSessionUri = null;
				break;
			// Declining a rationale dialog ends the flow through the matching denied hook without
			// asking the platform.
			case Constants.DIALOGCODE_SHOWCAMERAREQUESTPERMISSIONRATIONALE:
				onCameraPermissionDenied();
				break;
			case Constants.DIALOGCODE_SHOWSTORAGEREQUESTPERMISSIONRATIONALE:
				onStoragePermissionDenied();
				break;
			case Constants.DIALOGCODE_ASKTOINSTALLGOOGLEPLAYSERVICES:
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
				onEnablePlayServicesRequestDenied(enablePlayServicesRequestCode);
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
		}
	}

	/**
	 * Handles positive buttons, keyed by dialog code.
	 */
	@Override public void onDialogPositiveAction(int dialogCode, Bundle dialogResultBundle) {
		switch (dialogCode) {
			case Constants.ERRORDIALOGCODE_API_REQUEST_ERROR:
				onAPIRequestErrorDialogDismissed();
				break;
			case Constants.ERRORDIALOGCODE_API_UNAVAILBLE:
				onUnableToConnectAcknowledged();
				break;
			case Constants.DIALOGCODE_NEWVERSIONAVAILBLE:
				saveLatestAcknowledgedServerVersion();
				startGooglePlayActivity();
				break;
			case Constants.DIALOGCODE_NEWVERSIONREQUIRED:
			case Constants.DIALOGCODE_DATAERRORUPDATEVERSION:
				startGooglePlayActivity();
				break;
			case Constants.DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS:
				// Accepting notifications registers at once when Play services are ready. A
				// user-resolvable problem first asks the user to install or update them, with
				// codes that make onEnablePlayServicesRequestResolved register afterwards;
				// anything else shows the cannot-register dialog.
				int googlePlayServicesCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
				if (googlePlayServicesCode==ConnectionResult.SUCCESS) registerForNotifications();
				else if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayServicesCode)) onRequestAskToResolveGooglePlayServices(googlePlayServicesCode, IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_NOTIFICATIONS, R.string.text_install_gps_for_notifications_yes_or_no, IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_NOTIFICATIONS_REGISTER);
				else openUnableToRegisterForNotificationsDialog();
				break;
			case Constants.DIALOGCODE_UNABLETOREGISTERFORNOTIFICATIONS:
				onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
				break;
			case R.id.dialogCode_errorNetworkConnectivityLost:
				onNetworkConnectivityLostAcknowledged();
				break;
			case R.id.dialogCode_confirmLaunchConsultationSession:
				startVideoConsultationActivity();
				break;
			case Constants.DIALOGCODE_SHOWCAMERAREQUESTPERMISSIONRATIONALE:
				// Camera rationale accepted: if storage is also needed, its rationale comes next;
				// otherwise the platform request goes out.
				if (storagePermissionNeeded) requestStoragePermissionWithRationale();
				else requestCameraAndOrStoragePermissions();
				break;
			case Constants.DIALOGCODE_SHOWSTORAGEREQUESTPERMISSIONRATIONALE:
				requestCameraAndOrStoragePermissions();
				break;
			case Constants.DIALOGCODE_ASKTOENABLEINTERNET:
				requestInternetPermission();
				break;
			case Constants.DIALOGCODE_ASKTOINSTALLGOOGLEPLAYSERVICES:
				try {
					// getErrorResolutionPendingIntent can return null, and then nothing is sent
					// and no hook is called. The activity code is recorded before sending so
					// onResumeFragments can report the resolution when the user comes back.
					PendingIntent gpsErrorResolutionPendingIntent = GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(this, enablePlayServicesResultCode, enablePlayServicesActivityCode);
					if (gpsErrorResolutionPendingIntent!=null) {
						gpsPendingIntentSentForActivityCode = enablePlayServicesActivityCode;
						gpsErrorResolutionPendingIntent.send();
					}
				}
				catch (PendingIntent.CanceledException e) {
					GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_denied, this);
					onEnablePlayServicesRequestCanceled(enablePlayServicesRequestCode);
				}
				// The stored codes are reset whichever way the attempt went.
				enablePlayServicesRequestCode = 0;
				enablePlayServicesResultCode = 0;
				enablePlayServicesActivityCode = 0;
				break;
			case Constants.DIALOGCODE_OTP_FOR_REGISTRATION:  // submit the supplied OTP
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_tap_button, R.string.ga_label_supply_otp, this);
				// The code is added to the input saved by beginRegistration, and the registration
				// is submitted. The reference is dropped once handed over, so any further attempt
				// starts from fresh input built by beginRegistration.
				String otp = OTPDialogFragment.getOTP(dialogResultBundle);
				RegistrationOperation.setOTP(registrationInputBundle, otp);
				performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER, RegistrationOperation.class, registrationInputBundle, R.string.text_processing);
				registrationInputBundle = null;
				break;
		}
	}

    /*
     *	Public methods
     */
    @Override
    public void onNavigationDrawerActionClicked(final int action) {
        // The drawer closes first; then most actions log an analytics event and open their screen,
        // while registration requests opens without one. Action IDs without a case only close the
        // drawer.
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
                // No message URI, so the practitioners screen opens without focusing a message.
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
                // The medical business and physician entries open the same screen; the boolean
                // only selects the intent action.
                startRegisterNewMedicalBusinessActivity(true);
                break;
            case R.id.navDrawerAction_registrationRequests:
                startPharmacyRegistrationRequestsActivity();
                break;
            case R.id.navDrawerAction_scanPrescription:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_scan_prescription, this);
                // The stored request code tells onQRCodeRead to treat the scan as a prescription
                // claim.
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
        // Opens the sign-on dialog with both flags true and no operation to retry.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_signon, this);
        closeNavigationDrawer();
        openSignonDialog(true, true, null, null);
    }

    @Override
    public void onNavigationSignOutClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_signout, this);
        closeNavigationDrawer();
        // The sign-out itself happens in MainActivity, reached through
        // startMainActivityForSignOut.
        signOut();
    }

    @Override
    public void onNavigationWorkOfflineClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_workoffline, this);
        closeNavigationDrawer();
        // Explicit offline mode feeds app.observables.explicitOfflineMode, which the drawer
        // subscription in onResumeFragments follows, so the drawer is rebuilt.
        app.setExplicitWorkOffline(true);
    }

    @Override
    public void onNavigationWorkOnlineClicked() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_workonline, this);
        closeNavigationDrawer();
        app.setExplicitWorkOffline(false);
    }

    /**
     * Shows the same required-upgrade notice as the clientUpgradeRequired stream in
     * onResumeFragments.
     */
    @Override
    public void onNewClientVersionRequired(final int minimumRequiredAndroidBuildNum) {
        openNewClientVersionRequiredDialog();
    }

    /**
     * Ignored while a registration operation is already running, so a double tap submits once.
     * Facebook first fetches the Graph profile, and Google reuses the account from the earlier
     * Google sign-in to open the confirmation dialog. Any other provider starts the OTP flow
     * straight away.
     */
    @Override
    public void onRegistrationRequested(final RegistrationInput input, final RegistrationAwareFragment registrationAwareFragment) {
        if (isAPIClientOperationActive(Constants.APICLIENT_OPERATION_CODE_REGISTER)) {
            return;
        }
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
     * Stores the three codes for the dialog's callbacks, then asks the user whether to resolve
     * Play services, showing descriptionResId as the question.
     */
    public void onRequestAskToResolveGooglePlayServices(final int result, final int requestCode, final int descriptionResId, final int activityCode) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission, R.string.ga_label_enable_google_play_services, this);
        enablePlayServicesResultCode = result;
        enablePlayServicesRequestCode = requestCode;
        enablePlayServicesActivityCode = activityCode;
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_ASKTOINSTALLGOOGLEPLAYSERVICES, 0, null, descriptionResId, null, R.string.text_yes, R.string.text_no, 0, true), "com.valvovex.tag.ASKTOINSTALLGOOGLEPLAYSERVICES");
    }

    /**
     * Final for the same reason as onActivityResult. Results that arrive while not resumed wait
     * for onResumeFragments and then go to processPermissionsResult.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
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
        // With no internet access, or before the API client has an entry point, sign-on checks the
        // credentials against the locally stored account for the current environment instead of
        // the server.
        if (isOffline() || getAPIClient().getEntryPoint() == null) {
            final String username = input.getUsername();
            final String password = input.getCredential();
            final String environment = PreferencesHelper.getEnvironment(environments, this).name;
            // The Maybe becomes a Single of Optional, so a missing account arrives as an absent
            // value rather than an empty completion. The subscription is cleared on pause, so
            // leaving the screen mid-check abandons it.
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
                                            // No local account matched the name and password.
                                            if (!account.isPresent()) {
                                                onAuthenticationFailure(null, getString(R.string.error_account_not_matched), false, false);
                                                return;
                                            }
                                            // The local account becomes the signed-in user. The
                                            // empty bundle and the registration flag make
                                            // onSignonOperationSuccess skip the token and
                                            // preferences work, which needs a server session.
                                            CyreNixApplication.instance().setAuthenticatedUserResource(account.get());
                                            final Bundle nothingToTell = new Bundle();
                                            onSignonOperationSuccess(nothingToTell, true);
                                        }
                                    },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) {
                                    // Local lookup errors appear as a toast with the exception
                                    // message rather than through the sign-on form.
                                    final String message = throwable.getMessage();
                                    Toast.makeText(CyreNixActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            })
            );
        } else if ("http://www.facebook.com".equals(input.getProvider())) {
            // Facebook sign-on sets both flags, so an unknown account leads to the Facebook Graph
            // fetch; Google sets only the third-party flag, and other providers set neither. All
            // three send the same sign-on operation.
            isThirdPartyProviderSignon = true;
            isFacebookSignon = true;
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SIGNON, getSignonOperationClass(), bundle, R.string.text_processing);
        } else if ("http://www.google.com".equals(input.getProvider())) {
            isThirdPartyProviderSignon = true;
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SIGNON, getSignonOperationClass(), bundle, R.string.text_processing);
        } else {
            final Bundle bundle = SignonOperation.prepareInput(input.getProvider(), input.getUsername(), input.getCredential(), input.isKeepMeSignedIn(), respondTo);
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SIGNON, getSignonOperationClass(), bundle, R.string.text_processing);
        }
    }

    /*
     * Called when a sign out operation has completed successfully.
     */
    @Override
    public void onSignOutSuccess(final String provider) {
        // Stored keep-me-signed-in tokens are removed for every provider. Facebook and Google also
        // end their own SDK session; other providers need nothing more.
        PreferencesHelper.clearKeepMeSignedInCredentials(this);
        switch (provider) {
            case "http://www.facebook.com":
                LoginManager.getInstance().logOut();
                break;
            case "http://www.google.com":
                // Signing out of Google needs a connected client, so a default client is built and
                // connected, and onConnected performs the sign-out once the connection is up.
                final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                gpSignInClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                        .build();
                isGoogleSignOutInitiated = true;
                gpSignInClient.connect();
                break;
        }
    }

    @Override
    public void onThirdPartyProviderRegistrationRequested(final RegistrationInput registrationInput) {
        // Registration confirmed in the third-party dialog enters the same OTP flow as the plain
        // form.
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_tap_button, R.string.ga_label_register, this);
        beginRegistration(registrationInput);
    }

    /*
     *  Protected methods.
     */
    protected void addOnDestroyDisposable(final Disposable disposable) {
        // Everything added here is disposed in onDestroy.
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
     * Returns whether the prescription pad app is installed and, when asked, tells the user it is
     * missing; the dialog's OK only closes it.
     */
    protected boolean checkWritePrescriptionAppInstalled(final boolean willOpenDialogIfNotInstalled) {
        final boolean isInstalled = Utils.checkPrescriptionPadInstalled(this);
        if (!isInstalled && willOpenDialogIfNotInstalled) {
            openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_UNABLETOLAUNCHPRESCRIPTIONAPP, 0, null, R.string.text_prescription_pad_not_installed, null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.UNABLETOLAUNCHPRESCRIPTIONAPP");
        }
        return isInstalled;
    }

    /**
     * Looks up the dialog fragment by tag and dismisses its dialog. A missing fragment, or one
     * without a dialog, is ignored, so a second call has no effect.
     */
    protected void closeDialog(final String tag) {
        final DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment == null || dialogFragment.getDialog() == null) return;
        dialogFragment.getDialog().dismiss();
    }

    protected void closeProgressDialog() {
        closeDialog(ProgressDialogFragment.TAG);
    }

    /**
     * With null, the fragment is looked up by RegistrationDialogFragment's tag. The cast assumes
     * that any registration-aware fragment passed in is that dialog class.
     */
    protected void closeRegistrationAwareFragment(RegistrationAwareFragment fragment) {
        if (fragment == null) {
            fragment = getRegistrationAwareFragment();
        }
        if (fragment == null) return;
        ((RegistrationDialogFragment)fragment).dismiss();
    }

    /**
     * Same lookup and cast for the sign-on dialog.
     */
    protected void closeSignonAwareFragment(SignonAwareFragment fragment) {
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
        // Sends the ensurePatientAccount operation for a scanned handshake. A denied handshake
        // shows a specific error in onAPIClientOperationFailure, and success has no case in
        // onAPIClientOperationSuccess.
        performAPIClientService(R.id.apiClientOperation_ensurePatientAccount, EnsurePatientAccountOperation.class, EnsurePatientAccountOperation.prepareInput(prescriptionPadAppInstallationLocation, prescriptionPadAppAuthTokenTemplate, app.getAuthenticatedUserResource()), R.string.text_processing);
    }

    /*
    *	Creates a patient account for the current user at the pharmacy specified by physicianPharmacy.
    */
    protected void createPatientAccount(final Entity physicianPharmacy) {
        // The result arrives in onCreatePatientAccountSuccess, or through
        // onCreatePatientAccountFailure.
        performAPIClientService(R.id.apiClientOperation_createPatientAccount, CreatePatientAccountOperation.class, CreatePatientAccountOperation.prepareInput(app.getAuthenticatedUserResource(), physicianPharmacy), R.string.text_processing);
    }

    /**
     * The action runs at most once, on the first true value from resumedObservable. If no true
     * value ever arrives, not even when the subject completes at destroy, the action never runs.
     */
    protected void doWhenResumed(final Action action) {
        resumedObservable().filter(RxUtils.PREDICATE_TRUE)
                .take(1)
                .subscribe(b -> action.run());
    }

    /**
     * Starts FacebookIntentService to fetch the user's id, names and email. The reply comes back
     * as a local broadcast to FacebookBroadcastReceiver, which is registered only while the
     * activity is started.
     */
    protected void fetchFacebookGraphMe() {
        isFacebookGraphMeRequestForRegistration = true;
        Intent service = new Intent(this, FacebookIntentService.class);
        service.setAction("com.valvovex.intent.action.FACEBOOK_GRAPH_ME_REQUEST");
        service.putExtra("com.valvovex.extra.FACEBOOK_FIELD_LIST", "id,first_name,last_name,email");
        startService(service);

    }

    /**
     * A cached document is shown at once; otherwise it is fetched without a progress dialog and
     * shown from the success handler.
     */
    protected void fetchAndDisplayPrescriptionDocument(final IPrescription prescription) {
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
     * Display size in pixels, as Display.getSize reports it.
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

    /**
     * Reads an entity extra, handing Utils this activity's API client so the entity can be
     * rebuilt.
     */
    protected <T extends Entity> T getEntityForKey(final Bundle bundle, final String key) {
        return Utils.getEntityForKey(bundle, key, Utils.getAPIClient(this));
    }

    protected <T extends Entity> T getEntityForKey(final Intent intent, final String key) {
        return Utils.getEntityForKey(intent, key, Utils.getAPIClient(this));
    }

    /**
     * List form of the same lookup, for lists written by putEntitiesForKey.
     */
    protected <T extends Entity> List<T> getEntitiesForKey(final Bundle bundle, final String key) {
        return Utils.getEntitiesForKey(bundle, key, Utils.getAPIClient(this));
    }

    protected <T extends Entity> List<T> getEntitiesForKey(final Intent intent, final String key) {
        return Utils.getEntitiesForKey(intent, key, Utils.getAPIClient(this));
    }

    protected Environment getEnvironment() {
        return ((CyreNixApplication) this.getApplication()).getEnvironment();
    }

    /**
     * Unchecked cast: the caller's expected type must match the fragment stored under that tag, or
     * a ClassCastException is thrown at the call site.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T getFragment(String fragmentTag) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    protected RegistrationAwareFragment getRegistrationAwareFragment() {
        return (RegistrationAwareFragment) getSupportFragmentManager().findFragmentByTag(RegistrationDialogFragment.TAG);
    }

    protected SignonAwareFragment getSignonAwareFragment() {
        return (SignonAwareFragment) getSupportFragmentManager().findFragmentByTag(SignonDialogFragment.TAG);
    }

    /**
     * Subclasses can return a subclass of SignonOperation; every online branch of
     * onSignonRequested uses it.
     */
    protected Class<? extends SignonOperation> getSignonOperationClass() {
        return SignonOperation.class;
    }

    /**
     * The view that keyboard show and hide requests target; the drawer layout unless a subclass
     * overrides it.
     */
    protected View getSoftKeyboardAnchorView() {
        return drawerLayout;
    }

    protected void hideSoftKeyboard() {
        Utils.hideSoftKeyboard(drawerLayout, this);
    }

    /**
     * Play services must be usable first. A user-resolvable problem asks the user to fix it, with
     * the Google sign-in activity code, so a finished resolution calls this method again; other
     * problems show the cannot-sign-in dialog.
     */
    protected void initiateGooglePlaySignIn() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(result)) {
                onRequestAskToResolveGooglePlayServices(result, IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_GOOGLE_SIGNIN, R.string.text_install_gps_for_googleplus_signin, IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_GOOGLE_SIGNIN);
            } else
                openUnableToSignInWithGooglePlusDialog();
        } else {
            // Only one sign-in client is built at a time. The ID token requested with the
            // environment's server client ID is where Google registration later reads the name
            // claims.
            if (!isGoogleSignInInitiated) {
                isGoogleSignInInitiated = true;
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getEnvironment().googlePlayServerClientId)
                        .requestEmail()
                        .build();
                gpSignInClient =  new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
                gpSignInClient.connect();
            }
        }
    }

    /**
     * When the platform does not ask for a rationale, the ask-to-enable dialog comes first and its
     * positive button calls requestInternetPermission; otherwise the request goes straight out.
     */
    protected void initiateRequestInternetPermission() {
        if (! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET))
            openDialog(ExtendedDialogFragment.newInstance(
                    Constants.DIALOGCODE_ASKTOENABLEINTERNET,
                    0,
                    null,
                    R.string.text_internet_required,
                    null,
                    R.string.text_ok,
                    R.string.text_cancel,
                    0,
                    true
            ), "com.valvovex.tag.ASKTOENABLEINTERNET");
        else
            requestInternetPermission();
    }

    /**
     * Asks the bridge whether an operation with this code is running.
     */
    protected boolean isAPIClientOperationActive(int operationCode) {
        return apiClientActivityBridge.isOperationActive(operationCode);
    }

    /**
     * Offline here means the application reports no internet access, independent of the API
     * service connection that updateNavigationDrawer checks.
     */
    protected boolean isOffline() {
        return ! app.isInternetAccessAvailable();
    }

    /**
     * Reads the flag set in onResumeFragments and cleared in onPause.
     */
    protected boolean isResumed_() {
        return resumed;
    }

    protected void launchDialer(String phoneNumber) {
        Utils.launchDialer(phoneNumber, this);
    }

    protected void launchEmailer(String emailAddress, String subject) {
        Utils.launchEmailer(emailAddress, subject, this);
    }

    /**
     * The service answers through SnapshotServiceBroadcastReceiver, which exists only when
     * requiresSnapshotSupport returns true; a success with the load code reaches onSnapshotLoaded.
     */
    protected void loadSnapshot(Snapshot snapshot) {
        Intent i = new Intent(this, SnapshotIntentService.class);
        i.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_FETCH");
        i.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", Constants.SNAPSHOT_ACTION_LOAD);
        i.putExtra("com.valvovex.extra.SNAPSHOT", snapshot);
        startService(i);
        if (CyreNixApplication.loggingEnabled)
            Log.d("cyrenix.log.snapshot", "invoked loadSnapshot() for snapshot; id: " + snapshot.getId());
    }

    /**
     * Lets an open sign-on fragment react to the success before it is closed.
     */
    protected void onAfterAuthenticationSuccess(Resource loggedInUser) {
        SignonAwareFragment signonFragment = getSignonAwareFragment();
        if (signonFragment != null) {
            signonFragment.onAuthenticationSuccess();
            closeSignonAwareFragment(signonFragment);
        }
    }

    /**
     * Returns true when the failure has been turned into a registration offer. For a third-party
     * sign-on whose account the server does not know, Facebook fetches the profile again and
     * Google opens the confirmation dialog if an account is stored; the flags stay set for the
     * dialog's wording. Any other failure clears the flags and shows the entity's error, or
     * errorMessage when there is no entity.
     */
    protected boolean onAuthenticationFailure(Entity user, String errorMessage, boolean isThirdPartyProvider, boolean isFacebookProvider) {
        if (isThirdPartyProvider && "ERR_THIRDPARTY_ACCOUNT_NOT_FOUND".equals(Utils.getErrorKey(user))) {
            if (isFacebookProvider)
                fetchFacebookGraphMe();
            else if (googleSignInAccount != null)
                onRegistrationWithGooglePlusRequested(null, googleSignInAccount, null);
            return true;
        } else {
            isThirdPartyProviderSignon = false;
            isFacebookSignon = false;
            SignonAwareFragment signonFragment = getSignonAwareFragment();
            if (signonFragment != null)
                signonFragment.onAuthenticationFailure(user != null ? Utils.getErrorMessage(user, this) : errorMessage);
            return false;
        }
    }

    protected void onCreatePatientAccountFailure(Entity createAccountResponse, IOException exception) {
        onGenericAPIClientError(exception, createAccountResponse);
    }

    /**
     * Base handling covers only the notification request code: giving up on Play services still
     * completes sign-in, without notifications. Subclasses can handle other codes.
     */
    protected void onEnablePlayServicesRequestCanceled(int requestCode) {
        switch (requestCode) {
            case IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_NOTIFICATIONS:
                onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
        }
    }

    protected void onEnablePlayServicesRequestDenied(int requestCode) {
        switch (requestCode) {
            case IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_NOTIFICATIONS:
                onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
        }
    }

    /**
     * Called after a resolution attempt. For notifications and location, availability is checked
     * again because the user may have backed out; Google sign-in starts over and repeats its own
     * check.
     */
    protected void onEnablePlayServicesRequestResolved(int requestCode) {
        switch (requestCode) {
            case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_NOTIFICATIONS_REGISTER:
                if (Utils.isGooglePlayServicesAvailable(this))
                    registerForNotifications();
                else
                    onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
                break;
            case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_GOOGLE_SIGNIN:
                initiateGooglePlaySignIn();
                break;
            case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_LOCATION:
                if (Utils.isGooglePlayServicesAvailable(this))
                    requestUserLocation();
                else
                    onUserLocationUnknown();
                break;
        }
    }

    /**
     * Clears the sign-on flags in all cases. Only a registration fetch reports the failure, to the
     * registration fragment if one is open.
     */
    protected void onFacebookGraphRequestError(int errorCode, String errorMessage) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_operation_result, R.string.ga_label_facebook_graph_request_failure, this);
        isThirdPartyProviderSignon = false;
        isFacebookSignon = false;
        if (isFacebookGraphMeRequestForRegistration) {
            isFacebookGraphMeRequestForRegistration = false;
            String errMsg = getString(R.string.error_fb_registration_failed, errorMessage);
            RegistrationAwareFragment fragment = getRegistrationAwareFragment();
            if (fragment != null)
                fragment.onRegistrationFailure(errMsg);
        }
    }

    /**
     * Registration handling runs before the flags are cleared, because
     * onFacebookGraphResponseForRegistration reads isThirdPartyProviderSignon to choose between
     * the from-sign-on and plain confirmation text.
     */
    protected void onFacebookGraphResponse(JSONObject graphResponse) {
        if (isFacebookGraphMeRequestForRegistration) {
            isFacebookGraphMeRequestForRegistration = false;
            onFacebookGraphResponseForRegistration(graphResponse);
        }
        isThirdPartyProviderSignon = false;
        isFacebookSignon = false;
    }

    /**
     * Opens the third-party confirmation dialog prefilled from the profile, passing null for
     * missing fields. A JSON error while reading a field means no dialog opens.
     */
    protected void onFacebookGraphResponseForRegistration(JSONObject graphResponse) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_tpp_registration, R.string.ga_action_operation_result, R.string.ga_label_facebook_graph_request_success, this);
        try {
            openDialog(ThirdPartyProviderRegistrationDialogFragment.newInstance(
                    Constants.DIALOGCODE_THIRDPARTYPROVIDERREGISTRATION,
                    isThirdPartyProviderSignon ? R.string.text_verify_facebook_registration_from_signon : R.string.text_verify_facebook_registration,
                    "http://www.facebook.com",
                    AccessToken.getCurrentAccessToken().getToken(),
                    graphResponse.has("first_name") ? graphResponse.getString("first_name") : null,
                    graphResponse.has("last_name") ? graphResponse.getString("last_name") : null,
                    graphResponse.has("email") ? graphResponse.getString("email") : null
            ), ThirdPartyProviderRegistrationDialogFragment.TAG);
        } catch (JSONException e) {
            // ignore
        }
    }

    protected void onFetchPrescriptionDocumentFailure(IOException cause, Entity documentResponse) {
        onGenericAPIClientError(cause, documentResponse);
    }

    /**
     * Copies the downloaded file to a fresh path in the temporary content cache, replacing any
     * older copy, and opens it in a viewer through a content URI.
     */
    protected void onFetchPrescriptionDocumentSuccess(IPrescription prescription, File downloadedDocumentFile) {
        File cacheDir = Utils.getTemporaryContentCacheDir(this);
        File documentFile = PrescriptionHelper.getDocumentFilePath(cacheDir, prescription, this);
        Log.v("cyrenix.log.prescription", "prescription document path: " + documentFile);
        if (documentFile.exists())
            documentFile.delete();
        try {
            Utils.copyFile(downloadedDocumentFile, documentFile);
        } catch (IOException e) {
            // A failed copy stops here with an error dialog, and no viewer is started.
            openErrorDialog("Failed to copy the prescription document to local storage: " +
                    e.getMessage());
            return;
        }
        Uri documentLink = Utils.getUriForFile(documentFile, this);
        Intent openPDFIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(documentLink, Utils.getMediaTypeForFile(documentFile));
        // No activity can view the file, so the dialog offers to get a reader through its negative
        // button.
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(openPDFIntent, 0);
        if (resolveInfo.isEmpty()) {
            ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                        R.id.dialogCode_errorNoPDFViewer,
                        R.string.text_prescription_document_no_viewer_dialog_title,
                        null,
                        R.string.text_prescription_document_no_viewer,
                        null,
                        R.string.text_ok,
                        R.string.text_get_acrobat_reader,
                        0,
                        true
            );
            openDialog(dialog, "com.valvovex.tag.NOPDFREADER");
        } else {
            // Every app that can handle the intent gets read access to the content URI,
            // so whichever viewer the user picks can open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                for (ResolveInfo match : resolveInfo)
                    grantUriPermission(
                            match.activityInfo.packageName,
                            documentLink,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
            }
            startActivity(openPDFIntent);
        }
    }

    /**
     * Every failure handler without special handling ends here, putting the exception's or
     * response's message into the generic error title.
     */
    protected void onGenericAPIClientError(IOException cause, Entity operationResponse) {
        openAPIRequestErrorDialog(getString(R.string.error_snapx_generic_error, Utils.getErrorMessage(cause, operationResponse, this)), cause);
    }

    /**
     * Google sign-in results go to whichever form started them. On success, the account is stored
     * so a later Google registration request can use its ID token.
     */
    protected void onGoogleSignInForRegistrationFailure(Status result) {
        RegistrationAwareFragment fragment = getRegistrationAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInFailure(result);
    }

    protected void onGoogleSignInForRegistrationSuccess(GoogleSignInAccount account) {
        googleSignInAccount = account;
        RegistrationAwareFragment fragment = getRegistrationAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInSuccess(account);
    }

    protected void onGoogleSignInFailure(Status result) {
        SignonAwareFragment fragment = getSignonAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInFailure(result);
    }

    protected void onGoogleSignInSuccess(GoogleSignInAccount account) {
        googleSignInAccount = account;
        SignonAwareFragment fragment = getSignonAwareFragment();
        if (fragment != null)
            fragment.onGoogleSignInSuccess(account);
    }

    /**
     * Uses the same anchor view as onShowSoftKeyboardRequested; a null anchor means no request is
     * made.
     */
    protected void onHideSoftKeyboardRequested() {
        View softKeyboardAnchorView = getSoftKeyboardAnchorView();
        if (softKeyboardAnchorView != null)
            Utils.hideSoftKeyboard(softKeyboardAnchorView, this);
    }

    /**
     * Records the offered session and asks whether to join. The prompt names the session's
     * initiator with their business when present; otherwise it uses the full name of the
     * notification's author, and failing both a generic text.
     */
    protected void onConsultationSessionNotificationReceived(Resource consultationSession, final Resource initiator) {
        IConsultationSession session = new EntityBackedConsultationSession(consultationSession);
        consultationSessionUri = session.getURI();
        String initiatorName = session.getInitiator() != null ? UserHelper.buildPractitionerNameWithBusiness(session.getInitiator(), R.string.text_counterparty_practitioner, this) : initiator != null ? new EntityBackedPerson(initiator).getOrConstructFullName() : null;
        final ExtendedDialogFragment dialog = ExtendedDialogFragment.newInstance(
                R.id.dialogCode_confirmLaunchConsultationSession,
                0,
                null,
                0,
                initiatorName != null ? getString(R.string.text_consultation_invitation_prompt, initiatorName) : getString(R.string.text_consultation_invitation_prompt_unknown_initiator),
                R.string.text_yes,
                R.string.text_no,
                0,
                false
        );
        // the dialog is only opened once the activity is resumed
        doWhenResumed(new Action() {
            @Override
            public void run() throws Exception {
                openDialog(dialog, "com.valvovex.tag.CONFIRMLAUNCHCONSULTATIONSESSION");
            }
        });
    }

    /**
     * Opens the practitioners screen focused on the message only when asked; the broadcast
     * receiver passes false, so the base does nothing for it.
     */
    protected void onPatientAccountMessageReceived(Resource origin, Resource message, boolean offerPractitioners) {
        if (offerPractitioners)
            startMyPractitionersActivity(Utils.uriFromURI(origin.getURI()));
    }

    protected void onPrescriptionUpdateFailure(IOException cause, Entity updateResponse) {
        onGenericAPIClientError(cause, updateResponse);
    }

    protected void onPrescriptionWriteError(IOException cause, Entity prescription) {
        onGenericAPIClientError(cause, prescription);
    }

    /**
     * Consultation sessions get no toast; otherwise the toast names the patient.
     */
    protected void onPrescriptionWritten(IPrescription prescription, boolean isConsultationSession) {
        if (! isConsultationSession)
            Toast.makeText(this, getString(R.string.text_prescription_for_patient_sent, prescription.getPrescribedFor().getPatient().getFullName()), Toast.LENGTH_LONG).show();
    }

    /**
     * resultCode here is the request code stored by startQRCodeReaderActivity, not an activity
     * result code. Null contents, as when the scan is abandoned, do nothing.
     */
    protected void onQRCodeRead(int resultCode, IntentResult result) {
        switch (resultCode) {
            case R.id.requestCode_scanQRCodeForClaimPrescription:
                if (result.getContents() != null) {
                    try {
                        // Contents that are not a valid URI show the invalid-prescription error;
                        // valid ones are fetched and checked for claiming.
                        loadPrescriptionForClaiming(Utils.uriFromURI(new URI(result.getContents())));
                    } catch (URISyntaxException e) {
                        openErrorDialog(R.string.error_scan_prescription_invalid);
                    }
                }
                break;
            case R.id.requestCode_scanQRCodeForHandshakeToken_writePrescription:
                if (result.getContents() != null) {
                    // Handshake QR codes carry a serialized entity. Unless it yields both a
                    // requester URI and a token value, the handshake is rejected.
                    Entity qrContents = Utils.getAPIClient(this).parseEntity(result.getContents());
                    Uri requesterURI = HandshakeTokenHelper.getRequesterURI(qrContents);
                    String tokenValue = HandshakeTokenHelper.getTokenValue(qrContents);
                    if (requesterURI == null || tokenValue == null)
                        openErrorDialog(R.string.error_acquire_patient_handshake_failed);
                    else
                        createPatientAccount(requesterURI, tokenValue);
                }
                break;
        }
    }

    protected void onRegisterForNotificationsSuccess() {
        onSignInComplete(Utils.getAuthenticatedUser(this), false, null);
    }

    /**
     * Drops all registration progress, so the next attempt requests a new OTP.
     */
    protected void onRegistrationCanceled() {
        googleSignInAccount = null;
        otpRequested = false;
        registrationInputBundle = null;
    }

    /**
     * An expired OTP resets the flow, so the next attempt requests a new code. An invalid OTP
     * keeps otpRequested, so the next attempt reopens the code dialog without sending another.
     * Other errors are only logged to analytics.
     */
    protected void onRegistrationOperationFailure(IOException cause, Entity failure) {
        if (failure != null) {
            if ("ERR_OTP_EXPIRED".equals(Utils.getErrorKey(failure))) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_otp_expired, this);
                otpRequested = false;
                registrationInputBundle = null;
            } else if ("ERR_OTP_INVALID".equals(Utils.getErrorKey(failure))) {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_otp_invalid, this);
            } else
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_failure, this);
        } else
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_failure, this);
        // The third-party dialog, when open, receives the message; otherwise the registration
        // fragment does.
        ThirdPartyProviderRegistrationDialogFragment dialog = (ThirdPartyProviderRegistrationDialogFragment) getSupportFragmentManager().findFragmentByTag(ThirdPartyProviderRegistrationDialogFragment.TAG);
        String errorKey = Utils.getErrorKey(failure);
        // An account that already exists gets a dedicated message; any other failure shows the
        // exception's text.
        String errMsg = errorKey != null && "ERR_OBJECT_ALREADY_EXISTS".equals(errorKey) ? getString(R.string.error_customer_already_exists) : Utils.getAPIClientExceptionMessage(cause, this);
        if (dialog != null)
            dialog.onRegistrationFailure(errMsg);
        else {
            RegistrationAwareFragment fragment = getRegistrationAwareFragment();
            if (fragment != null)
                fragment.onRegistrationFailure(errMsg);
        }
    }

    /**
     * Clears the registration progress before notifying, then hands the new account to
     * onRegistrationSuccess.
     */
    protected void onRegistrationOperationSuccess(Bundle result) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_operation_result, R.string.ga_label_registration_success, this);
        googleSignInAccount = null;
        registrationInputBundle = null;
        otpRequested = false;
        Resource account = RegistrationOperation.getRegisteredUser(result, this);
        if (RegistrationOperation.isRegisteredForNotifications(result))
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
        onRegistrationSuccess(account);
    }

    /**
     * Closes every sign-on or registration dialog that might be open. Subclasses override it to
     * continue with the new account.
     */
    protected void onRegistrationSuccess(Resource account) {
        ThirdPartyProviderRegistrationDialogFragment dialog = (ThirdPartyProviderRegistrationDialogFragment) getSupportFragmentManager().findFragmentByTag(ThirdPartyProviderRegistrationDialogFragment.TAG);
        if (dialog != null)
            dialog.dismiss();
        closeRegistrationAwareFragment(null);
        closeSignonAwareFragment(null);
    }

    /**
     * The claims in the ID token supply the given and family names. If they cannot be extracted,
     * the names are null and only the email is prefilled.
     */
    protected void onRegistrationWithGooglePlusRequested(RegistrationInput input, GoogleSignInAccount account, RegistrationAwareFragment fragment) {
        Claims claims = GoogleSignInHelper.extractGoogleSignInJWTClaims(account.getIdToken());
        openDialog(ThirdPartyProviderRegistrationDialogFragment.newInstance(
                Constants.DIALOGCODE_THIRDPARTYPROVIDERREGISTRATION,
                isThirdPartyProviderSignon ? R.string.text_verify_googleplus_registration_from_signon : R.string.text_verify_googleplus_registration,
                "http://www.google.com",
                account.getIdToken(),
                claims != null ? claims.get("given_name", String.class) : null,
                claims != null ? claims.get("family_name", String.class) : null,
                account.getEmail()), ThirdPartyProviderRegistrationDialogFragment.TAG);
    }

    protected void onShowSoftKeyboardRequested() {
        View softKeyboardAnchorView = getSoftKeyboardAnchorView();
        if (softKeyboardAnchorView != null) {
            Utils.showSoftKeyboard(softKeyboardAnchorView, this);
        }
    }

	/**
	 * Base handling only resubmits an operation that was waiting for authentication, with a
	 * progress dialog. Subclasses extend it for later sign-in steps.
	 */
	protected void onSignInComplete(Resource authenticatedUser, boolean isRegistractionOperation, Intent retryOperationIntent) {
		if (retryOperationIntent != null) {
			openProgressDialog(R.string.text_processing);
			apiClientActivityBridge.performAPIClientService(retryOperationIntent);
		}
	}

	protected void onSignonCanceled() {
		googleSignInAccount = null;
	}

	/**
	 * Completes a sign-on. A server sign-on logs notification status, saves or clears the
	 * keep-me-signed-in tokens and stores account details. For medical business employees it also
	 * saves the account to the local repository, which the offline path of onSignonRequested
	 * checks later. That offline path passes isRegistrationTask true to skip all of this.
	 */
	protected void onSignonOperationSuccess(Bundle bundle, boolean isRegistrationTask) {
		googleSignInAccount = null;
		Resource authenticatedUser = Utils.getAuthenticatedUser(this);

		if (!isRegistrationTask) {
			if (SignonOperation.isRegisteredForNotifications(bundle)) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_registered_for_notifications, this);
			}
			if (SignonOperation.isUpdatedGCMRegistrationToken(bundle)) {
				GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_operation_result, R.string.ga_label_gcm_token_updated, this);
			}
			Resource session = SignonOperation.getSession(bundle, this);
			String accessToken = AuthenticationHelper.getAccessToken(session);
			if (SignonOperation.isKeepMeSignedIn(bundle)) {
				PreferencesHelper.saveKeepMeSignedInCredentials(accessToken
						, AuthenticationHelper.getRefreshToken(session), this);
			} else {
				PreferencesHelper.clearKeepMeSignedInCredentials(this);
			}
			PreferencesHelper.saveAccountDetailsForUser(authenticatedUser, this);
			// the credential is kept only for accounts authenticated by the app's own provider
			String password = "http://cyrenix.com".equals(UserHelper.getAccountAuthenticationProvider(authenticatedUser))
					? SignonOperation.getCredential(bundle) : null;
			if(UserHelper.isMedicalBusinessEmployee(authenticatedUser)) {
				// The save is started without observing its result or errors.
				medicalBusinessRepository.saveUserAccount(authenticatedUser, PreferencesHelper.getEnvironment(environments, this).name, password, accessToken).subscribe();
			}
		}

		// The sign-on fragment is told and closed before onSignInComplete may start a retried
		// operation.
		onAfterAuthenticationSuccess(authenticatedUser);
		onSignInComplete(authenticatedUser, isRegistrationTask, SignonOperation.getRetryOperationIntent(bundle));
	}

	protected void onSnapshotServiceSuccess(Snapshot snapshot, Intent data, int operationCode) {
		// Operation codes other than 1, 2 and 3 are ignored.
		switch (operationCode) {
			case Constants.SNAPSHOT_ACTION_PROCESS:
				onSnapshotProcessed(snapshot);
				break;
			case Constants.SNAPSHOT_ACTION_LOAD:
				onSnapshotLoaded(snapshot);
				break;
			case Constants.SNAPSHOT_ACTION_SEND:
				// A send result also carries the uploaded resource.
				Resource package_ = getEntityForKey(data, "com.valvovex.extra.RESOURCE_SNAPSHOT");
				onSnapshotSendComplete(snapshot, package_);
				break;
		}
	}

    /**
     * Forwards to every attached fragment that implements SoftKeyboardDisplayChangeListener; other
     * fragments are skipped.
     */
    protected void onSoftKeyboardHidden() {
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "soft keyboard hidden");
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SoftKeyboardDisplayChangeListener) {
                    ((SoftKeyboardDisplayChangeListener)fragment).onSoftKeyboardHidden();
                }
            }
        }
    }

    protected void onSoftKeyboardShown() {
        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "soft keyboard shown");
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SoftKeyboardDisplayChangeListener) {
                    ((SoftKeyboardDisplayChangeListener)fragment).onSoftKeyboardShown();
                }
            }
        }
    }

	/**
	 * After unregistering, the user's notification prompt is suppressed through the same
	 * preference that remember-my-decision sets.
	 */
	protected void onUnregisterForNotificationsSuccess() {
		PreferencesHelper.saveIgnoreRegisterForNotificationsForUser(Utils.getAuthenticatedUser(this), this);
	}

	/**
	 * Asks the user to turn location settings on. The answer comes back through
	 * processActivityResult under ACTIVITY_RESOLVE_LOCATION_SETTINGS, and if the request cannot be
	 * started the location is treated as unknown.
	 */
	protected void onUserLocationLocationServicesDisabled(LocationSettingsResult locationSettingsResult) {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_operation_result, R.string.ga_label_location_disabled, this);
		Status status = locationSettingsResult.getStatus();
		try {
			status.startResolutionForResult(this, IntentsAndBundles.ACTIVITY_RESOLVE_LOCATION_SETTINGS);
		} catch (IntentSender.SendIntentException e) {
			onUserLocationUnknown();
		}
	}

	/**
	 * This cancellable progress dialog is closed by the received, unknown and permission handlers.
	 */
	protected void onUserLocationPending() {
		openProgressDialog(R.string.text_determining_location, true);
	}

	/**
	 * The base only closes the progress dialog; subclasses override it to use the location.
	 */
	protected void onUserLocationReceived(Location location) {
		closeProgressDialog();
	}

	/**
	 * Requests the location permissions; processPermissionsResult continues the location request
	 * if one is granted.
	 */
	protected void onUserLocationRequiresPermission() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission, R.string.ga_label_location, this);
		closeProgressDialog();
		ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_LOCATION_PERMS, IntentsAndBundles.REQUESTCODE_ENABLE_LOCATION);
	}

	/**
	 * Starts Google's own resolution; processActivityResult retries the location request on
	 * RESULT_OK.
	 */
	protected void onUserLocationResolveGoogleServicesConnect(ConnectionResult connectionResult) {
		try {
			connectionResult.startResolutionForResult(this, IntentsAndBundles.ACTIVITY_RESOLVE_GOOGLESERVICES_ERROR);
		} catch (IntentSender.SendIntentException e1) {
			onUserLocationUnknown();
		}
	}

	/**
	 * Ends the flow: logs to analytics and closes the progress dialog.
	 */
	protected void onUserLocationUnknown() {
		GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_operation_result, R.string.ga_label_user_location_unknown, this);
		closeProgressDialog();
	}

    /**
     * Asks the user to install or update Play services with location codes, so a finished
     * resolution retries the location request.
     */
    protected void onUserLocationUnresolvableGoogleServicesConnectError(ConnectionResult connectionResult) {
        onRequestAskToResolveGooglePlayServices(connectionResult.getErrorCode(), IntentsAndBundles.REQUESTCODE_INSTALL_GPS_FOR_LOCATION,
                R.string.text_install_gps_for_location, IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_LOCATION);
    }

    //region -- AlertDialog

    protected void openAlertDialog(int messageResourceId) {
        // All alerts share one dialog code, which has no handling, and one tag.
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_alert, 0, null, messageResourceId,
                        null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.ALERT");
    }

    protected void openAlertDialog(String message) {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_alert, 0, null, 0,
                       message, R.string.text_ok, 0, 0, true), "com.valvovex.tag.ALERT");
    }

    //endregion

    protected void openAPIRequestErrorDialog(String title, Exception error) {
        // API request errors use their own code, so dismissing them calls
        // onAPIRequestErrorDialogDismissed.
        openErrorDialog(title, error, Constants.ERRORDIALOGCODE_API_REQUEST_ERROR);
    }

    protected void openDataValidationErrorWithOutdatedServerVersion() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_DATAERRORUPDATEVERSION, 0, null, R.string.text_data_error_update_version,
                null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.DATAERRORUPDATEVERSION");
    }

    /**
     * Adds the fragment with commit, which throws IllegalStateException once state has been saved.
     * Code that can run while paused, such as the consultation invitation, waits with
     * doWhenResumed first.
     */
    protected void openDialog(DialogFragment dialogFragment, String tag) {
	    getSupportFragmentManager().beginTransaction()
			    .add(dialogFragment, tag)
			    .commit();

    }

    //region -- ErrorDialog

    protected void openErrorDialog(int errorMessageResourceId) {
        // Generic errors have no dismiss handling.
        openErrorDialog(getString(errorMessageResourceId), null, Constants.ERRORDIALOGCODE_GENERIC);
    }

    protected void openErrorDialog(String errorMessage) {
        openErrorDialog(errorMessage, null, Constants.ERRORDIALOGCODE_GENERIC);
    }

    protected void openErrorDialog(String errorMessage, Exception error, int errorResult) {
        openDialog(ErrorDialogFragment.newInstance(errorResult, errorMessage, error), ErrorDialogFragment.TAG);
    }

    //endregion

    protected void openNetworkConnectivityLostDialog() {
        openDialog(ExtendedDialogFragment.newInstance(R.id.dialogCode_errorNetworkConnectivityLost, 0, null, R.string.text_dialog_network_connectivity_lost,
                null, R.string.text_ok, 0, 0, true), "com.valvovex.tag.CONFIRMCONNECTIVITYLOST");
    }

    /**
     * Yes opens the store after saving the acknowledged server version; no and cancel only save
     * it.
     */
    protected void openNewClientVersionAvailableDialog() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_NEWVERSIONAVAILBLE, 0, null, R.string.text_new_version_available, null,
                R.string.text_yes, R.string.text_no, 0, true), "com.valvovex.tag.NEWVERSIONAVAILABLE");
    }

    /**
     * Shows only an OK button, which opens the store listing; cancelling the notice finishes the
     * activity.
     */
    protected void openNewClientVersionRequiredDialog() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_NEWVERSIONREQUIRED, 0, null, R.string.text_new_version_required, null,
                R.string.text_ok, 0, 0, true), "com.valvovex.tag.NEWVERSIONREQUIRED");
    }

    //region -- OTPDialog

    protected void openOTPDialog(int dialogCode) {
        // The dialog code decides which positive action handles the entered code.
        openDialog(OTPDialogFragment.newInstance(dialogCode), OTPDialogFragment.TAG);
    }

    //endregion

    //region -- ProgressDialog

    protected void openProgressDialog(int textResourceId) {
        // Shows a cancellable progress dialog under the single ProgressDialogFragment tag that
        // closeProgressDialog dismisses.
        openDialog(ProgressDialogFragment.newInstance(textResourceId, null, true), ProgressDialogFragment.TAG);
    }

    protected void openProgressDialog(int textResourceId, boolean isCancelable) {
        openDialog(ProgressDialogFragment.newInstance(textResourceId, null, isCancelable), ProgressDialogFragment.TAG);
    }

    //endregion

	protected void openRegistrationDialog(Integer operationCode) {
		// operationCode, which may be null, is passed to the dialog unchanged.
		openDialog(RegistrationDialogFragment.newInstance(Constants.DIALOGCODE_REGISTER, operationCode), RegistrationDialogFragment.TAG);
	}

    protected void openSignonDialog(boolean showFacebookLoginButton, boolean delayLoginUntilRegistration
            , String retryOperationTitle, Intent retryOperationIntent) {
        // The dialog is told whether the app is offline. retryOperationIntent, when given, is an
        // operation to run again after sign-on.
        openDialog(SignonDialogFragment.newInstance(Constants.DIALOGCODE_SIGNON, showFacebookLoginButton, delayLoginUntilRegistration
                , isOffline(), retryOperationTitle, retryOperationIntent), SignonDialogFragment.TAG);
    }

    /**
     * Stores the locale and, when it differs from the current configuration, recreates through
     * super.recreate, bypassing this class's recreate, which would clear the override. The new
     * instance restores localeOverride from saved state and applies it in place, so the cycle ends
     * after one recreation.
     */
    protected void overrideLocale(Locale locale) {
		this.localeOverride = locale;
		if(applyLocaleOverride(locale)) {
			super.recreate();
			// Set after the request, so the rest of this instance's lifecycle is skipped.
			recreateRequested = true;
			if (CyreNixApplication.loggingEnabled) {
				Log.v("cyrenix.log.activity", "overriding locale with " + this.localeOverride + "; restarting the activity");
			}
		}
    }

    /**
     * Runs an operation through the bridge, and its result returns to the Delegate methods under
     * requestCode. A nonzero text resource opens a cancellable progress dialog, which
     * onAfterAPIClientOperationFinished closes.
     */
    protected void performAPIClientService(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput, int progressDialogTextResourceId) {
        if (progressDialogTextResourceId != 0) {
            openProgressDialog(progressDialogTextResourceId);
        }
	    apiClientActivityBridge.performAPIClientService(requestCode, operationClass, operationInput);
    }

	/**
	 * Reactive form of performAPIClientService. It runs through the service directly, does nothing
	 * until subscribed, and calls the before and after hooks instead of the Delegate result
	 * methods. The subscription is added to the onDestroy set when it is made, so the caller need
	 * not keep it.
	 */
	protected Completable performAPIClientServiceCompletable(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		return apiClientService.performOperationCompletable(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doOnTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	protected Single<Bundle> performAPIClientServiceSingle(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		return apiClientService.performOperationSingle(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doAfterTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	protected Observable<Bundle> performAPIClientServiceObservable(int requestCode, Class<? extends APIClientOperation> operationClass, Bundle operationInput
            , int progressDialogTextResourceId, boolean isProgressDialogCancellable) {
		return apiClientService.performOperation(operationClass, operationInput)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						addOnDestroyDisposable(disposable);
						onBeforeAPIClientOperationStarted(requestCode);
						if (progressDialogTextResourceId != 0) {
							openProgressDialog(progressDialogTextResourceId, isProgressDialogCancellable);
						}
					}
				})
				.doOnNext(new Consumer<Bundle>() {
					@Override
					public void accept(Bundle bundle) throws Exception {
						String progressUpdate = APIClientOperation.getProgressUpdateText(bundle);
						onAPIClientOperationProgressUpdate(requestCode, progressUpdate, bundle);
					}
				})
				.doAfterTerminate(new Action() {
					@Override
					public void run() throws Exception {
						onAfterAPIClientOperationFinished(requestCode);
					}
				});
	}

	/**
	 * Subclasses can override this to build different registration input; the base passes true as
	 * the second argument to RegistrationOperation.prepareInput.
	 */
	protected Bundle prepareRegistrationOperationInput(RegistrationInput input) {
		return RegistrationOperation.prepareInput(input, true);
	}

    /**
     * Runs while resumed, either directly or from a parked result. The scanning library recognizes
     * QR scans first; other codes are handled here, and unknown ones go to the superclass, which
     * dispatches them to fragments.
     */
    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null) {
			// The stored code is read and reset before dispatch; a scan with no stored code
			// reaches onQRCodeRead with 0, which matches no case.
			int handleOnRequestCode = qrCodeReaderRequestCode;
			qrCodeReaderRequestCode = 0;
			onQRCodeRead(handleOnRequestCode, scanResult);
		} else
        switch (requestCode) {
            // A result from a Play services resolution is logged as granted, whatever the result
            // code, because the resolved hook rechecks availability where it matters. The
            // pending-intent field is then zeroed.
            case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_NOTIFICATIONS_REGISTER:
	            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
	            onEnablePlayServicesRequestResolved(IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_NOTIFICATIONS_REGISTER);
	            gpsPendingIntentSentForActivityCode = 0;
                break;
	        case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_LOCATION:
		        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
		        onEnablePlayServicesRequestResolved(IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_LOCATION);
		        gpsPendingIntentSentForActivityCode = 0;
		        break;
	        case IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_GOOGLE_SIGNIN:
		        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_google_play_services, R.string.ga_action_request_permission_result, R.string.ga_label_enable_google_play_services_granted, this);
		        onEnablePlayServicesRequestResolved(IntentsAndBundles.ACTIVITY_PLAY_SERVICES_RESOLUTION_FOR_GOOGLE_SIGNIN);
		        gpsPendingIntentSentForActivityCode = 0;
		        break;
            // Location resolutions continue the location request only on RESULT_OK; any other
            // result ends as location unknown.
            case IntentsAndBundles.ACTIVITY_RESOLVE_GOOGLESERVICES_ERROR:
                if (Activity.RESULT_OK == resultCode) {
		            requestUserLocation();
	            } else {
		            onUserLocationUnknown();
	            }
                break;
	        case IntentsAndBundles.ACTIVITY_RESOLVE_LOCATION_SETTINGS:
		        if (Activity.RESULT_OK == resultCode) {
			        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission_result, R.string.ga_label_location_granted, this);
			        requestUserLocation();
		        } else {
			        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_location, R.string.ga_action_request_permission_result, R.string.ga_label_location_denied, this);
			        onUserLocationUnknown();
		        }
		        break;
            // The sign-in client is torn down whatever the outcome, so the next Google sign-in
            // builds a new one.
            case IntentsAndBundles.ACTIVITY_GOOGLEPLAY_SIGNIN:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                	int statusCode = result.getStatus().getStatusCode();
                    // 12501: the user cancelled the Google sign-in
                    if (12501 == statusCode) {
                        // A cancelled Google sign-in logs which form it came from and clears the
                        // registration flag; no failure is reported to the fragment.
                        if (isGoogleSignInForRegistration) {
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_cancel_google_registration, this);
                        } else {
                            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_cancel_google_signon, this);
                        }
                        isGoogleSignInForRegistration = false;
                    } else {
                        processGoogleSignInResult(result);
                    }
                } else if(CyreNixApplication.loggingEnabled){
                    Log.e("cyrenix.log.activity", "Auth.GoogleSignInApi.getSignInResultFromIntent() returned null");
                }
	            disconnectAndDestroyGooglePlusSignInClient();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Handles permission results while resumed. Location counts as granted when either of the
     * first two results is granted.
     */
    protected void processPermissionsResult(int permsRequestCode, @NonNull String[] permissions,
                    @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case IntentsAndBundles.REQUESTCODE_ENABLE_LOCATION:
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
            case IntentsAndBundles.REQUESTCODE_ENABLE_CAMERA_AND_OR_STORAGE:
                // permissions and grantResults are parallel arrays that permIndex walks together.
                // The first denial reports its permission and stops, and
                // onCameraAndStoragePermissionsGranted runs only if no camera or storage entry was
                // denied. For example, CAMERA granted with WRITE_EXTERNAL_STORAGE denied calls
                // onStoragePermissionDenied alone.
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
                    permIndex++;
                }
                onCameraAndStoragePermissionsGranted();
                break;
            case IntentsAndBundles.REQUESTCODE_ENABLE_INTERNET:
                // Only the first result is read for internet and write-storage requests.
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
            case IntentsAndBundles.REQUESTCODE_ENABLE_WRITE_EXTERNAL_STORAGE:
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
     * Starts processing in SnapshotIntentService with the patient-photo image quality from
     * resources. The outcome arrives through the snapshot receiver with the process code.
     */
    protected void processSnapshot(Snapshot snapshot) {
        final Intent snapshotIntentService =
                        new Intent(CyreNixActivity.this, SnapshotIntentService.class);
        snapshotIntentService.setAction("com.valvovex.intent.action.ACTION_SNAPSHOT_PROCESS");
        snapshotIntentService.putExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", Constants.SNAPSHOT_ACTION_PROCESS);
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
        // A null model leaves the bundle untouched, so readers find no value under the key.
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
            // The list is wrapped so its serializable entities travel as a single Parcelable;
            // getEntitiesForKey reads it back.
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
        // Uses request code 0 and a loading dialog that cannot be cancelled; nothing runs until
        // the returned Completable is subscribed.
        return performAPIClientServiceCompletable(0,
                RefreshUserAccountPropertiesOperation.class, null,
                R.string.text_loading, false);
    }

    /**
     * Initiate device registration for notifications.
     */
    protected void registerForNotifications() {
        // Results reach onRegisterForNotificationsSuccess or onRegisterForNotificationsFailure
        // through the bridge.
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_REGISTER_FOR_NOTIFICATIONS,
                        RegisterForNotificationsOperation.class, null, R.string.text_processing);
    }

    /**
     * Initiate geo-coding, via the {@link UserLocationIntentService}, of the specified address
     * String.
     */
    protected void requestAddressGeocoding(@NonNull String address) {

        // The response receiver is created only when requiresUserLocationSupport returns true, so
        // without it no geocoding reply could arrive; this check fails at once instead.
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
            // The rationale dialog's positive button continues in onDialogPositiveAction. When no
            // rationale is needed, storage is considered next, or the request goes straight out.
            openDialog(ExtendedDialogFragment.newInstance(
                    Constants.DIALOGCODE_SHOWCAMERAREQUESTPERMISSIONRATIONALE, 0, null,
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

        // Chooses the permission set from the stored flags. All three requests share one request
        // code, and processPermissionsResult checks each returned permission by name. With neither
        // flag set, nothing is requested.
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
                        IntentsAndBundles.REQUESTCODE_ENABLE_CAMERA_AND_OR_STORAGE);
            } else {
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                                R.string.ga_action_request_permission,
                                R.string.ga_label_camera, this);
                // we only need to request permission to access the camera
                ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_CAMERA,
                        IntentsAndBundles.REQUESTCODE_ENABLE_CAMERA_AND_OR_STORAGE);
            }
        } else if (storagePermissionNeeded) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_take_a_picture,
                            R.string.ga_action_request_permission,
                            R.string.ga_label_storage, this);
            // we only need to request permission to access external storage
            ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_STORAGE,
                    IntentsAndBundles.REQUESTCODE_ENABLE_CAMERA_AND_OR_STORAGE);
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

        // The flags and texts are stored first because the rationale dialogs' callbacks continue
        // the flow from them.
        cameraPermissionNeeded = cameraPermRequired;
        this.cameraPermissionRationaleTextResId = cameraPermRationaleTextResId;
        storagePermissionNeeded = storagePermRequired;
        this.storagePermissionRationaleTextResId = storagePermRationaleTextResId;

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
        // Results come back to processPermissionsResult under REQUESTCODE_ENABLE_INTERNET.
        ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_INTERNET,
                IntentsAndBundles.REQUESTCODE_ENABLE_INTERNET);
    }

    protected void requestOTP(int operationCode, String destinationPhoneNumber) {

        // Sends an OTP to the phone number. The registration flow uses
        // APICLIENT_OPERATION_CODE_REQUEST_OTP_FOR_REGISTRATION, whose success opens the OTP
        // dialog.
        performAPIClientService(operationCode,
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
            // Storage rationale dialog; accepting it sends the permission request for whatever the
            // stored flags still need.
            openDialog(ExtendedDialogFragment.newInstance(
                    Constants.DIALOGCODE_SHOWSTORAGEREQUESTPERMISSIONRATIONALE,
                    0, null,
                    storagePermissionRationaleTextResId, null, R.string.text_ok,
                    R.string.text_cancel,
                    0, true), "com.valvovex.tag.SHOWSTORAGEREQUESTPERMISSIONRATIONALE");
        } else {
            requestCameraAndOrStoragePermissions();
        }
    }

    protected void requestUserLocation() {

        // Same guard as requestAddressGeocoding: the reply needs the location receiver.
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
        // Results arrive under REQUESTCODE_ENABLE_WRITE_EXTERNAL_STORAGE and are handled in
        // processPermissionsResult.
        ActivityCompat.requestPermissions(this, IntentsAndBundles.REQUESTPERMISSION_WRITE_EXTERNAL_STORAGE,
                IntentsAndBundles.REQUESTCODE_ENABLE_WRITE_EXTERNAL_STORAGE);
    }

    protected void restartApplication() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity, and the
        // RESTART action is left for MainActivity to act on.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.valvovex.intent.action.RESTART");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected Observable<Boolean> resumedObservable() {
        // hide stops callers from casting back to the subject and pushing values into it.
        return resumedSubject.hide();
    }

    protected void returnToMainActivity() {
        // Like restartApplication, but without an action.
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    /**
     * Opens the screen a tapped notification points to, chosen by the type of its about resource.
     * Prescription notifications open the prescriptions screen on that prescription, and unknown
     * types do nothing.
     */
    protected void routeNotification(Resource notification, Uri orderUri) {

        Resource about = (Resource) notification.getObjectForProperty("about");
        switch (about.getType()) {
            case "cyrenix:Prescription":
                startMyPrescriptionsActivityForPrescriptionUri(Uri.parse(about.getURI().toString()));
                break;
            // Order and Comment notifications open the order screen for orderUri, not for
            // the "about" URI. A Comment also sets VIEW_MESSAGES.
            case "Order": {
                // The task stack builder places the order screen's declared parents behind it, so
                // back leads into the app rather than out of it.
                Intent orderDetailActivityIntent = new Intent(this, EditOrderActivity.class);
                orderDetailActivityIntent.setData(orderUri);
                orderDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(orderDetailActivityIntent)
                        .startActivities();
                break;
            }
            case "Comment": {
                Intent orderDetailActivityIntent = new Intent(this, EditOrderActivity.class);
                orderDetailActivityIntent.setData(orderUri);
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

        // The API client's current server version is saved as acknowledged.
        final String serverVersion = Utils.getAPIClient(this).getServerVersion();
        saveLatestAcknowledgedServerVersion(serverVersion);
    }

    protected void saveLatestAcknowledgedServerVersion(String serverVersion) {

        Log.d("cyrenix.log.client", "saving latest acknowledged server version: " + serverVersion);
        PreferencesHelper.saveLatestAcknowledgedServerVersion(serverVersion, this);
    }

    protected void searchProducts(String searchTerm) {

        // A search opens no progress dialog.
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SEARCH_PRODUCTS,
                        SearchProductsOperation.class,
                        SearchProductsOperation.prepareInput(searchTerm),
                        0);
    }

    /**
     * Sign-out is delegated to MainActivity.
     */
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

        // Launched through the request registry. The result is observed until destroy but needs no
        // handling.
        new EditEHRMetadataActivityRequest.RequestAndObserver(
            new EditEHRMetadataActivityRequest.Request(app.getAuthenticatedUserUri()),
            new ActivityResultObserver<EditEHRMetadataActivityRequest.Result>() {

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

        // Needs a connected gpSignInClient, so onConnected calls this only after the connection is
        // up; the result returns under ACTIVITY_GOOGLEPLAY_SIGNIN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(gpSignInClient);
        startActivityForResult(signInIntent, IntentsAndBundles.ACTIVITY_GOOGLEPLAY_SIGNIN);
    }

    protected void startMainActivityForSignOut() {

        // return to the main activity for sign-out
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setAction("com.valvovex.intent.action.SIGN_OUT");
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivityIntent);
    }

    protected void startMapDirectionsActivity(Location fromLocation, Location toLocation) {

        // The directions URL comes from a string resource template filled with the two coordinate
        // pairs, and the system chooses which app views it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                R.string.url_google_maps_directions_template, fromLocation.getLatitude(),
                fromLocation.getLongitude(), toLocation.getLatitude(), toLocation.getLongitude()))));
    }

    protected void startMapDirectionsActivityFromCurrentLocationToAddress(String toAddressString) {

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

    /**
     * messageUri, when present, is passed as an extra to the practitioners screen.
     */
    protected void startMyPractitionersActivity(Uri messageUri) {
        Intent myPractitionersActivityIntent = new Intent(this, MyPractitionersActivity.class);
        myPractitionersActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (messageUri != null) {
            myPractitionersActivityIntent.putExtra("com.valvovex.extra.MESSAGE_URI", messageUri);
        }
        startActivity(myPractitionersActivityIntent);
    }

    protected void startMyPrescriptionsActivity() {
        Intent myPrescriptionsActivityIntent = new Intent(this, MyPrescriptionsActivity.class);
        myPrescriptionsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The drawer entry opens the list without the patient queue.
        myPrescriptionsActivityIntent.putExtra("com.valvovex.extra.showPatientQueue", false);
        startActivity(myPrescriptionsActivityIntent);
    }

    /**
     * Opens the prescriptions screen on one prescription, with its parent stack built behind it.
     */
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
        Intent startIntent = new Intent(this, PharmacyRegistrationActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    protected void startPresentHandshakeTokenActivity() {

        Intent startIntent = new Intent(this, HandshakeTokenPresenterActivity.class);
        startActivity(startIntent);
    }

    protected void startQRCodeReaderActivity(int requestCode) {

        // Stored because the scanner result arrives under the scanning library's own request code;
        // processActivityResult routes it with this value.
        qrCodeReaderRequestCode = requestCode;

        // start the QR code scanner
        IntentIntegrator qrCodeIntegrator = new IntentIntegrator(this);
        // QR codes only, orientation unlocked, and no beep.
        qrCodeIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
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
        // Started for a result, but processActivityResult has no case for this code, so the result
        // goes to the superclass.
        startActivityForResult(startIntent, IntentsAndBundles.ACTIVITY_REGISTER_MEDICALBUSINESS);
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
        startActivityForResult(startIntent, IntentsAndBundles.ACTIVITY_REGISTER_PHARMACY);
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

    /**
     * Shares a plain-text message containing the environment's store URL through the system
     * chooser.
     */
    protected void startShareApp() {
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_SEND);
        viewIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_share_cyrenix_subject));
        viewIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_cyrenix_content,
                getEnvironment().cyrenixGooglePlayURL));
        viewIntent.setType("text/plain");
        startActivity(Intent.createChooser(viewIntent, getString(R.string.text_share_cyrenix_using)));
    }

    /**
     * The prescription goes as an extra, even when it is null as from the drawer; the parent stack
     * is built behind the screen.
     */
    protected void startSubmitPrescriptionActivity(final Prescription prescription) {
        Intent intent = new Intent(this, SubmitPrescriptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.valvovex.extra.PRESCRIPTION", prescription);
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
    }

    /**
     * Only the first click in each one-second window passes. For example, taps at 0 ms, 400 ms and
     * 1200 ms deliver the first and the third.
     */
    protected void subscribeClicksHelper(final Observable<Object> observable,
                                         final Consumer<? super Object> observer) {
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

    /**
     * distinctUntilChanged runs before the thread switch, so only changed values are posted to the
     * main thread.
     */
    protected <T> void subscribeHelperMainThreadDistinct(Observable<T> observable,
                                                         Consumer<? super T> observer) {
        addOnDestroyDisposable(observable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    /**
     * Text is turned into a String first so repeats are compared by content; CharSequence objects
     * from views need not be equal for the same text.
     */
    protected void subscribeToEditTextHelper(Observable<? extends CharSequence> observable,
                                             Consumer<? super CharSequence> observer) {
        addOnDestroyDisposable(observable.map(RxUtils.FUNCTION_TEXTVIEW_TEXT_TO_STRING)
                .distinctUntilChanged().subscribe(observer));
    }

    /**
     * Results reach onUnregisterForNotificationsSuccess or the failure hook through the bridge.
     */
    protected void unregisterForNotifications() {
        performAPIClientService(Constants.APICLIENT_OPERATION_CODE_UNREGISTER_FOR_NOTIFICATIONS, UnregisterForNotificationsOperation.class, null, R.string.text_processing);
    }

    /////////////// UTILITY METHODS

    protected void updateNavigationDrawer() {
        // The drawer is rebuilt from nothing each time: all actions are removed and added again in
        // a fixed order, each gated by connection state and the user's permissions. Signed out and
        // online gives send a prescription, settings, blog and share app. A signed-in customer who
        // is offline, not a business employee and without a medical business gets my practitioners
        // and settings.
        if (navigationDrawer == null) {
            return;
        }

        APIClient apiClient = getAPIClient();
        // Offline here means the API service is not connected, which can differ from the internet
        // check in isOffline.
        boolean isOffline = !apiClientService.isConnected();
        final IPerson authenticatedUser = app.getAuthenticatedUser();
        final IMedicalBusiness authenticatedUserMedicalBusiness = app.getAuthenticatedUserMedicalBusiness();
        final Resource authenticatedUserResource = app.getAuthenticatedUserResource();

        navigationDrawer.removeActions();
        navigationDrawer.updateDrawer(app, apiClientService);

        Resource entryPoint = apiClient != null ? apiClient.getEntryPoint() : null;

        // Sending a prescription is offered to signed-out users as well as to users allowed to
        // create orders.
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
            if (UserHelper.isCustomer(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_myPractitioners,
                        R.string.text_nav_my_practitioners, 0);
            }
            if (!isOffline && UserHelper.canFillPrescriptions(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_scanPrescription,
                        R.string.text_nav_scan_prescription, 0);
            }
            // My patients works offline, but only for employees with at least one medical business
            // whose patient accounts they can read.
            if (UserHelper.isMedicalBusinessEmployee(authenticatedUserResource)) {
                if (!Utils.isEmptyList(UserHelper.getMedicalBusinessListWithFilter(authenticatedUser, UserHelper.FUNCTION_MEDICALBUSINESS_CANREADPATIENTACCOUNTS))) {
                    navigationDrawer.addAction(R.id.navDrawerAction_myPatients, R.string.text_nav_my_patients, 0);
                }
            }

            // The registration entries depend on the entry point resource's permissions, not the
            // user's, and need both a connection and an entry point.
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
            if (!isOffline && apiClient != null && UserHelper.canApprovePharmacyRequests(apiClient)) {
                navigationDrawer.addAction(R.id.navDrawerAction_registrationRequests,
                        R.string.text_nav_registration_requests, 0);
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
            boolean isEmployee = authenticatedUserMedicalBusiness != null && authenticatedUserMedicalBusiness.isCanReadPatientEncounters();
            if (isEmployee && UserHelper.canViewBusinessReports(authenticatedUserResource)) {
                navigationDrawer.addAction(R.id.navDrawerAction_businessReports, R.string.text_nav_business_reports, 0);
            }
        }
        // Settings is always present.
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

    /**
     * Submits the encounter's prescription through the bridge, using the document language
     * preferred for the user; showAlert only changes the progress text. The result goes to
     * onPrescriptionUpdateSuccess or onPrescriptionUpdateFailure.
     */
    protected void updatePrescription(final IPatientAccount patientAccount,
                                      final IPatientEncounter patientEncounter,
                                      final Resource patientResource,
                                      final boolean showAlert) {
        final Bundle bundle = UpdatePrescriptionOperation.prepareInput(patientAccount,
                patientEncounter, patientResource, null,
                PreferencesHelper.getDocumentTypeLanguage(null, app.getAuthenticatedUserUri(), this), true);
        final int msgRes = showAlert ? R.string.text_sending_prescription : R.string.text_processing;
        performAPIClientService(R.id.apiClientOperation_submitPrescription, UpdatePrescriptionOperation.class, bundle, msgRes);
    }

    /**
     * Changes the text of the open progress dialog, if there is one.
     */
    protected void updateProgressDialogText(final String text) {
        final ProgressDialogFragment progressDialog = (ProgressDialogFragment)
                getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);

        if (progressDialog != null) {
            progressDialog.setDialogMessage(text);
        }
    }

    /////////////// UTILITY PRIVATE METHODS

    private boolean applyLocaleOverride(final Locale locale) {
        // Returns true only when the locale actually changed. It updates the resources'
        // configuration in place, which affects resources loaded afterwards; views already
        // inflated are not updated.
        Resources resources = this.getResources();
        final Configuration configuration = resources.getConfiguration();
        if (!configuration.locale.equals(locale)) {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs the provider and stores the prepared input. Then it either requests an OTP for the
     * phone number or, when a code was already sent, reopens the code dialog.
     */
    private void beginRegistration(final RegistrationInput input) {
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

        registrationInputBundle = prepareRegistrationOperationInput(input);
        if (!otpRequested) {
            requestOTP(Constants.APICLIENT_OPERATION_CODE_REQUEST_OTP_FOR_REGISTRATION, input.getPhone());
        } else {
            openOTPDialogForRegistration();
        }
    }

    /**
     * Compares the server's version with the version the client expects. The expected version is
     * the last acknowledged one when fromSharedPreferences is set and a value is stored, and
     * otherwise the environment's configured version. A server that reports no version passes, and
     * the check returns false when Utils.compareVersions ranks the expected version below the
     * server's.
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
            // The first passing check with nothing stored saves the expected version as
            // acknowledged.
            if (storedServerVersion == null) {
                saveLatestAcknowledgedServerVersion(clientRequestServerVersion);
            }
            return true;
        }
    }

    /**
     * A null gpSignInClient is ignored, so a second call does nothing. Nulling the field makes the
     * next Google sign-in build a fresh client.
     */
    private void disconnectAndDestroyGooglePlusSignInClient() {
        if (gpSignInClient == null) {
            return;
        }
        gpSignInClient.disconnect();
        gpSignInClient.unregisterConnectionCallbacks(this);
        gpSignInClient.unregisterConnectionFailedListener(this);
        gpSignInClient = null;
    }

    /**
     * Fetches the scanned prescription with both options off; onAPIClientOperationSuccess then
     * checks who fulfils it.
     */
    private void loadPrescriptionForClaiming(final Uri prescriptionUri) {
        performAPIClientService(R.id.apiClientOperation_fetchPrescriptionForClaiming,
                FetchPrescriptionOperation.class,
                FetchPrescriptionOperation.prepareInput(prescriptionUri, false, false), R.string.text_loading);
    }

    /**
     * Its buttons are handled under DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS: yes registers, and
     * no or cancel completes sign-in.
     */
    private void openNotRegisteredForNotificationsDialog() {
        openDialog(RegisterForNotificationsDialogFragment.newInstance(Constants.DIALOGCODE_NOTREGISTEREDFORNOTIFICATIONS),
                RegisterForNotificationsDialogFragment.TAG);
    }

    private void openOTPDialogForRegistration() {
        openOTPDialog(Constants.DIALOGCODE_OTP_FOR_REGISTRATION);
    }

    /**
     * OK completes sign-in without notifications.
     */
    private void openUnableToRegisterForNotificationsDialog() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_UNABLETOREGISTERFORNOTIFICATIONS,
                0, null, R.string.text_gps_cant_install_no_notifications, null,
                R.string.text_ok, 0, 0, true),
                "com.valvovex.tag.UNABLETOREGISTERFORNOTIFICATIONS");
    }

    /**
     * Its tag is the UNABLETOREGISTERFORGOOGLEPLUSSIGNIN text, and its dialog code has no case in
     * the dialog handlers, so OK only closes it.
     */
    private void openUnableToSignInWithGooglePlusDialog() {
        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_UNABLETOSIGNINWITHGOOGLEPLUS,
                0, null, R.string.text_gps_cant_install_no_googleplus_signin, null,
                R.string.text_ok, 0, 0, true),
                "com.valvovex.tag.UNABLETOREGISTERFORGOOGLEPLUSSIGNIN");
    }

    /**
     * Sends the account or the failure status to the registration or sign-on handlers, chosen by
     * the stored flag, which is cleared afterwards either way.
     */
    private void processGoogleSignInResult(GoogleSignInResult result) {
        final boolean isSuccess = result.isSuccess();
        final Status status = result.getStatus();
        final GoogleSignInAccount googleSignInAccount = result.getSignInAccount();

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "google sign in success: " + isSuccess);
            Log.d("cyrenix.log.activity", "google sign in status code: " + status.getStatusCode());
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

        isGoogleSignInForRegistration = false;
    }

    /**
     * Listens for both Facebook Graph outcomes sent by FacebookIntentService.
     */
    private void registerFacebookBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE");
        intentFilter.addAction("com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(facebookBroadcastReceiver, intentFilter);
    }

    /**
     * Covers order, order comment, prescription, blog posting, consultation session and patient
     * account message broadcasts.
     */
    private void registerIncomingNotificationBroadcastReceiver() {
        final IntentFilter filter = new IntentFilter("com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION");
        filter.addAction("com.valvovex.intent.action.INCOMING_BLOGPOSTING");
        filter.addAction("com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION");
        filter.addAction("com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(incomingNotificationBroadcastReceiver, filter);
    }

    /**
     * Covers snapshot success, IO failure and thumbnail-ready broadcasts.
     */
    private void registerSnapshotServiceReceiver() {
        final IntentFilter filter = new IntentFilter("com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS");
        filter.addAction("com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE");
        filter.addAction("com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY");
        LocalBroadcastManager.getInstance(this).registerReceiver(snapshotServiceBroadcastReceiver, filter);
    }

    /**
     * Covers every reply the user location service can send, for both location requests and
     * geocoding.
     */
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
        LocalBroadcastManager.getInstance(this).registerReceiver(userLocationResponseReceiver, intentFilter);
    }

	/**
	 * Goes through overrideLocale, so a preferred locale that differs from the current one
	 * recreates the activity.
	 */
	private void setPreferredLocale() {
		Locale preferredLocale = PreferencesHelper.getPreferredLocale(this);

		overrideLocale(preferredLocale);
	}

	/**
	 * Shows the unable-to-connect error; acknowledging it calls onUnableToConnectAcknowledged.
	 */
	private void showUnableToConnectError(int operationCode, @NonNull IOException absoluteIOException) {
		openErrorDialog(getString(R.string.error_snapx_unable_to_connect), absoluteIOException, Constants.ERRORDIALOGCODE_API_UNAVAILBLE);
	}

	/**
	 * Tries the store app's listing for this package first, and falls back to the environment's
	 * web URL when no activity handles that.
	 */
	private void startGooglePlayActivity() {
		try {
			String packageName = this.getPackageName();

			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.getEnvironment().cyrenixGooglePlayURL)));
		}
	}

	/**
	 * Copies and clears the session URI before preparing the intent, so a second accept cannot
	 * reuse it. The subscription is cleared on pause, so leaving the screen before the intent is
	 * ready starts nothing.
	 */
	private void startVideoConsultationActivity() {
		Uri consultationSessionUri = this.consultationSessionUri;

		this.consultationSessionUri = null;

		//	Process the video consultation activity request
		this.addOnPauseDisposable(this.videoConsultationActivityRequest.prepareIntent(
				new VideoConsultationActivityRequest.Request(consultationSessionUri), this)
		.subscribe(new Consumer<Intent>() {
			@Override
			public void accept(Intent videoConsultationIntent) throws Exception {
				startActivity(videoConsultationIntent);
			}
		}));
	}

	/**
	 * Called instead of updateOptionsMenu while the drawer is open.
	 */
	protected void clearOptionsMenu(Menu menu) {}

	/**
	 * Return true to be registered with EventBus between onResumeFragments and onPause.
	 */
	protected boolean isEventSubscriber() {
		return false;
	}

	/**
	 * Return false to skip drawer setup in onPostCreate.
	 */
	protected boolean needsInitializeNavigationDrawer() {
		return true;
	}

	/**
	 * Return false to run without the bridge. performAPIClientService, isAPIClientOperationActive
	 * and retried sign-in operations use it, so such screens must not call them.
	 */
	protected boolean needsRegisterAPIClientReceiver() {
		return true;
	}

	/**
	 * These registration hooks are read in onStart and again in onStop, so they must not change
	 * while the activity lives.
	 */
	protected boolean needsRegisterFacebookBroadcastReceiver() {
		return true;
	}

	protected boolean needsRegisterIncomingNotificationBroadcastReceiver() {
		return true;
	}

	protected void onAPIClientConnecting(Boolean connecting) {}

	protected void onAPIClientInitiallyConnected() {}

	/**
	 * Receives progress updates from performAPIClientServiceObservable, among others.
	 */
	@Override
	public void onAPIClientOperationProgressUpdate(int operationCode, String progressMessage, Bundle progressData) {}

	protected void onAPIRequestErrorDialogDismissed() {}

	protected void onAddressGeocodingError(IOException geocoderIOException) {}

	protected void onAddressGeocodingReceived(Location location) {}

	protected void onAddressGeocodingUnknown() {}

	@Override
	public void onBeforeAPIClientOperationStarted(int operationCode) {}

	protected void onBusinessReportsNavLinkClicked() {}

	protected void onCameraAndStoragePermissionsGranted() {}

	protected void onCameraPermissionDenied() {}

	@Override
	public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}

	@Override
	public void onDrawerStateChanged(int newState) {}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

	@Override
	public void onConnectionSuspended(int cause) {}

	protected void onCreateCustomerSupportRequestLinkClicked() {}

	protected void onCreatePatientAccountSuccess(Resource patientAccountResource) {}

	protected void onHeaderSyncErrorIconClicked() {}

	protected void onIncomingBlogPostingReceived(Resource blogPostingResource) {}

	/**
	 * Return true when the notification has been handled; false makes the receiver show the
	 * notification text as a toast.
	 */
	protected boolean onIncomingOrderCommentNotificationReceived(Resource notificationResource, Uri orderUri,
			Resource aboutResource, Resource orderResource) {
		return false;
	}

	protected boolean onIncomingOrderNotificationReceived(Resource notificationResource, Uri orderUri, Resource aboutResource) {
		return false;
	}

	protected boolean onIncomingPrescriptionNotificationReceived(Resource notificationResource, Uri prescriptionUri,
			Resource aboutResource) {
		return false;
	}

	protected void onInternetAccessDenied() {}

	protected void onInternetAccessGranted() {}

	protected void onNetworkConnectivityLostAcknowledged() {}

	@Override
	public void onNewClientVersionAvailable(int resultCode) {}

	protected void onNotesWritten(Notes notes) {}

	protected void onPrescriptionUpdateSuccess(Resource prescriptionResource) {}

	protected void onProductSearchFailure(IOException ioException, Entity errorEntity) {}

	protected void onProductSearchResults(CollectionResource productsResource) {}

	protected void onRegisterForNotificationsFailure(IOException ioException, Entity errorEntity) {}

	protected void onSignOutOperationFailure(IOException ioException, Entity errorEntity) {}

	protected void onSnapshotLoaded(Snapshot snapshot) {}

	protected void onSnapshotProcessed(Snapshot snapshot) {}

	protected void onSnapshotSendComplete(Snapshot snapshot, Resource snapshotResource) {}

	protected void onSnapshotServiceFailure(Snapshot snapshot, Intent intent, int operationCode, IOException ioException) {}

	protected void onSnapshotThumbnailReady(Snapshot snapshot) {}

	protected void onStoragePermissionDenied() {}

	protected void onUnableToConnectAcknowledged() {}

	protected void onUnregisterForNotificationsFailure(IOException ioException, Entity errorEntity) {}

	protected void onWorkOffline() {}

	protected void onWorkOnline() {}

	protected void onWriteExternalStorageAccessDenied() {}

	protected void onWriteExternalStorageAccessGranted() {}

	/**
	 * Read in the constructor and in onStart and onStop, so it must return a constant.
	 */
	protected boolean requiresSnapshotSupport() {
		return false;
	}

	protected boolean requiresUserLocationSupport() {
		return false;
	}

	/**
	 * Return true to show the online indicator and sync status in headers set up through
	 * initHeader.
	 */
	protected boolean supportsOfflineMode() {
		return false;
	}

	protected void updateOptionsMenu(Menu menu) {}

	/**
	 * Notification prompt with a remember-my-decision checkbox; only the negative button returns
	 * the checkbox state.
	 */
	public static class RegisterForNotificationsDialogFragment extends ExtendedDialogFragment {
		public static final String TAG = RegisterForNotificationsDialogFragment.class.getName();
		private static final String BUNDLEKEY_ISREMEMBERMYDECISION = "com.valvovex.data.output.rememberMyDecision";

		@NonNull
		public static RegisterForNotificationsDialogFragment newInstance(int callbackRequestCode) {
			RegisterForNotificationsDialogFragment		fragment = new RegisterForNotificationsDialogFragment();
			Bundle										fragmentArguments = new Bundle();

			// The key "com.valvovex.data.dialogCode" is shared with
			// GooglePlayServicesResolutionDialogFragment, so keep the spelling identical in both.
			fragmentArguments.putInt("com.valvovex.data.dialogCode", callbackRequestCode);
			fragmentArguments.putInt("com.valvovex.data.dialogMessageResId", R.string.text_not_registered_for_notifications);
			fragmentArguments.putInt("com.valvovex.data.dialogPositiveResId", R.string.text_yes);
			fragmentArguments.putInt("com.valvovex.data.dialogNegativeResId", R.string.text_no);
			fragment.setArguments(fragmentArguments);

			return fragment;
		}

		@NonNull
		@Override
		protected View inflateDialogContentView(final LayoutInflater layoutInflater, final Bundle savedInstanceState) {
			return layoutInflater.inflate(R.layout.dialogcontent_not_registered_for_notifications, null);
		}

		@NonNull
		@Override
		protected Bundle createNegativeDialogDataBundle(@NonNull View contentView) {
			Bundle	outputBundle = new Bundle();
			// The checkbox state goes into the negative-button result bundle, which
			// onDialogNegativeAction reads through isRememberMyDecision.
			boolean	rememberMyDecision = ((CheckBox) contentView.findViewById(R.id.checkbox_remember_my_decision)).isChecked();

			outputBundle.putBoolean(BUNDLEKEY_ISREMEMBERMYDECISION, rememberMyDecision);

			return outputBundle;
		}

		/**
		 * A missing key gives false, as Bundle.getBoolean returns.
		 */
		public static boolean isRememberMyDecision(@NonNull Bundle dialogData) {
			return dialogData.getBoolean(BUNDLEKEY_ISREMEMBERMYDECISION);
		}
	}

	/**
	 * Shows Google's own error dialog for a Play services result code.
	 */
	public static class GooglePlayServicesResolutionDialogFragment extends ExtendedDialogFragment {
		public static final String TAG = GooglePlayServicesResolutionDialogFragment.class.getName();

		private static final String BUNDLEKEY_INPUT_ACTIVITYCODE = "com.valvovex.data.input.activityCode";
		private static final String BUNDLEKEY_INPUT_RESULTCODE = "com.valvovex.data.input.resultCode";

		/**
		 * Held between onAttach and onDetach because getErrorDialog needs an activity.
		 */
		private Activity	activity;

		@NonNull
		public static GooglePlayServicesResolutionDialogFragment newInstance(final int dialogCode, final int resultCode,
																			final int activityCode) {
			GooglePlayServicesResolutionDialogFragment		fragment = new GooglePlayServicesResolutionDialogFragment();
			Bundle											fragmentArguments = new Bundle();

			fragmentArguments.putInt("com.valvovex.data.dialogCode", dialogCode);
			fragmentArguments.putInt(BUNDLEKEY_INPUT_RESULTCODE, resultCode);
			fragmentArguments.putInt(BUNDLEKEY_INPUT_ACTIVITYCODE, activityCode);
			fragment.setArguments(fragmentArguments);

			return fragment;
		}

		@Override
		public void onAttach(@NonNull final Activity activity) {
			super.onAttach(activity);

			this.activity = activity;
		}

		@Override
		public void onDetach() {
			super.onDetach();

			this.activity = null;
		}

		@Override
		@NonNull
		protected Dialog createDialog(@Nullable final View contentView, @Nullable final Bundle savedInstanceState) {
			// Missing arguments default to a success result and activity code 0. The fragment is
			// the cancel listener, so cancelling Google's dialog goes through the DialogFragment's
			// onCancel.
			GoogleApiAvailability	googleAPIService = GoogleApiAvailability.getInstance();

			//	Return a Google Play services resolution dialog based on the specified result and activity codes
			return googleAPIService.getErrorDialog(this.activity, this.getArguments()
															.getInt(BUNDLEKEY_INPUT_RESULTCODE, ConnectionResult.SUCCESS),
													this.getArguments().getInt(BUNDLEKEY_INPUT_ACTIVITYCODE, 0),
													this); // cancel listener
		}
	}

	/*	broadcast receiver for messages originating from the Snapshot service	*/
	private class SnapshotServiceBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Dispatches snapshot service broadcasts by action. The operation code extra defaults to
		 * 0, which no success case matches.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Snapshot					receivedSnapshot = intent.getParcelableExtra("com.valvovex.extra.SNAPSHOT");
			final int					operationCode = intent.getIntExtra("com.valvovex.extra.SNAPSHOT_OPERATION_CODE", 0);

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.snapshot", "received snapshot service broadcast; snapshot ID: "
						+ receivedSnapshot.getId() + "; action: " + intent.getAction() + "; operation code: " + operationCode);
			}

			switch (intent.getAction()) {
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_THUMBNAIL_READY":
					CyreNixActivity.this.onSnapshotThumbnailReady(receivedSnapshot);
					break;
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_SUCCESS":
					CyreNixActivity.this.onSnapshotServiceSuccess(receivedSnapshot, intent, operationCode);
					break;
				case "com.valvovex.intent.action.ACTION_SNAPSHOT_IO_FAILURE":
					IOException receivedSnapshotIOException = (IOException) intent.getSerializableExtra("com.valvovex.extra.IO_EXCEPTION");

					CyreNixActivity.this.onSnapshotServiceFailure(receivedSnapshot, intent, operationCode, receivedSnapshotIOException);
					break;
			}
		}
	}

	/*	broadcast receiver for messages originating from the user location service	*/
	private class UserLocationBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Maps each user location broadcast action to its hook, pulling out the connection result,
		 * location or settings result extra when the action carries one.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectionResult	receivedConnectionResult;
			Location			receivedLocation;
			LocationSettingsResult
								receivedLocationSettingsResult;
			IOException			receivedGeocoderIOException;

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.userLocation", "received user location service broadcast; action: " + intent.getAction());
			}

			switch (intent.getAction()) {
				case "com.valvovex.intent.action.USERLOCATION_RESOLVE_GOOGLESERVICES_CONNECT":
					receivedConnectionResult = intent.getParcelableExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT");

					CyreNixActivity.this.onUserLocationResolveGoogleServicesConnect(receivedConnectionResult);
					break;
				case "com.valvovex.intent.action.USERLOCATION_UNRESOLVABLE_GOOGLESERVICES_CONNECT_ERROR":
					receivedConnectionResult = intent.getParcelableExtra("com.valvovex.extra.GOOGLESERVICES_CONNECTION_RESULT");

					CyreNixActivity.this.onUserLocationUnresolvableGoogleServicesConnectError(receivedConnectionResult);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_REQUIRES_PERMISSION":
					CyreNixActivity.this.onUserLocationRequiresPermission();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_PENDING":
					CyreNixActivity.this.onUserLocationPending();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_OK":
					receivedLocation = intent.getParcelableExtra("com.valvovex.extra.USER_LOCATION");

					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "user location: " + receivedLocation.toString());
					}

					CyreNixActivity.this.onUserLocationReceived(receivedLocation);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_UNKNOWN":
					CyreNixActivity.this.onUserLocationUnknown();
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_LOCATION_SERVICES_DISABLED":
					receivedLocationSettingsResult = intent.getParcelableExtra("com.valvovex.extra.LOCATION_SETTINGS_RESULT");

					CyreNixActivity.this.onUserLocationLocationServicesDisabled(receivedLocationSettingsResult);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_OK":
					receivedLocation = intent.getParcelableExtra("com.valvovex.extra.USER_LOCATION");

					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "geocoding received: " + receivedLocation.toString());
					}

					CyreNixActivity.this.onAddressGeocodingReceived(receivedLocation);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_ERROR":
					receivedGeocoderIOException = (IOException) intent.getSerializableExtra("com.valvovex.extra.IO_EXCEPTION");
					if (receivedGeocoderIOException != null) {
						if (CyreNixApplication.loggingEnabled) {
							Log.d("cyrenix.log.userLocation", "geocoding exception: " + receivedGeocoderIOException.toString());
						}
					}

					CyreNixActivity.this.onAddressGeocodingError(receivedGeocoderIOException);
					break;
				case "com.valvovex.intent.action.ACTION_USERLOCATION_GEOCODE_UNKNOWN":
					//	Log
					if (CyreNixApplication.loggingEnabled) {
						Log.d("cyrenix.log.userLocation", "geocoding unknown");
					}

					CyreNixActivity.this.onAddressGeocodingUnknown();
					break;
			}
		}
	}

	/**
	 * Reads the notification, about and author entities from the extras, any of which may be
	 * missing, and dispatches by action.
	 */
	private class IncomingNotificationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Uri			orderUri;
			Resource	notificationResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION");
			Resource	aboutResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION_ABOUT");
			Resource	authorResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_NOTIFICATION_AUTHOR");

			//	Log
			if (CyreNixApplication.loggingEnabled) {
				Log.d("cyrenix.log.notification", "received incoming notification broadcast; notification: " + (notificationResource != null ? notificationResource.getURI() : null) + "; intent action: " + intent.getAction());
			}

			// A broadcast without an action is dropped, since a switch on a null string would
			// throw.
			if (intent.getAction() == null) {
				return;
			}

			switch (intent.getAction()) {
				case "com.valvovex.intent.action.INCOMING_CONSULTATIONSESSION":
					CyreNixActivity.this.onConsultationSessionNotificationReceived(aboutResource, authorResource);
					break;
				case "com.valvovex.intent.action.INCOMING_ORDER_NOTIFICATION": {
					orderUri = intent.getParcelableExtra("com.valvovex.extra.ORDER_URI");
					// When the hook does not handle an order notification, its text property is
					// shown as a toast.
					if (!CyreNixActivity.this.onIncomingOrderNotificationReceived(notificationResource, orderUri, aboutResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_ORDERCOMMENT_NOTIFICATION": {
					orderUri = intent.getParcelableExtra("com.valvovex.extra.ORDER_URI");
					Resource orderResource = CyreNixActivity.this.getEntityForKey(intent, "com.valvovex.extra.RESOURCE_ORDER");
					if (!CyreNixActivity.this.onIncomingOrderCommentNotificationReceived(notificationResource, orderUri, aboutResource, orderResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_PRESCRIPTION_NOTIFICATION": {
					Uri prescriptionUri = intent.getParcelableExtra("com.valvovex.extra.PRESCRIPTION_URI");
					if (!CyreNixActivity.this.onIncomingPrescriptionNotificationReceived(notificationResource, prescriptionUri, aboutResource)) {
						if (notificationResource != null) {
							Toast.makeText(CyreNixActivity.this, notificationResource.getDataForProperty("text"), Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				case "com.valvovex.intent.action.INCOMING_BLOGPOSTING":
					CyreNixActivity.this.onIncomingBlogPostingReceived(aboutResource);
					break;
				case "com.valvovex.intent.action.INCOMING_PATIENTACCOUNTMESSAGE":
					CyreNixActivity.this.onPatientAccountMessageReceived(aboutResource, authorResource, false);
					break;
			}
		}
	}

	/**
	 * Broadcast receiver for Facebook Graph responses and request errors.
	 */
	private class FacebookBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Parses the Graph result JSON; text that cannot be parsed passes null to
		 * onFacebookGraphResponse.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			int errorCode;
			String errorMessage;
			switch (intent.getAction()) {
				case "com.valvovex.intent.action.FACEBOOK_GRAPH_RESPONSE":
					JSONObject graphResultAsJSONObject = null;
					try {
						graphResultAsJSONObject = new JSONObject(intent.getStringExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESULT"));
					} catch (JSONException e) {}
					CyreNixActivity.this.onFacebookGraphResponse(graphResultAsJSONObject);
					break;
				case "com.valvovex.intent.action.FACEBOOK_GRAPH_REQUEST_ERROR":
					errorCode = intent.getIntExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORCODE", 0);
					errorMessage = intent.getStringExtra("com.valvovex.extra.FACEBOOK_GRAPH_RESPONSE_ERRORMESSAGE");
					CyreNixActivity.this.onFacebookGraphRequestError(errorCode, errorMessage);
					break;
			}
		}
	}

}
