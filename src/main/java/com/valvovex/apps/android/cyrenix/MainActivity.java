/*
 * Drives the home screen, which shows a loading state, a sign-on or registration area,
 * role-specific quick links and header indicators for data sync and connectivity. updateUI
 * recomputes all of these from the connecting flag, the service connection and the authenticated
 * user. Reactive subscriptions set up in onCreate feed the indicators and the quick-link clicks,
 * while lifecycle and base-class callbacks for connection, sign-in, sign-out and registration call
 * back into updateUI. Notification intents are routed to the right screen, or the recipient is
 * first made to sign in, or to sign out and back in; the notification details are held in fields
 * until that sign-in completes or is abandoned.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jakewharton.rxbinding2.view.RxView;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.MainActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.annotations.InstanceState;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.IntentsAndBundles;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.ExtendedDialogFragment;
import com.valvovex.apps.android.cyrenix.helpers.GoogleAnalyticsHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.RegistrationInput;
import com.valvovex.apps.android.cyrenix.helpers.SignonAwareFragment;
import com.valvovex.apps.android.cyrenix.helpers.SignonInput;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.FetchNotificationOperation;
import com.valvovex.apps.android.cyrenix.operations.SignOutOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.views.SignonView;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The home screen of the application.
 */
public class MainActivity extends CyreNixActivityWithVMSupport<Null, MainActivityViewModel>
        implements SignonFragment.EventListener, SignonView.EventListener, View.OnClickListener,
        RegistrationFragment.EventListener, EULAFragment.EventListener {

    /**
     * Tag under which openDialog shows the confirmation that asks whether to switch accounts when
     * a notification is addressed to a user other than the one signed in.
     */
    private static String DIALOGTAG_RESIGNONFORNOTIFICATION = "com.valvovex.tag.RESIGNONFORNOTIFICATION";

    /**
     * Created in onCreate and shared with the sign-on view's Facebook login; processActivityResult
     * hands every activity result to it so the login flow receives its outcome.
     */
    private CallbackManager callbackManager;

    /**
     * Copied from the base class in onAPIClientConnecting; while true, updateUI shows only the
     * loading screen and skips every other visibility decision.
     */
    @InstanceState
    private boolean connecting;

    private android.widget.ImageView logoImage;

    private TextView tagLineTextView;

    private ProgressBar progressBar;

    /* This view is set to visible when the onscreen keyboard is dismissed. */
    private View noAccountTryFreeView;

    /* This view is where the sign-in or registration controls are displayed. */
    private View signonContainerView;

    private SignonView signonView;

    /**
     * The view's tag holds a state code set by the sync subscription in onCreate (0 none, 1 in
     * progress, 2 pending, 3 error), and the click filter reads it back.
     */
    private ImageView syncIndicatorImageView;

    private View onlineIndicatorContainer;

    private ImageView onlineIndicatorImageView;

    private ProgressBar onlineIndicatorProgressBar;

    private View quickLinksView;

    private TextView quickLink1TextView;

    private TextView quickLink2TextView;

    private TextView quickLink3TextView;

    private TextView quickLink4TextView;

    /**
     * Starts invisible and is shown by updateUI only when a user is authenticated and the screen
     * is not loading.
     */
    private ImageButton navMenuImageButton;

    /**
     * Filled from the MainSignonOperation result in onSignonOperationSuccess; it stays false when
     * that operation did not check for open orders.
     */
    @InstanceState
    private boolean userHasOpenOrders;

    /* If true, the EULA fragment is shown. */
    @InstanceState
    private boolean eulaShown;

    /* If true, the cyrenix sign-in fragment is shown. */
    @InstanceState
    private boolean isSignonFragmentShown;

    /* If true, the registration fragment is shown. */
    @InstanceState
    private boolean isRegistrationFragmentShown;

    /* If true, the intent action received is processed when the application connects to the service. */
    @InstanceState
    private boolean routeNotificationActionQueued;

    /**
     * Set together with routeNotificationActionQueued so that the queued launch intent is routed
     * at most once, even though processIntentAction runs both after the first connection and after
     * every completed sign-in.
     */
    @InstanceState
    private boolean routeNotificationActionProcessed;

    /* If true, the recipient of a notification is signing in to view it. */
    @InstanceState
    private boolean isSigningInForNotification;

    /* Details about the notification to load. */
    @InstanceState
    private Uri incomingNotificationUri;

    /**
     * Chooses the branch in loadAndRouteNotification, for example a comment, a consultation
     * session, a patient account message or an order.
     */
    @InstanceState
    private String incomingNotificationAboutType;

    /**
     * The resource the notification is about, handed to the consultation-session and
     * patient-account-message handlers.
     */
    @InstanceState
    private Resource incomingNotificationAbout;

    /**
     * The notification's author, passed alongside incomingNotificationAbout to the same handlers.
     */
    @InstanceState
    private Resource incomingNotificationAuthor;

    /**
     * prepareSigninForNotification uses this to look up the recipient's stored sign-in provider
     * and account name; it is cleared together with the other notification fields.
     */
    @InstanceState
    private Uri incomingRecipientUri;

    /**
     * Records that this activity itself asked for internet permission, so onInternetAccessDenied
     * finishes the activity only after that request.
     */
    @InstanceState
    private boolean internetAccessRequested;

    /**
     * Set in onCreate when the permission is missing, so that the actual request waits until
     * onPostResume.
     */
    @InstanceState
    private boolean requestInternetOnResume;


    /**
     * Returned by getViewModelFactory to build the MainActivityViewModel whose class the
     * constructor passes up to the base class.
     */
    @Inject
    MainActivityViewModel.Factory viewModelFactory;

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public MainActivity() {
        // The base class receives the view model class here and the factory through
        // getViewModelFactory.
        super(MainActivityViewModel.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /*
     *  Activity lifecycle handling.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the base class has asked for the activity to be recreated, setup stops here and
        // none of the views or subscriptions below exist for this instance.
        if (isRecreateRequested()) return;

        // The toolbar becomes the support action bar but starts hidden; updateOptionsMenu shows it
        // only while the sign-on or registration fragment is open.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // Setup basic Facebook API features.

        callbackManager = CallbackManager.Factory.create();


        // The sync indicator reflects the latest synchroniser event together with the
        // pending-tasks and task-error flags, and it is re-evaluated whenever any of the three
        // emits.
        syncIndicatorImageView = findViewById(R.id.imageview_syncindicator);

        subscribeHelperMainThreadDistinct(Observable.combineLatest(
                medicalBusinessDataSynchronizer.events(),
                medicalBusinessDataSynchronizer.outboundTasksPendingIndicator(),
                medicalBusinessDataSynchronizer.outboundTasksHaveErrorsIndicator(),
                RxUtils.functionAsTriplet()

        ), triplet -> {
            // Each emission first resets the icon to hidden with tag 0 and no animation, so an
            // animation or icon from an earlier state never survives into the new one.
            syncIndicatorImageView.clearAnimation();
            syncIndicatorImageView.setVisibility(View.INVISIBLE);
            syncIndicatorImageView.setTag(0); // None

            // A started transfer wins over the flags. Otherwise the error flag outranks the
            // pending flag; for example an idle event with pending true and errors true shows the
            // alert icon with tag 3. With neither flag set, the icon stays hidden.
            switch (triplet.getValue0()) {
                case IncomingStarted -> {
                    syncIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.baseline_vertical_align_bottom_white_24, getTheme()));
                    syncIndicatorImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_out));
                    syncIndicatorImageView.setTag(1); // Sync in progress
                    syncIndicatorImageView.setVisibility(View.VISIBLE);
                }
                case OutgoingStarted -> {
                    syncIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.baseline_vertical_align_top_white_24, getTheme()));
                    syncIndicatorImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_out));
                    syncIndicatorImageView.setTag(1); // Sync in progress
                    syncIndicatorImageView.setVisibility(View.VISIBLE);
                }
                default -> {
                    if (triplet.getValue2()) {
                        syncIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_alert, getTheme()));
                        syncIndicatorImageView.setTag(3); // Data sync error
                        syncIndicatorImageView.setVisibility(View.VISIBLE);
                    }
                    else if (triplet.getValue1()) {
                        syncIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_info, getTheme()));
                        syncIndicatorImageView.setTag(2); // Data sync pending
                        syncIndicatorImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Taps get through only while the tag is 3, the error state, so tapping the icon during a
        // transfer or while tasks are pending does nothing.
        subscribeHelper(RxView.clicks(syncIndicatorImageView).filter(o -> Utils.defaultValue((Integer) syncIndicatorImageView.getTag(), 0) == 3),
                o -> onHeaderSyncErrorIconClicked());

        onlineIndicatorContainer = findViewById(R.id.layout_onlineindicator_container);

        onlineIndicatorImageView = findViewById(R.id.imageview_onlineindicator);

        onlineIndicatorProgressBar = findViewById(R.id.progressbar_onlineindicator);

        // Combines the service connection state with the app's internet-check state. The icon is
        // chosen by connection alone, and during a check the progress bar takes its place.
        subscribeHelperMainThread(Observable.combineLatest(
                apiClientService.observables.serviceConnectedDistinct(),
                app.observables.checkingForInternetAccess(),
                RxUtils.biFunctionAsPair()

        ), pair -> {

            final boolean connected = pair.getValue0();
            final boolean checkingForInternetAccess = pair.getValue1();

            if (connected) {
                onlineIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_wifi_tethering_white_24dp, getTheme()));
            } else {
                onlineIndicatorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.round_portable_wifi_off_white_24, getTheme()));
            }
            if (checkingForInternetAccess) {
                onlineIndicatorProgressBar.setVisibility(View.VISIBLE);
                onlineIndicatorImageView.setVisibility(View.INVISIBLE);
            } else {
                onlineIndicatorProgressBar.setVisibility(View.GONE);
                onlineIndicatorImageView.setVisibility(View.VISIBLE);
            }

            // The container is revealed by the first combined emission and is never hidden again
            // here.
            onlineIndicatorContainer.setVisibility(View.VISIBLE);
        });

        navMenuImageButton = findViewById(R.id.icon_navmenu);
        navMenuImageButton.setOnClickListener(this);
        // Hidden until updateUI decides that a user is signed in.
        navMenuImageButton.setVisibility(View.INVISIBLE);

        logoImage = findViewById(R.id.imageview_logo);

        tagLineTextView = findViewById(R.id.textview_tagline);

        progressBar = findViewById(R.id.progressbar);

        signonContainerView = findViewById(R.id.layout_signon_container);
        // The sign-on area, like the no-account panel below, stays hidden until updateUI has
        // looked at the connection and the authenticated user.
        signonContainerView.setVisibility(View.GONE);

        signonView = findViewById(R.id.layout_signon);
        signonView.setEventListener(this);
        // Wires the view's Facebook login to the shared callback manager, so results forwarded in
        // processActivityResult reach the login.
        signonView.initializeFacebookLogin(null, callbackManager);

        noAccountTryFreeView = findViewById(R.id.layout_no_account);
        noAccountTryFreeView.setOnClickListener(this);
        noAccountTryFreeView.setVisibility(View.GONE);

        // Underlines the second line of the no-account panel, the part that acts as a link to the
        // try-free flow.
        Utils.underlineTextView((TextView) findViewById(R.id.textview_no_account_2));

        quickLinksView = findViewById(R.id.layout_quicklinks);

        quickLink1TextView = findViewById(R.id.textview_quicklink1);

        quickLink2TextView = findViewById(R.id.textview_quicklink2);

        quickLink3TextView = findViewById(R.id.textview_quicklink3);

        quickLink4TextView = findViewById(R.id.textview_quicklink4);

        // The four slots are merged into a single stream of their current labels. throttleFirst
        // passes the first click and drops any within one second after it, which keeps a double
        // tap from launching two activities.
        subscribeHelper(Observable.merge(
                        RxView.clicks(quickLink1TextView).map(v -> quickLink1TextView.getText().toString()),
                        RxView.clicks(quickLink2TextView).map(v -> quickLink2TextView.getText().toString()),
                        RxView.clicks(quickLink3TextView).map(v -> quickLink3TextView.getText().toString()),
                        RxView.clicks(quickLink4TextView).map(v -> quickLink4TextView.getText().toString())

                ).throttleFirst(1, TimeUnit.SECONDS),
                quickLinkLabel -> {
                    // Routing goes by label text, not by slot, because updateQuickLinksUI puts
                    // different labels in the same slot for each role; slot 1 reads
                    // text_send_a_request for customers but text_my_requests for pharmacy
                    // representatives. A label that matches none of these branches is ignored.
                    if (getString(R.string.text_send_a_request).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_submit_request, this);
                        startSubmitPrescriptionActivity(null);
                    } else if (getString(R.string.text_my_requests).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_requests, this);
                        startMyOrdersActivity();
                    } else if (getString(R.string.text_my_prescriptions).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_prescriptions, this);
                        startMyPrescriptionsActivity();
                    } else if (getString(R.string.text_my_practitioners).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_practitioners,
                                this);
                        startMyPractitionersActivity(null);
                    } else if (getString(R.string.text_my_patients).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_my_patients, this);
                        startMyPatientsActivity();
                    } else if (getString(R.string.text_appointments).equals(quickLinkLabel)) {
                        // Appointments and reports are not started directly; a signal is pushed
                        // into the view model, which handles the launch.
                        viewModel.consumeLaunchAppointmentsRequest.accept(RxUtils.SIGNAL);
                    } else if (getString(R.string.text_reports).equals(quickLinkLabel)) {
                        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_navigation, R.string.ga_action_follow_link, R.string.ga_label_edit_encounter_presets, this);
                        viewModel.consumeLaunchBusinessReportsRequest.accept(RxUtils.SIGNAL);
                    }
                });

        // onCreate looks only at the launching intent; intents delivered to an already running
        // activity are handled in onNewIntent.
        if (getIntent() != null && getIntent().getAction() != null) {
            if (CyreNixApplication.loggingEnabled) {
                Log.d("cyrenix.log.activity", "MainActivity intent action: " + getIntent().getAction());
            }

            // A route-notification launch is not handled yet, only flagged; processIntentAction
            // routes it once the service has connected and the activity is resumed. If the queued
            // flag is already set, a second pass through onCreate leaves
            // routeNotificationActionProcessed unchanged, so the same intent is not routed twice.
            if (!routeNotificationActionQueued
                    && getIntent().getAction().equals("com.valvovex.intent.action.ROUTE_NOTIFICATION")) {
                // Queue the intent to process when we've connected to the service.
                routeNotificationActionQueued = true;
                routeNotificationActionProcessed = false;
            }

            // A restart request reinitialises the application state and then redraws the screen
            // from it.
            if (getIntent().getAction().equals("com.valvovex.intent.action.RESTART")) {

                app.init();
                updateUI();
            }
        }

        // The EULA is shown when the version stored as accepted differs from the current
        // eula_version string; a never-accepted state also differs, because equals on null is
        // false. The eulaShown check stops a second fragment from being added while one is already
        // open.
        if (!getString(R.string.eula_version).equals(PreferencesHelper.getEULAVersionAccepted(this))
                && !eulaShown) {
            showEULAFragment();
        }

        if (!checkInternetPermission()) {
            // The permission request is held over to onPostResume rather than made during
            // creation.
            requestInternetOnResume = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isRecreateRequested()) return;

        if (requestInternetOnResume) {
            // The flag is cleared before requesting, so the request happens once per onCreate, and
            // internetAccessRequested lets onInternetAccessDenied know that this screen asked.
            requestInternetOnResume = false;
            internetAccessRequested = true;
            initiateRequestInternetPermission();
        }

        updateUI();

        // Redraws when the authenticated user changes; distinctUntilChanged compares the models'
        // URIs, so emitting the same user again does not trigger updateUI.
        subscribeHelperMainThread(app.observables.authenticatedUser()
                        .distinctUntilChanged(IModel.RxFunctions.bipredicateEqualModelOptionalUris),
                authenticatedUserEntity -> updateUI());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_cancel, menu);
        // The inflated cancel item is shown or hidden by updateOptionsMenu, depending on which
        // fragment is open.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item closes whichever fragment is open and logs an analytics event for each
        // one; the two checks are independent, so with both flags set both fragments are closed.
        switch (item.getItemId()) {
            case R.id.menuitem_cancel:
                if (isSignonFragmentShown) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_cancel, this);
                    stopSignonFragment(null);
                }
                if (isRegistrationFragmentShown) {
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_cancel,
                            this);
                    stopRegistrationFragment(null);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the flags decide what follows: an open EULA counts as
        // declined and finishes the activity, and an open sign-on or registration fragment is
        // stopped so its flag is cleared and the event is logged.
        super.onBackPressed();

        if (eulaShown) {
            onEULADeclined();
        }
        if (isSignonFragmentShown) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_back, this);
            stopSignonFragment(null);
        }
        if (isRegistrationFragmentShown) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_registration, R.string.ga_action_navigate, R.string.ga_label_back, this);
            stopRegistrationFragment(null);
        }
    }

    /*
     * View.OnClickListener
     */

    @Override
    public void onClick(View view) {
        // Handles the navigation-menu icon and the no-account panel, which leads straight to
        // submitting a prescription.
        switch (view.getId()) {
            case R.id.icon_navmenu:
                onNavMenuClicked();
                break;
            case R.id.layout_no_account:
                GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_follow_link, R.string.ga_label_try_cyrenix, this);
                startSubmitPrescriptionActivity(null);
                break;
        }
    }

    /*
     *  Application life cycle callbacks.
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.activity", "MainActivity new intent action: " + intent.getAction());
        }
        // Unlike onCreate, a route-notification intent arriving here is processed right away,
        // without the queued and processed flags.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.valvovex.intent.action.SIGN_OUT":
                    signOut();
                    break;
                case "com.valvovex.intent.action.ROUTE_NOTIFICATION":
                    GoogleAnalyticsHelper.sendEvent(R.string.ga_category_notifications, R.string.ga_action_notification_viewed, this);
                    processRouteNotificationIntentAction(intent);
                    break;
                case "com.valvovex.intent.action.RESTART":
                    app.init();
                    updateUI();
                    break;
            }
        }
    }

    /*
     *  Dialog callbacks.
     */

    @Override
    public void onDialogCanceled(int dialogId) {
        // Cancelling the account-switch dialog discards the pending notification details, just as
        // the negative answer does, so nothing is routed later.
        switch (dialogId) {
            case -1:
                finish();
                break;
            case Constants.DIALOGCODE_RESIGNONFORNOTIFICATION:
                this.incomingNotificationUri = null;
                this.incomingNotificationAboutType = null;
                this.incomingNotificationAbout = null;
                this.incomingNotificationAuthor = null;
                this.incomingRecipientUri = null;
                break;

            default:
                super.onDialogCanceled(dialogId);
                break;
        }
    }

    @Override
    public void onDialogNegativeAction(int dialogId, final Bundle confirmationData) {
        switch (dialogId) {
            case Constants.DIALOGCODE_RESIGNONFORNOTIFICATION:
                this.incomingNotificationUri = null;
                this.incomingNotificationAboutType = null;
                this.incomingNotificationAbout = null;
                this.incomingNotificationAuthor = null;
                this.incomingRecipientUri = null;

                break;
            default:
                super.onDialogNegativeAction(dialogId, confirmationData);
                break;
        }
    }

    @Override
    public void onDialogPositiveAction(int dialogId, final Bundle confirmationData) {
        // Accepting the account switch marks a notification sign-in and signs out;
        // onSignOutSuccess then sees the flag and starts the recipient's sign-in from the stored
        // details.
        switch (dialogId) {
            case -1:
                finish();
                break;
            case Constants.DIALOGCODE_RESIGNONFORNOTIFICATION:
                this.isSigningInForNotification = true;

                signOut();

                break;

            default:
                super.onDialogPositiveAction(dialogId, confirmationData);
                break;
        }
    }

    /*
     *  EULAFragment.EventListener.
     */

    @Override
    public void onEULAAccepted() {

        // Saving the current eula_version keeps onCreate from showing the agreement again until
        // that string changes; the fragment is then removed by its tag if it is still attached.
        eulaShown = false;
        PreferencesHelper.saveEULAVersionAccepted(getString(R.string.eula_version), this);

        final Fragment eulaFragment = getSupportFragmentManager().findFragmentByTag(EULAFragment.TAG);
        if (eulaFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(eulaFragment).commit();
        }
    }

    @Override
    public void onEULADeclined() {

        // Declining the agreement closes the home screen, since nothing else may be used without
        // accepting it.
        finish();
    }

    /*
     * SignonView.EventListener.
     */

    @Override
    public void onFacebookSignInCanceled() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_navigate, R.string.ga_label_cancel_facebook_signon, this);
    }

    @Override
    public void onFacebookSignInFailure(FacebookException error) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_with_facebook_failure,
                this);
    }

    @Override
    public void onFacebookSignInSuccess(AccessToken accessToken) {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation_result, R.string.ga_label_signon_with_facebook_success,
                this);
    }

    @Override
    public void onInitiateRegistration(SignonAwareFragment fragment) {
        // Replaces the sign-on fragment with the registration fragment, so only one of the two
        // flags stays set.
        stopSignonFragment((SignonFragment) fragment);
        startRegistrationFragment();
    }

    @Override
    public void onInitiateSignon(RegistrationAwareFragment fragment) {
        // Only closes the registration fragment; no sign-on fragment is started here.
        stopRegistrationFragment((RegistrationFragment) fragment);
    }

    @Override
    public void onNavigationSignInClicked() {
        closeNavigationDrawer();
    }

    @Override
    public void onRegister() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_follow_link, R.string.ga_label_register, this);
        // Opens registration, and invalidating the options menu lets updateOptionsMenu show the
        // action bar with the registration title and the cancel item.
        startRegistrationFragment();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onRegisterPharmacy() {
    }

    @Override
    public void onRegistrationFragmentResumed() {
        // Re-runs updateOptionsMenu so that the action bar and the cancel item follow the
        // fragment's visibility.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onRegistrationFragmentPaused() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onRegistrationRequested(RegistrationInput registrationInput, RegistrationAwareFragment fragment) {
        super.onRegistrationRequested(registrationInput, fragment);

        // After the base class has handled the registration request, the sign-on view refreshes
        // its Facebook buttons.
        signonView.updateFacebookButtons();
    }

    @Override
    public void onRequestForgotPassword() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_follow_link, R.string.ga_label_forgot_password, this);
        startForgotPasswordActivity();
    }

    @Override
    public void onRequestFacebookSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_tap_button, R.string.ga_label_initiate_facebook_signon, this);
    }

    @Override
    public void onRequestGoogleSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_tap_button, R.string.ga_label_initiate_google_signon, this);
        initiateGooglePlaySignIn();
    }

    @Override
    public void onRequestSignIn() {
        GoogleAnalyticsHelper.sendEvent(R.string.ga_category_home, R.string.ga_action_tap_button, R.string.ga_label_cyrenix_signon, this);
    }

    @Override
    public void onSignonFragmentResumed() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSignonFragmentPaused() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSignon(SignonInput signonInput) {
        // The analytics label depends on the provider identifier stored in the input: Facebook,
        // Google, or the app's own form for anything else. The actual sign-on is then handed to
        // the base class with no extra arguments.
        if ("http://www.facebook.com".equals(signonInput.getProvider())) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_facebook, this);
        } else if ("http://www.google.com".equals(signonInput.getProvider())) {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon_with_google, this);
        } else {
            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signon, R.string.ga_action_operation, R.string.ga_label_cyrenix_signon, this);
        }

        onSignonRequested(signonInput, null, null);
    }

    @Override
    public void onUsernameUpdated(String username) {
        // Do nothing.
    }

    @Override
    protected void onSoftKeyboardHidden() {
        super.onSoftKeyboardHidden();

        // The try-free panel comes back with the keyboard gone only when the app is online and
        // nobody is signed in, matching the rule updateUI applies.
        if (!isOffline()) {
            if (Utils.getAPIClient(this).getAuthenticatedUser() == null) {
                noAccountTryFreeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSoftKeyboardShown() {
        super.onSoftKeyboardShown();

        // Always hidden while the keyboard is up, so it never competes with the input fields for
        // space.
        noAccountTryFreeView.setVisibility(View.GONE);
    }

    @Override
    protected void closeRegistrationAwareFragment(RegistrationAwareFragment fragment) {
        // A null fragment is handled here too; stopRegistrationFragment then finds the attached
        // fragment by its tag. Other fragment types go to the base class.
        if (fragment == null || fragment instanceof RegistrationFragment) {
            stopRegistrationFragment((RegistrationFragment) fragment);
        } else {
            super.closeRegistrationAwareFragment(fragment);
        }
    }

    @Override
    protected void closeSignonAwareFragment(SignonAwareFragment fragment) {
        // Same rule as for registration: null or a SignonFragment is closed locally, and anything
        // else is left to the base class.
        if (fragment == null || fragment instanceof SignonFragment) {
            stopSignonFragment((SignonFragment) fragment);
        } else {
            super.closeSignonAwareFragment(fragment);
        }
    }

    @Override
    protected RegistrationAwareFragment getRegistrationAwareFragment() {
        // Returns null when no registration fragment is attached under that tag.
        return (RegistrationAwareFragment) getSupportFragmentManager().findFragmentByTag(RegistrationFragment.TAG);
    }

    @Override
    protected SignonAwareFragment getSignonAwareFragment() {
        return (SignonAwareFragment) getSupportFragmentManager().findFragmentByTag(SignonFragment.TAG);
    }

    @Override
    protected Class<? extends SignonOperation> getSignonOperationClass() {
        // Supplies the sign-on operation subclass below, so that sign-on results also carry the
        // open-orders flag read in onSignonOperationSuccess.
        return MainSignonOperation.class;
    }

    @Override
    public void onAPIClientOperationSuccess(int operationCode, Bundle resultData) {
        switch (operationCode) {
            // This is the second step of the comment route in loadAndRouteNotification: the
            // fetched notification and its order URI are routed once the fetch succeeds.
            case Constants.APICLIENT_OPERATION_CODE_FETCH_NOTIFICATION:
                // Route the notification.
                routeNotification(FetchNotificationOperation.getNotification(resultData, this), FetchNotificationOperation.getOrderUri(resultData));
                break;
            default:
                super.onAPIClientOperationSuccess(operationCode, resultData);
                break;
        }
    }

    @Override
    protected void onAPIClientConnecting(Boolean connecting) {
        // Stores the state that updateUI reads to choose between the loading screen and the normal
        // layout.
        this.connecting = connecting;
        updateUI();
    }

    @Override
    protected boolean onAuthenticationFailure(Entity notificationEntity, String notificationMessage, boolean isSignonError, boolean connecting) {
        // When the base class does not handle the failure itself, the message is shown on the
        // sign-on view, with a message built from the notification entity taking precedence over
        // the one passed in. The method returns false in every case.
        if (!super.onAuthenticationFailure(notificationEntity, notificationMessage, isSignonError, connecting)) {

            if (notificationEntity != null) {
                notificationMessage = Utils.getErrorMessage(notificationEntity, this);
            }

            signonView.onAuthenticationFailure(notificationMessage);
        }
        return false;
    }

    @Override
    protected void onGoogleSignInFailure(Status status) {
        super.onGoogleSignInFailure(status);
        // The base class handles the Google result first, and then the sign-on view updates its
        // own controls.
        signonView.onGoogleSignInFailure(status);
    }

    @Override
    protected void onGoogleSignInSuccess(GoogleSignInAccount account) {
        super.onGoogleSignInSuccess(account);
        signonView.onGoogleSignInSuccess(account);
    }

    @Override
    protected void onInternetAccessDenied() {
        super.onInternetAccessDenied();

        // A denial closes the screen only if this activity made the request in onPostResume.
        if (internetAccessRequested) {
            finish();
        }
    }

    @Override
    public void onNewClientVersionAvailable(int versionCode) {
        // An optional update only records that the newest server version has been acknowledged.
        saveLatestAcknowledgedServerVersion();
    }

    @Override
    public void onNewClientVersionRequired(int versionCode) {
        // The spinner is removed before the base class handles a required update, so the loading
        // screen does not stay up behind it.
        hideLoadingScreen();
        super.onNewClientVersionRequired(versionCode);
    }

    @Override
    protected void onRegistrationSuccess(Resource user) {
        super.onRegistrationSuccess(user);
        // A new account is redrawn as signed in and sent straight to submitting a prescription.
        updateUI();
        startSubmitPrescriptionActivity(null);
    }

    @Override
    protected void onSignInComplete(Resource user, boolean firstTime, Intent intent) {
        super.onSignInComplete(user, firstTime, intent);

        // The form is cleared and the screen redrawn before any routing, so returning here later
        // shows the signed-in state.
        signonView.resetForm();
        updateUI();

        // Runs before the notification check below, so a queued launch intent that has not yet
        // been routed is handled with the new user.
        processIntentAction();

        // When the sign-in happened for a notification, the stored notification is routed now and
        // every pending field is cleared, so a later sign-in does not route it again.
        if (isSigningInForNotification) {
            /*
             * SPECIAL CASE!
             */

            loadAndRouteNotification(incomingNotificationUri,
                    incomingNotificationAboutType,
                    incomingNotificationAbout,
                    incomingNotificationAuthor);
            isSigningInForNotification = false;
            incomingNotificationUri = null;
            incomingNotificationAboutType = null;
            incomingNotificationAbout = null;
            incomingNotificationAuthor = null;
            incomingRecipientUri = null;
        }
        else
        {
            // Not signing in for notification
            navigateOnSignIn(user);
        }
    }

    @Override
    protected void onSignonCanceled() {
        super.onSignonCanceled();
        // An abandoned sign-in drops the pending notification, so it is not routed after a later
        // unrelated sign-in.
        if (isSigningInForNotification) { // Special case
            isSigningInForNotification = false;
            incomingNotificationUri = null;
            incomingNotificationAboutType = null;
            incomingNotificationAbout = null;
            incomingNotificationAuthor = null;
            incomingRecipientUri = null;
        }
    }

    @Override
    protected void onSignonOperationSuccess(Bundle operationResultData, boolean newAuthentication) {
        // The flag is read from the result bundle before the base class processes the success;
        // without the key it stays false.
        userHasOpenOrders = MainSignonOperation.isHasOpenOrders(operationResultData);
        super.onSignonOperationSuccess(operationResultData, newAuthentication);
    }

    @Override
    protected void onSignOutOperationFailure(IOException errorException, Entity notificationEntity) {
        // A failed sign-out during an account switch abandons the pending notification, and the
        // current user stays signed in.
        if (isSigningInForNotification) { // Special case

            isSigningInForNotification = false;
            incomingNotificationUri = null;
            incomingNotificationAboutType = null;
            incomingNotificationAbout = null;
            incomingNotificationAuthor = null;
            incomingRecipientUri = null;
        }
    }

    @Override
    public void onSignOutSuccess(String authenticationMethod) {
        // After the base class has handled sign-out, the sign-on view is reset and the screen
        // redrawn.
        super.onSignOutSuccess(authenticationMethod);

        signonView.onSignOut();
        updateUI();

        // During an account switch for a notification, sign-out is the cue to start the
        // recipient's sign-in with the stored provider.
        if (isSigningInForNotification) {
            /*
             * SPECIAL CASE!
             */

            prepareSigninForNotification();
        }
    }

    @Override
    protected void onWorkOffline() {
        // Going offline changes which controls updateUI shows, so the screen is redrawn.
        updateUI();
    }

    @Override
    protected void onWorkOnline() {
        // Going back online also changes what updateUI shows, so it is redrawn again.
        updateUI();
    }

    @Override
    protected void processActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IntentsAndBundles.ACTIVITY_SUBMIT_PRESCRIPTION:
                // A successful submission refreshes the screen and opens the orders list; any
                // other result code does nothing here.
                if (Activity.RESULT_OK == resultCode) {
                    updateUI();
                    startMyOrdersActivity();
                }
                break;

            default:
                super.processActivityResult(requestCode, resultCode, data);
                break;
        }

        // Every activity result is also passed to the Facebook callback manager, whatever the
        // request code, so a Facebook login result reaches it even when the switch above did not
        // handle it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void signOut() {

        // While offline, sign-out only clears the locally held user and redraws without contacting
        // the server. Online, a sign-out operation is run with a processing message, and its
        // outcome arrives in onSignOutSuccess or onSignOutOperationFailure.
        if (isOffline()) {

            app.setAuthenticatedUserResource(null);
            updateUI();

        } else {

            GoogleAnalyticsHelper.sendEvent(R.string.ga_category_signout, R.string.ga_action_operation, R.string.ga_label_signout, this);
            performAPIClientService(Constants.APICLIENT_OPERATION_CODE_SIGNOUT, SignOutOperation.class, null, R.string.text_processing);
        }
    }

    @Override
    protected void updateOptionsMenu(Menu menu) {
        // The sign-on flag is checked first, so if both flags were set the sign-on title would
        // win. With neither set, the action bar and the cancel item are hidden.
        if (isSignonFragmentShown) {
            getSupportActionBar().show();
            menu.findItem(R.id.menuitem_cancel).setVisible(true);
            setTitle(R.string.text_cyrenix_signon);
        } else if (isRegistrationFragmentShown) {
            getSupportActionBar().show();
            menu.findItem(R.id.menuitem_cancel).setVisible(true);
            setTitle(R.string.text_cyrenix_register);
        } else {
            getSupportActionBar().hide();
            menu.findItem(R.id.menuitem_cancel).setVisible(false);
        }
    }

    /*
     *  Internal methods.
     */

    private void hideLoadingScreen() {
        // Hides only the progress bar; the other controls are left for updateUI to show.
        progressBar.setVisibility(View.GONE);
    }

    private void initiateSignonForNotification(Uri notificationUri, String aboutType, Resource about, Resource author, Uri recipientUri) {
        // Setting isSigningInForNotification lets onSignInComplete recognise that this sign-in is
        // for the stored notification.
        this.isSigningInForNotification = true;
        this.incomingNotificationUri = notificationUri;
        this.incomingNotificationAboutType = aboutType;
        this.incomingNotificationAbout = about;
        this.incomingNotificationAuthor = author;
        this.incomingRecipientUri = recipientUri;

        prepareSigninForNotification();
    }

    private void initiateReSignonForNotification(Uri notificationUri, String aboutType, Resource about, Resource author, Uri recipientUri) {
        // The flag is not set here; it is set only when the user accepts the dialog in
        // onDialogPositiveAction, and cancelling or declining discards these fields.
        this.incomingNotificationUri = notificationUri;
        this.incomingNotificationAboutType = aboutType;
        this.incomingNotificationAbout = about;
        this.incomingNotificationAuthor = author;
        this.incomingRecipientUri = recipientUri;

        openDialog(ExtendedDialogFragment.newInstance(Constants.DIALOGCODE_RESIGNONFORNOTIFICATION, 0, null, R.string.text_notification_for_another_user, null,
                R.string.text_yes, R.string.text_no, 0, true), DIALOGTAG_RESIGNONFORNOTIFICATION);
    }

    private void loadAndRouteNotification(Uri notificationUri, String aboutType, Resource about, Resource author) {

        Intent intent;
        // Each notification type takes its own route. A comment needs its notification fetched
        // first, with routing finished in onAPIClientOperationSuccess. Two type identifiers lead
        // to the patient-account-message handler, and an unmatched type is not routed.
        switch (aboutType) {
            case "Comment":
                /* The referenced notification needs to be loaded before it can be routed. */
                performAPIClientService(Constants.APICLIENT_OPERATION_CODE_FETCH_NOTIFICATION, FetchNotificationOperation.class,
                        FetchNotificationOperation.prepareInput(notificationUri, false), 0);
                break;
            case "cyrenix:ConsultationSession":
                onConsultationSessionNotificationReceived(about, author);
                break;
            case "http://cyrenix.com/vocab#PatientAccountMessage":
            case "cyrenix:PatientAccountMessage":
                onPatientAccountMessageReceived(about, author, true);
                break;
            case "Order":
                // The order editor is started with its parent stack, so pressing back from it goes
                // to its declared parent rather than leaving the app; CLEAR_TOP reuses an editor
                // already in the task.
                intent = new Intent(this, EditOrderActivity.class);
                intent.setData(notificationUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities();
                break;
        }
    }

    @Override
    protected void onAPIClientInitiallyConnected() {
        // Processing waits until the activity is resumed, so any dialog or fragment transaction
        // that routing starts happens in a resumed activity.
        doWhenResumed( () -> processIntentAction());
    }

    /**
     * The recipient's stored provider decides which sign-in is started. With no stored provider,
     * the CyreNix form is prefilled with the recipient's account name.
     */
    private void prepareSigninForNotification() {
        // Relies on incomingRecipientUri having been set by the caller; it is converted to a
        // java.net.URI for the preference lookups.
        URI recipientUserUri = URI.create(incomingRecipientUri.toString());

        String provider = PreferencesHelper.getProviderForUserURI(recipientUserUri, this);
        // A recipient with no stored provider gets the app's own form, prefilled with the account
        // name.
        if (provider == null) provider = "http://cyrenix.com";

        switch (provider) {
            case "http://www.facebook.com":

                // Facebook and Google recipients have their provider's login started straight
                // away, while an unknown provider leaves the sign-on view as it is.
                signonView.initiateFacebookLogon();
                break;

            case "http://www.google.com":

                signonView.initiateGooglePlusLogon();
                break;

            case "http://cyrenix.com":

                final String recipientUsername = PreferencesHelper.getAccountNameForUserURI(recipientUserUri, this);

                signonView.setUsername(recipientUsername);
                break;

            default:

                break;
        }
    }

    private void processIntentAction() {

        if (getIntent() != null && getIntent().getAction() != null) {
            switch (getIntent().getAction()) {
                case "com.valvovex.intent.action.ROUTE_NOTIFICATION":
                    // Only a route-notification launch intent is acted on, and only once;
                    // processed is set before routing so that a re-entrant call does not route it
                    // again.
                    if (routeNotificationActionQueued && !routeNotificationActionProcessed) {
                        routeNotificationActionProcessed = true;
                        processRouteNotificationIntentAction(getIntent());
                    }
                    break;
            }
        }

    }

    private void processRouteNotificationIntentAction(Intent intent) {
        // The data URI identifies the notification; the recipient URI, the type and the two
        // resources come from extras.
        final Uri notificationUri = intent.getData();
        final Uri recipientUri = intent.getParcelableExtra("com.valvovex.extra.RECIPIENT_URI");
        final String aboutType = intent.getStringExtra("com.valvovex.extra.NOTIFICATION_ABOUT_TYPE");
        final Resource about = (Resource) getEntityForKey(intent, "com.valvovex.extra.NOTIFICATION_ABOUT");
        final Resource author = (Resource) getEntityForKey(intent, "com.valvovex.extra.NOTIFICATION_AUTHOR");

        if (CyreNixApplication.loggingEnabled) {
            Log.d("cyrenix.log.notification",
                    "received route notification intent action; notificationUri: " + notificationUri
                            + "; recipientUri: " + recipientUri
                            + "; aboutType: " + aboutType);
        }


        // Blog postings open without any user check, again with their parent stack.
        if ("BlogPosting".equals(aboutType)) {

            final Intent blogPostingIntent = new Intent(this, BlogPostingActivity.class);
            blogPostingIntent.setData(notificationUri);
            blogPostingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            TaskStackBuilder.create(this).addNextIntentWithParentStack(blogPostingIntent).startActivities();
        } else {

            // For every other type, the signed-in user decides the route: nobody signed in leads
            // to sign-in, a different user to the account-switch dialog, and the recipient to
            // immediate routing. Users are compared through the string forms of their URIs.
            final Resource currentUser = Utils.getAuthenticatedUser(this);
            if (currentUser == null) {

                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.notification", "anonymous user; recipient must sign in");
                }

                initiateSignonForNotification(notificationUri, aboutType, about, author, recipientUri);

            } else if (!currentUser.getURI().toString().equals(recipientUri.toString())) {

                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.notification", "current user is not the recipient; recipient must sign in");
                }

                initiateReSignonForNotification(notificationUri, aboutType, about, author, recipientUri);

            } else {

                if (CyreNixApplication.loggingEnabled) {
                    Log.d("cyrenix.log.notification", "recipient is signed in");
                }

                loadAndRouteNotification(notificationUri, aboutType, about, author);
            }
        }
    }

    private void showEULAFragment() {
        EULAFragment eulaFragment = EULAFragment.newInstance();
        // The agreement is added over the top layout without a back-stack entry; onBackPressed
        // handles it through the eulaShown flag.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_top, eulaFragment, EULAFragment.TAG).commit();

        eulaShown = true;
    }

    private void showLoadingScreen() {
        // Hides every interactive part and shows only the progress bar, so nothing can be tapped
        // while the connection is being set up.
        navMenuImageButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        signonContainerView.setVisibility(View.GONE);
        noAccountTryFreeView.setVisibility(View.GONE);
        quickLinksView.setVisibility(View.GONE);
    }

    private void startSignonFragment() {
        SignonFragment signonFragment = SignonFragment.newInstance(UserHelper.canRegisterPharmacies(Utils.getAPIClient(this).getEntryPoint()), isOffline());
        getSupportFragmentManager().beginTransaction().add(R.id.layout_top, signonFragment, SignonFragment.TAG).addToBackStack(null).commit();

        isSignonFragmentShown = true;
    }

    private void startRegistrationFragment() {
        RegistrationFragment registrationFragment = RegistrationFragment.newInstance();
        // The fragment is added to the back stack, so the default back handling can pop it, and
        // the flag feeds updateOptionsMenu.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_top, registrationFragment, RegistrationFragment.TAG).addToBackStack(null).commit();

        isRegistrationFragmentShown = true;
    }

    private void stopSignonFragment(SignonFragment signonFragment) {
        // With a null argument the attached fragment is found by its tag. The flag is cleared even
        // if no fragment was found, so the menu state cannot stay stuck on sign-on.
        if (signonFragment == null) {
            signonFragment = (SignonFragment) getSignonAwareFragment();
        }
        if (signonFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(signonFragment).commit();
        }

        isSignonFragmentShown = false;
    }

    private void stopRegistrationFragment(RegistrationFragment registrationFragment) {
        // Same lookup-then-remove rule as for sign-on, with the flag cleared in every case.
        if (registrationFragment == null) {
            registrationFragment = (RegistrationFragment) getRegistrationAwareFragment();
        }
        if (registrationFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(registrationFragment).commit();
        }

        isRegistrationFragmentShown = false;
    }

    private void updateQuickLinksUI() {
        // Roles are checked in order, customer, pharmacy representative, then medical business
        // employee, and the first match wins. A signed-in user with none of these roles matches no
        // branch, so the links keep whatever visibility they had.
        Resource user = app.getAuthenticatedUserResource();

        if (user == null) {
            quickLinksView.setVisibility(View.GONE);
        } else if (UserHelper.isCustomer(user)) {

            // Customers see all four slots: send a request, my requests, my prescriptions and my
            // practitioners.
            quickLink1TextView.setText(R.string.text_send_a_request);
            quickLink1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_sendarequest, getTheme()), null,
                    null);
            quickLink1TextView.setVisibility(View.VISIBLE);

            quickLink2TextView.setText(R.string.text_my_requests);
            quickLink2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_myrequests, getTheme()), null, null);
            quickLink2TextView.setVisibility(View.VISIBLE);

            quickLink3TextView.setText(R.string.text_my_prescriptions);
            quickLink3TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_myprescriptions, getTheme()), null,
                    null);
            quickLink3TextView.setVisibility(View.VISIBLE);

            quickLink4TextView.setText(R.string.text_my_practitioners);
            quickLink4TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_mypractitioners, getTheme()), null,
                    null);
            quickLink4TextView.setVisibility(View.VISIBLE);

            quickLinksView.setVisibility(View.VISIBLE);
        } else if (UserHelper.isPharmacyRepresentative(user)) {

            // Pharmacy representatives see only requests and prescriptions, in slots 1 and 2.
            quickLink1TextView.setText(R.string.text_my_requests);
            quickLink1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_myrequests, getTheme()), null, null);
            quickLink1TextView.setVisibility(View.VISIBLE);

            quickLink2TextView.setText(R.string.text_my_prescriptions);
            quickLink2TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_myprescriptions, getTheme()), null,
                    null);
            quickLink2TextView.setVisibility(View.VISIBLE);

            quickLink3TextView.setVisibility(View.GONE);

            quickLink4TextView.setVisibility(View.GONE);

            quickLinksView.setVisibility(View.VISIBLE);
        } else if (UserHelper.isMedicalBusinessEmployee(user)) {
            // For employees, each link depends on whether any of the user's medical businesses
            // allows reading patient accounts or appointments. For example, account access without
            // appointment access shows my patients in slot 1 and hides slots 2 to 4.
            final List<IMedicalBusiness> patientAccountReaderMedicalBusinessList = UserHelper.getMedicalBusinessListWithFilter(
                    app.getAuthenticatedUser(),
                    UserHelper.FUNCTION_MEDICALBUSINESS_CANREADPATIENTACCOUNTS
            );

            final List<IMedicalBusiness> patientAppointmentReaderMedicalBusinessList = UserHelper.getMedicalBusinessListWithFilter(
                    app.getAuthenticatedUser(),
                    UserHelper.FUNCTION_MEDICALBUSINESS_CANREADPATIENTAPPOINTMENTS
            );

            // With neither permission in any business, the whole quick-links row is hidden.
            if (patientAccountReaderMedicalBusinessList.isEmpty() && patientAppointmentReaderMedicalBusinessList.isEmpty()) {

                quickLinksView.setVisibility(View.GONE);
            } else {

                if (!patientAccountReaderMedicalBusinessList.isEmpty()) {
                    quickLink1TextView.setText(R.string.text_my_patients);
                    quickLink1TextView.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_mypatients, getTheme()), null,
                            null);
                    quickLink1TextView.setVisibility(View.VISIBLE);
                } else {
                    quickLink1TextView.setVisibility(View.GONE);
                }

                if (!patientAppointmentReaderMedicalBusinessList.isEmpty()) {
                    quickLink2TextView.setText(R.string.text_appointments);
                    quickLink2TextView
                            .setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_quicklink_appointments, getTheme()), null,
                                    null);
                    quickLink2TextView.setVisibility(View.VISIBLE);
                } else {
                    quickLink2TextView.setVisibility(View.GONE);
                }

                quickLink3TextView.setVisibility(View.GONE);
                quickLink4TextView.setVisibility(View.GONE);

                quickLinksView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateUI() {
        // The loading state overrides everything else. Otherwise the layout depends on two inputs,
        // the service connection and whether a user is signed in.
        if (connecting) {
            showLoadingScreen();
        } else {
            hideLoadingScreen();

            Resource authenticatedUser = app.getAuthenticatedUserResource();

            if (!apiClientService.isConnected()) {

                // Offline and signed out, the sign-on area is shown in offline mode; offline and
                // signed in, it is hidden and the menu is shown. The try-free panel is hidden
                // either way.
                if (authenticatedUser == null) {

                    signonContainerView.setVisibility(View.VISIBLE);

                    signonView.setOfflineMode(true);

                    navMenuImageButton.setVisibility(View.INVISIBLE);
                } else {

                    signonContainerView.setVisibility(View.GONE);

                    navMenuImageButton.setVisibility(View.VISIBLE);
                }

                /* Don't show this in offline mode. */
                noAccountTryFreeView.setVisibility(View.GONE);

            } else // is connected
            {

                if (authenticatedUser == null) {

                    // A missing entry point is treated like a missing session link, and sign-on
                    // stays hidden unless the entry point offers a session that may be posted.
                    Resource entryPoint = getAPIClient().getEntryPoint();
                    Resource session = entryPoint != null ? (Resource) entryPoint.getObjectForProperty("cyrenix", "session") : null;
                    if (session == null || !session.canPost()) {
                        /* Client app cannot create a signon session. */
                        signonContainerView.setVisibility(View.GONE);
                    } else {
                        signonContainerView.setVisibility(View.VISIBLE);

                        // Switching to registration is allowed only when the entry point offers a
                        // user resource that may be posted. For example, a postable session with a
                        // read-only user shows the sign-on form without the option to register.
                        Resource user = (Resource) entryPoint.getObjectForProperty("cyrenix", "user");
                        signonView.setOfflineMode(false);

                        if (user == null || !user.canPost()) {
                            /* Client app cannot create a user. */
                            signonView.setAllowSwitchToRegistration(false, false);
                        } else {
                            signonView.setAllowSwitchToRegistration(true, true);
                        }
                    }

                    navMenuImageButton.setVisibility(View.INVISIBLE);

                    noAccountTryFreeView.setVisibility(View.VISIBLE);
                } else {

                    // A signed-in, connected user gets the menu and no sign-on or try-free
                    // controls.
                    navMenuImageButton.setVisibility(View.VISIBLE);

                    signonContainerView.setVisibility(View.GONE);

                    noAccountTryFreeView.setVisibility(View.GONE);
                }
            }

            // Quick links are refreshed after every non-loading redraw, whatever the connection
            // state.
            updateQuickLinksUI();
        }
    }

    private void navigateOnSignIn(Resource user) {
    }

    /**
     * Runs the standard sign-on and then adds whether the signed-in user has open orders;
     * getSignonOperationClass selects this class, and onSignonOperationSuccess reads the flag.
     */
    public static class MainSignonOperation extends SignonOperation {


        @Override
        public Bundle performOperation(Bundle operationInput, APIClient apiClient, Context context) throws IOException {
            final Bundle resultData = super.performOperation(operationInput, apiClient, context);

            final Resource authenticatedUser = apiClient.getAuthenticatedUser();

            // The open-orders check is made only for users who can create orders, so for everyone
            // else the key is absent.
            if (UserHelper.canCreateOrders(authenticatedUser)) {
                final boolean hasOpenOrders = UserHelper.fetchHasOpenOrders(authenticatedUser);

                resultData.putBoolean("com.valvovex.data.operation.output.hasOpenOrders", hasOpenOrders);
            }

            return resultData;
        }

        public static boolean isHasOpenOrders(Bundle operationResultData) {

            // Reads the flag that performOperation stored, returning false when the key is absent.
            return operationResultData.getBoolean("com.valvovex.data.operation.output.hasOpenOrders", false);
        }
    }
}
