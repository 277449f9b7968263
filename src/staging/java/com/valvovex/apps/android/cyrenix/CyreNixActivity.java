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
     * Fragment tags used to find the dialogs again by tag, so each value must stay unique.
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

    @Inject                                             protected Environments                              environments;
    @Inject                                             protected MedicalBusinessService                    medicalBusinessService;
    @Inject                                             protected MedicalBusinessDataSynchronizer           medicalBusinessDataSynchronizer;
    @Inject                                             protected LocalMedicalBusinessRepository            medicalBusinessRepository;
    @Inject                                             protected APIClientService                          apiClientService;
    @Inject                                             protected CachedMedicalBusinessDataContainer        cachedMedicalBusinessDataContainer;
    @Inject                                             protected CyreNixApplication                         app;
    @Inject                                             protected EditNotesActivityRequest                  editNotesActivityRequest;
    @Inject                                             protected PrescriptionPadActivityRequest            prescriptionPadActivityRequest;
    @Inject                                             protected VideoConsultationActivityRequest          videoConsultationActivityRequest;
    @Inject                                             protected RequestRegistry requestRegistry;
    @InstanceState                                      private   Uri                                       consultationSessionUri;

    @Inject                                                       DispatchingAndroidInjector<Object>        androidInjector;

    /**
     * dispose() is used on destroy, which makes any disposable added afterwards get disposed at
     * once. The pause set uses clear() instead so it can be refilled on the next resume.
     */
    private   final     CompositeDisposable onDestroyDisposables = new CompositeDisposable();
    private   final     CompositeDisposable onPauseDisposables = new CompositeDisposable();
    /**
     * The default of false lets late subscribers immediately see the current resumed state, which
     * is kept in step with the resumed flag below.
     */
    private   final     BehaviorSubject<Boolean>                            resumedSubject = BehaviorSubject.createDefault(false);
    private             DrawerLayout                                        drawerLayout;
    private             NavigationDrawer                                    navigationDrawer;
    private             boolean                                             recreateRequested;
    private             boolean                                             resumed;
    @InstanceState
    private             Bundle                                              registrationInputBundle;
    @InstanceState
    private             Locale                                              localeOverride;
    @InstanceState      private   Intent                                    pendingActivityData;
    @InstanceState      private   boolean                                   hasPendingActivityResult;
    @InstanceState      private   int                                       pendingActivityResultRequestCode;
    @InstanceState      private   int                                       pendingActivityResultResultCode;
    @InstanceState      private   boolean                                   hasPendingPermissionsResult;
    @InstanceState      private   int                                       pendingPermissionsResultRequestCode;
    @InstanceState      private   String[]                                  pendingPermissionsResultPermissions;
    @InstanceState      private   int[]                                     pendingPermissionsResultGrantResults;
    @InstanceState      private   boolean                                   cameraPermissionNeeded;
    @InstanceState      private   int                                       cameraPermissionRationaleTextResId;
    @InstanceState      private   boolean                                   storagePermissionNeeded;
    @InstanceState      private   int                                       storagePermissionRationaleTextResId;
    @InstanceState      private   boolean                                   otpRequested;
    @InstanceState      private   int                                       originalViewHeight;
    @InstanceState      private   boolean                                   softKeyboardShown;
    @InstanceState      private   int                                       qrCodeReaderRequestCode;
    @InstanceState      private   GoogleSignInAccount                       googleSignInAccount;
    @InstanceState      private   boolean                                   isFacebookGraphMeRequestForRegistration;
    @InstanceState      private   boolean                                   isGoogleSignInInitiated;
    @InstanceState      private   boolean                                   isGoogleSignInForRegistration;
    @InstanceState      private   boolean                                   isGoogleSignOutInitiated;
    @InstanceState      private   boolean                                   isFacebookSignon;
    @InstanceState      private   boolean                                   isThirdPartyProviderSignon;
    @InstanceState      private   boolean                                   synchronizeMedicalBusinessDataOnResume;
    @InstanceState      private   int                                       enablePlayServicesRequestCode;
    @InstanceState      private   int                                       enablePlayServicesResultCode;
    @InstanceState      private   int                                       enablePlayServicesActivityCode;
    @InstanceState      private   int                                       gpsPendingIntentSentForActivityCode;
    private             GoogleApiClient                                     gpSignInClient;
    private             APIClientActivityBridge                             apiClientActivityBridge;
    private             BroadcastReceiver                                   userLocationResponseReceiver;
    private             BroadcastReceiver                                   snapshotServiceBroadcastReceiver;
    private             BroadcastReceiver                                   incomingNotificationBroadcastReceiver;
    private             BroadcastReceiver                                   facebookBroadcastReceiver = new FacebookBroadcastReceiver();

    /**
     * Called during field setup, so a subclass's requiresUserLocationSupport() and
     * requiresSnapshotSupport() must not depend on its own instance fields, which are not yet
     * assigned here. They must also keep returning the same answer, because onStart() and onStop()
     * check them again to register and unregister the receivers created here.
     */
    protected CyreNixActivity() {
        super();

        if (this.requiresUserLocationSupport()) {
            this.userLocationResponseReceiver = new UserLocationBroadcastReceiver();
        }
        if (this.requiresSnapshotSupport()) {
            this.snapshotServiceBroadcastReceiver = new SnapshotServiceBroadcastReceiver();
        }

        this.incomingNotificationBroadcastReceiver = new IncomingNotificationBroadcastReceiver();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes ViewPump's inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (CyreNixApplication.loggingEnabled) {
            Log.v("cyrenix.log.activity", this.getClass().getName() + ".onCreate()");
        }

        // Injection must happen before super.onCreate(), which can restore fragments that expect
        // the injected members to be ready.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Restores every @InstanceState field, including localeOverride, so this must run before
        // the locale is chosen below.
        if (savedInstanceState != null) {
            InstanceStateHelper.restoreInstanceState(savedInstanceState, this, Utils.getAPIClient(this));
        }

        if (this.localeOverride != null) {
            this.applyLocaleOverride(this.localeOverride);
        } else {
            this.setPreferredLocale();
        }

        // If anything above called recreate(), the rest of the setup is skipped because this
        // instance is about to be replaced.
        if (this.isRecreateRequested()) {
            return;
        }

        if (this.needsRegisterAPIClientReceiver()) {
            this.apiClientActivityBridge = new APIClientActivityBridge(this, savedInstanceState);
            this.apiClientActivityBridge.registerAPIClientReceiver();
        }

        // Completing the subject on destroy ends every subscription to the resumed state, so none
        // of them outlives the activity.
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

        GoogleAnalyticsHelper.onActivityResumed(this);

    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (this.isRecreateRequested()) {
            return;
        }

        // Zero means no Play Services intent is outstanding. The code is reset after handling so
        // the callback runs only once.
        if (this.gpsPendingIntentSentForActivityCode > 0) {
            this.onEnablePlayServicesRequestResolved(this.gpsPendingIntentSentForActivityCode);
            this.gpsPendingIntentSentForActivityCode = 0;
        }

        // The resumed flag is set before the deferred results are replayed, so any result that
        // arrives from here on is processed directly instead of being parked again.
        this.resumed = true;
        this.resumedSubject.onNext(true);

        if (this.hasPendingActivityResult) {
            // The flag is cleared before processing, so a re-entrant onResumeFragments() cannot
            // replay the same result twice.
            this.hasPendingActivityResult = false;

            this.processActivityResult(this.pendingActivityResultRequestCode, this.pendingActivityResultResultCode, this.pendingActivityData);
            this.pendingActivityResultRequestCode = 0;
            this.pendingActivityResultResultCode = 0;
            this.pendingActivityData = null;
        }

        if (this.hasPendingPermissionsResult) {
            this.hasPendingPermissionsResult = false;

            this.processPermissionsResult(this.pendingPermissionsResultRequestCode, this.pendingPermissionsResultPermissions, this.pendingPermissionsResultGrantResults);
            this.pendingPermissionsResultRequestCode = 0;
            this.pendingPermissionsResultPermissions = null;
            this.pendingPermissionsResultGrantResults = null;
        }

        if (this.isEventSubscriber()) {
            EventBus.getDefault().register(this);
        }

        // The emitted values are ignored. Any change in connection, explicit offline mode or
        // signed-in user redraws the drawer. combineLatest emits nothing until both sides have
        // produced a value.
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

        // Subscriptions added with addOnPauseDisposable() are cleared in onPause() and rebuilt on
        // each resume, so none of these callbacks fires while the activity is paused.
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

        this.subscribeHelperMainThread(
                this.apiClientService.observables.clientUpgradeRequired(),
                new Consumer<Optional<APIClientService.AvailableUpgrade>>() {
                    @Override
                    public void accept(Optional<APIClientService.AvailableUpgrade> upgrade) {
                        // An absent value means no upgrade is required, so no dialog is shown.
                        if (!upgrade.isPresent()) {
                            return;
                        }

                        CyreNixActivity.this.openNewClientVersionRequiredDialog();
                    }
                }
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the @InstanceState fields that onCreate() reads back. The bridge saves its own
        // state separately, and its constructor receives that state again.
        InstanceStateHelper.saveInstanceState(outState, this);
        if (this.apiClientActivityBridge != null) {
            this.apiClientActivityBridge.saveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.isRecreateRequested()) {
            return;
        }

        // The cleanup in onPause() mirrors onResumeFragments(): subscriptions are dropped, the
        // resumed state is set back to false and the EventBus registration is undone.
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

        // Each unregister uses the same condition as its register call in onStart(), so the two
        // stay paired.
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

        if (!this.isRecreateRequested()) {
            // drawerLayout is only set when initializeNavigationDrawer() ran and found the layout,
            // so activities without a drawer skip this step.
            if (this.drawerLayout != null && this.drawerLayout.getViewTreeObserver() != null) {
                ViewTreeObserver vo = this.drawerLayout.getViewTreeObserver();
                vo.removeGlobalOnLayoutListener(this);
            }

            if (this.needsRegisterAPIClientReceiver() && this.apiClientActivityBridge != null) {
                this.apiClientActivityBridge.unregisterAPIClientReceiver();
            }

            this.onDestroyDisposables.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void recreate() {
        this.localeOverride = null;
        super.recreate();
        // Once set, the lifecycle callbacks of this instance return early and onDestroy() skips
        // its cleanup, because the activity is being replaced.
        this.recreateRequested = true;
    }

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
     * Does nothing for activities without a drawer layout.
     */
    protected void closeNavigationDrawer() {
        if (this.drawerLayout != null) {
            this.drawerLayout.closeDrawer(this.navigationDrawer);
        }
    }

    protected void initializeHeader() {
        HeaderView headerView = (HeaderView) this.findViewById(R.id.header);
        if (headerView == null) {
            return;
        }

        headerView.setEventListener(this);
    }

    protected void initHeader(HeaderNewView headerView, int titleResId, Observable<? extends CharSequence> title, Observable<? extends CharSequence> subtitle, boolean showBackButton, Observable<Boolean> showBackButtonObservable, boolean showOrderListPadding) {
        headerView.setEventListener(this);
        headerView.setNavBackEnabled(showBackButton);
        headerView.setOnlineIndicatorEnabled(false);

        // Activities without offline mode keep the online indicator disabled and get no sync
        // status in the header.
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

            this.subscribeHelperMainThread(
                    Observable.combineLatest(
                            this.apiClientService.observables.serviceConnectedDistinct(),
                            this.app.observables.checkingForInternetAccess(),
                            RxUtils.biFunctionAsPair()
                    ),
                    headerView.consumers.setOnlineIndicator
            );

            this.subscribeHelperMainThreadDistinct(
                    Observable.combineLatest(
                        medicalBusinessDataSynchronizer.events(),
                        medicalBusinessDataSynchronizer.outboundTasksPendingIndicator(),
                        medicalBusinessDataSynchronizer.outboundTasksHaveErrorsIndicator(),
                        RxUtils.functionAsTriplet()
                    ),
                    eventAndOTPendingAndOTErrors -> {
                        MedicalBusinessDataSynchronizer.Event event = eventAndOTPendingAndOTErrors.getValue0();

                        // IncomingStarted shows syncing in the inbound direction and
                        // OutgoingStarted shows syncing outbound. Any other event ends the syncing
                        // state and shows the pending and error flags for outbound tasks instead.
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

            this.subscribeHelperMainThread(headerView.syncErrorIconClicks(), o -> { onHeaderSyncErrorIconClicked(); } );
        }

        headerView.showOrderListPadding(showOrderListPadding);

        // A resource id of 0 means no static title. Null observables likewise leave their header
        // part alone.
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

    protected void initializeNavigationDrawer() {
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // Layouts without drawer_layout get no drawer. A layout that does have one must also
        // contain navigation_drawer, which is used without a null check.
        if (this.drawerLayout == null) {
            return;
        }

        this.navigationDrawer = (NavigationDrawer) this.drawerLayout.findViewById(R.id.navigation_drawer);
        this.navigationDrawer.setEventListener(this);

        this.drawerLayout.setDrawerListener(this);

        // The layout listener is removed again in onDestroy().
        ViewTreeObserver vo = this.drawerLayout.getViewTreeObserver();
        vo.addOnGlobalLayoutListener(this);
    }

    public boolean isRecreateRequested() {
        return this.recreateRequested;
    }

    /**
     * Opening or closing the drawer invalidates the menu so that onPrepareOptionsMenu() runs again
     * for the new drawer state.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        this.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.drawerLayout != null) {
            // While the drawer is open, the activity's menu items are cleared so they don't show
            // over the drawer.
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

}
