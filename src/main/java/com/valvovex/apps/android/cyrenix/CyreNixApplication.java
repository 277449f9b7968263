/*
 * Holds the process-wide app state. In onCreate it records itself as the static instance, builds
 * the Dagger component and injects its fields, then sets up ViewPump, the database and the pad
 * preferences. It then calls init(), which builds an API client for the saved environment and
 * publishes that environment. The signed-in user is kept three ways: as the raw resource, as an
 * EntityBackedPerson wrapper, and on the observables' user subject. setAuthenticatedUserResource
 * keeps all three in step and hands the resource to the current API client. Each observable is
 * backed by a subject that keeps its latest value, and callers subscribe through the accessor
 * methods.
 */
package com.valvovex.apps.android.cyrenix;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.db.MedicalBusinessDatabase;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.modules.DaggerAppComponent;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.impl.APIClientImpl;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;

/**
 * The application: builds the Dagger graph, holds the API client for the chosen environment and the
 * signed-in user, and publishes the app-wide state (user, environment, internet access, offline mode).
 */
public class CyreNixApplication extends Application implements HasAndroidInjector {

    /**
     * Defaults to false, and nothing in this class sets it.
     */
    public static boolean loggingEnabled;

    /**
     * Null until onCreate runs.
     */
    private static CyreNixApplication instance;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Lazy, so the registry loader is built only at its get() at the end of onCreate, after init()
     * has created the API client.
     */
    @Inject
    Lazy<OutboundSynchronizerRegistry.Loader> outboundSynchronizerRegistryLoader;

    @Inject
    Lazy<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizer;

    /**
     * First resolved in init() through getEnvironment(), which is why injection has to come before
     * init().
     */
    @Inject
    Lazy<Environments> environments;

    @Inject
    @Named("InstallationCountry")
    Lazy<String> installationCountry;

    public final Observables observables = new Observables();

    /**
     * Replaced by every init() call, and null until the first one.
     */
    private APIClientImpl apiClient;

    /**
     * The raw resource of the signed-in user, or null when signed out; init() reapplies it to each
     * new client.
     */
    private Resource authenticatedUserResource;

    private IPerson authenticatedUser;

    private Tracker googleAnalyticsTracker;

    public static class Observables {
        /**
         * Starts absent, so a new subscriber at once sees the signed-out state.
         */
        final BehaviorSubject<Optional<IPerson>> authenticatedUser = BehaviorSubject.createDefault(Optional.<IPerson>absent());
        /**
         * Has no default, so subscribers get nothing until init() publishes the first environment.
         */
        final BehaviorSubject<Environment> environment = BehaviorSubject.create();
        final BehaviorSubject<Boolean> internetAccessAvailable = BehaviorSubject.createDefault(false);
        final BehaviorSubject<Boolean> explicitOfflineMode = BehaviorSubject.createDefault(false);
        final BehaviorSubject<Boolean> checkingForInternetAccess = BehaviorSubject.createDefault(false);
        /**
         * A publish subject does not replay, so only current subscribers get a toast; nothing in
         * this class emits on it.
         */
        final PublishSubject<String> toasts = PublishSubject.create();

        public Observable<Optional<IPerson>> authenticatedUser() {
            return authenticatedUser.hide();
        }

        /**
         * Same stream as authenticatedUser(): it replays the current value, then every later one,
         * repeats included.
         */
        public Observable<Optional<IPerson>> latestAuthenticatedUser() {
            return authenticatedUser.hide();
        }

        public Observable<Optional<IPerson>> authenticatedUserDistinct() {
            // Drops consecutive values that the IModel bipredicate judges equal, so setting the
            // same user again does not re-emit here.
            return authenticatedUser.distinctUntilChanged(IModel.RxFunctions.bipredicateEqualModelOptionalUris);
        }

        public Maybe<IPerson> authenticatedUserOnce() {
            // On a behavior subject firstElement is the current value; when it is absent the Maybe
            // completes empty.
            return authenticatedUser.firstElement()
                    .flatMap(user -> user.isPresent() ? Maybe.just(user.get()) : Maybe.<IPerson>empty());
        }

        public Observable<Optional<IMedicalBusiness>> authenticatedUserMedicalBusiness() {
            // A signed-in user with no medical business maps to absent, just like the signed-out
            // state.
            return authenticatedUser.map(user -> user.isPresent()
                    ? Optional.<IMedicalBusiness>fromNullable(user.get().getMedicalBusiness())
                    : Optional.<IMedicalBusiness>absent());
        }

        public Observable<Environment> environment() {
            return environment.hide();
        }

        public Observable<Boolean> internetAccessAvailable() {
            // Removes repeats, so the repeated false from onNetworkConnectivityLost reaches nobody
            // twice.
            return internetAccessAvailable.distinctUntilChanged();
        }

        public Observable<Boolean> explicitOfflineMode() {
            return explicitOfflineMode.distinctUntilChanged();
        }

        public Observable<Boolean> checkingForInternetAccess() {
            return checkingForInternetAccess.distinctUntilChanged();
        }

        public Observable<String> toasts() {
            return toasts.hide();
        }
    }

    public static CyreNixApplication instance() {
        return instance;
    }

    public static CyreNixApplication getApplication(Context context) {
        // The cast throws ClassCastException if the manifest names a different application class.
        return (CyreNixApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Must run before init(), which resolves the injected environments.
        DaggerAppComponent.builder().application(this).build().inject(this);

        ViewPump.init(ViewPump.builder().build());
        MedicalBusinessDatabase.initialize(this);
        PadPreferencesHelper.setApp(this);

        init();

        // get() forces construction; the returned objects are not kept here.
        outboundSynchronizerRegistryLoader.get();
        medicalBusinessDataSynchronizer.get();
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /**
     * (Re)creates the API client for the saved environment and publishes the environment, which makes
     * the API client service connect again; then checks for internet access.
     */
    public void init() {
        Environment environment = getEnvironment();
        // Example: with no saved connection settings, connect waits 2000 ms and read waits 5000
        // ms.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(PreferencesHelper.getConnectionSetting(PreferencesHelper.ConnectionSetting.ConnectTimeout, 2000, this), TimeUnit.MILLISECONDS)
                .readTimeout(PreferencesHelper.getConnectionSetting(PreferencesHelper.ConnectionSetting.ReadTimeout, 5000, this), TimeUnit.MILLISECONDS)
                .build();
        // The lambda is the client's string encoder: UTF-8 bytes to Base64 on one line (NO_WRAP
        // adds no line breaks).
        apiClient = new APIClientImpl(URI.create(environment.cyrenixClientEndpointURI),
                environment.cyrenixClientRequestServerVersion, environment.cyrenixClientId,
                environment.cyrenixClientSecret, httpClient,
                s -> Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), null);
        // Without this, a client rebuilt after an environment switch would have no signed-in user.
        if (authenticatedUserResource != null) {
            apiClient.setAuthenticatedUser(authenticatedUserResource);
        }
        // Published only after apiClient is replaced, so subscribers that call getAPIClient() get
        // the new client.
        observables.environment.onNext(environment);
        recheckInternetAccess();
    }

    public APIClient getAPIClient() {
        return apiClient;
    }

    public Environments getEnvironments() {
        return environments.get();
    }

    public Environment getEnvironment() {
        return PreferencesHelper.getEnvironment(getEnvironments(), this);
    }

    public Resource getAuthenticatedUserResource() {
        return authenticatedUserResource;
    }

    /** Sets the signed-in user (null: signed out) on the app and its API client, and publishes it. */
    public void setAuthenticatedUserResource(Resource resource) {
        authenticatedUserResource = resource;
        // A new wrapper is built on every call, even for the same resource.
        authenticatedUser = resource != null ? new EntityBackedPerson(resource) : null;
        // The client is null only before the first init(); the resource is still kept and applied
        // by init().
        if (apiClient != null) {
            apiClient.setAuthenticatedUser(resource);
        }
        observables.authenticatedUser.onNext(Optional.fromNullable(authenticatedUser));
    }

    public IPerson getAuthenticatedUser() {
        return authenticatedUser;
    }

    public Uri getAuthenticatedUserUri() {
        return authenticatedUser != null ? authenticatedUser.getURI() : null;
    }

    public IMedicalBusiness getAuthenticatedUserMedicalBusiness() {
        return authenticatedUser != null ? authenticatedUser.getMedicalBusiness() : null;
    }

    public Uri getAuthenticatedUserMedicalBusinessUri() {
        IMedicalBusiness medicalBusiness = getAuthenticatedUserMedicalBusiness();
        return medicalBusiness != null ? medicalBusiness.getURI() : null;
    }

    public boolean isInternetAccessAvailable() {
        // Never null, because the subject starts at false.
        return observables.internetAccessAvailable.getValue();
    }

    /** Checks in the background whether the environment's server can be reached, and publishes the answer. */
    public void recheckInternetAccess() {
        // Stays true until the background check reports a result or an error.
        observables.checkingForInternetAccess.onNext(true);
        // Runs on the io scheduler, so the subjects below are fed, and their subscribers called,
        // on that background thread; any error counts as no access.
        Observable.fromCallable(() -> Utils.isCyreNixServiceAvailable(getEnvironments(), this))
                .subscribeOn(Schedulers.io())
                .subscribe(available -> {
                    observables.internetAccessAvailable.onNext(available);
                    observables.checkingForInternetAccess.onNext(false);
                }, throwable -> {
                    Log.e("cyrenix.log.app", "internet access check failed", throwable);
                    observables.internetAccessAvailable.onNext(false);
                    observables.checkingForInternetAccess.onNext(false);
                });
    }

    public void onNetworkConnectivityGained() {
        recheckInternetAccess();
    }

    public void onNetworkConnectivityLost() {
        // Connectivity loss is taken as final with no server check, while a gain triggers a fresh
        // check.
        observables.internetAccessAvailable.onNext(false);
    }

    public boolean isExplicitWorkOffline() {
        return observables.explicitOfflineMode.getValue();
    }

    public void setExplicitWorkOffline(boolean explicitWorkOffline) {
        observables.explicitOfflineMode.onNext(explicitWorkOffline);
    }

    public Tracker getGoogleAnalyticsTracker() {
        // Created on the first call and reused after that.
        if (googleAnalyticsTracker == null) {
            googleAnalyticsTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return googleAnalyticsTracker;
    }
}
