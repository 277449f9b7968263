/*
 * Wraps the REST API client in one shared service that runs operation classes as RxJava streams,
 * tracks whether the backend is connected, and coordinates reauthentication. The constructor
 * subscribes once to the app's environment stream. For each environment it watches internet access
 * and offline mode, and then either restores the signed-in user from local storage or runs the
 * connect operation and persists the session credentials. Each performOperation call builds an
 * APIClientRequestObservableOnSubscribe. Its OperationPerformer waits out any reauthentication,
 * runs the operation, retries on interrupted I/O, and maps failures into APIClientServiceException
 * through handleError, which also publishes to the Observables subjects. Unauthorized operations
 * share one reauthentication flow through a single pending AsyncSubject. The
 * getOriginalOrPersistent methods pass persistent models through and otherwise wait for connection
 * and an idle synchronizer before fetching updated copies.
 */
package com.valvovex.apps.android.cyrenix.services;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.impl.EntityBackedPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.AuthenticationHelper;
import com.valvovex.apps.android.cyrenix.helpers.Environment;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.operations.ConnectAPIClientOperation;
import com.valvovex.apps.android.cyrenix.operations.SignOutOperation;
import com.valvovex.apps.android.cyrenix.operations.SignonOperation;
import com.valvovex.apps.android.cyrenix.services.exception.IncorrectDataException;
import com.valvovex.apps.android.cyrenix.services.exception.InvalidDataException;
import com.valvovex.apps.android.cyrenix.services.exception.InvalidOperationException;
import com.valvovex.apps.android.cyrenix.services.exception.MissingRequiredDataException;
import com.valvovex.apps.android.cyrenix.services.exception.ObjectAlreadyExistsException;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.Entity;
import com.valvovex.client.rest.Resource;
import com.valvovex.client.rest.exception.APIClientException;
import com.valvovex.client.rest.exception.AccessDeniedException;
import com.valvovex.client.rest.exception.ClientException;
import com.valvovex.client.rest.exception.PreconditionFailedException;
import com.valvovex.client.rest.exception.RequestCanceledException;
import com.valvovex.client.rest.exception.ResourceNotFoundException;
import com.valvovex.client.rest.exception.ResourceNotModifiedException;
import com.valvovex.client.rest.exception.UnauthorizedAccessException;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.SSLHandshakeException;

import org.javatuples.Pair;

/**
 * Scoped as one instance per injector, so the subjects in observables, the pending
 * reauthentication holder and the operation id counter are shared by every caller.
 */
@Singleton
public class APIClientService {
    private final CyreNixApplication app;
    /**
     * Upper bound on interrupted-I/O retries shared by operations, token reauthentication and
     * entry-point refresh; it is read once in the constructor, so a later preference change does
     * not affect this instance.
     */
    private final int allowedRetryCount;
    private final LocalMedicalBusinessRepository repository;
    /**
     * Scheduler for requests throttled to the application lifecycle; only requests flagged this
     * way trigger the upgrade, authorization and connection-failure side effects in handleError.
     */
    private final Scheduler apiClientOperationMainScheduler;
    /**
     * Scheduler for requests not throttled to the application lifecycle; their failures still
     * reach errors() for most reasons but skip the connection rechecks and notifications.
     */
    private final Scheduler apiClientOperationSecondaryScheduler;
    /**
     * Kept apart from the two operation schedulers, so a reauthentication flow does not queue
     * behind the operations that are waiting on its result.
     */
    private final Scheduler reauthenticationScheduler;
    /**
     * Resolved only inside the persistent-fetch helper, the first time a fetch has to wait for the
     * synchronizer to go idle.
     */
    private final Lazy<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizer;
    /**
     * Gives each performOperation call an id used only in log lines; incrementAndGet runs before
     * use, so the first operation is 1.
     */
    private final AtomicLong operationIdCounter = new AtomicLong(0);

    /**
     * Public face of the service's subjects; callers read through its hide()-wrapped accessors,
     * while this class pushes values into the private subjects directly.
     */
    public final Observables observables;

    @Inject
    APIClientService(CyreNixApplication theApp, LocalMedicalBusinessRepository medicalBusinessRepository,
                     @Named("APIClientServiceMainScheduler") Scheduler theApiClientOperationMainScheduler,
                     @Named("APIClientServiceSecondaryScheduler") Scheduler theApiClientOperationSecondaryScheduler,
                     Lazy<MedicalBusinessDataSynchronizer> theMedicalBusinessDataSynchronizer) {
        app = theApp;
        repository = medicalBusinessRepository;
        apiClientOperationMainScheduler = theApiClientOperationMainScheduler;
        apiClientOperationSecondaryScheduler = theApiClientOperationSecondaryScheduler;
        medicalBusinessDataSynchronizer = theMedicalBusinessDataSynchronizer;
        // Falls back to 2 when no preference is set; with 2, an operation gets at most three
        // attempts on interrupted I/O, the first try plus two retries.
        allowedRetryCount = PreferencesHelper.getConnectionSetting(PreferencesHelper.ConnectionSetting.RetryCount, 2, app);

        // Backed by its own single-thread executor, so reauthentication subscriptions run one
        // after another on that thread.
        reauthenticationScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

        // Must exist before the subscription below, because that pipeline writes into these
        // subjects on its first emission.
        observables = new Observables();

        // establish the connection to the CyreNix service
        app.observables.environment()
                .doOnNext(new Consumer<Environment>() {
                    @Override
                    public void accept(Environment environment) {
                        // reset client upgrade state on environment change
                        observables.clientUpgradeRequired.onNext(Optional.<AvailableUpgrade>absent());
                    }
                })
                .switchMap(new Function<Environment, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Environment environment) {
                        // combineLatest yields true only when internet access is available and
                        // explicit offline mode is off, and only after both sources have emitted;
                        // distinctUntilChanged keeps a repeated equal value from starting another
                        // attempt.
                        return Observable.combineLatest(
                                app.observables.internetAccessAvailable(),
                                app.observables.explicitOfflineMode().map(RxUtils.FUNCTION_NEGATE),
                                RxUtils.BIFUNCTION_BOTH_TRUE)
                                .distinctUntilChanged()
                                .doOnNext(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean connectionAvailable) {
                                        // Before each attempt the service is marked not connected
                                        // and connecting; doAfterTerminate below clears the
                                        // connecting flag once the attempt ends.
                                        observables.serviceConnected.onNext(false);
                                        observables.serviceConnecting.onNext(true);
                                    }
                                });
                    }
                })
                .flatMapCompletable(new Function<Boolean, Completable>() {
                    // flatMapCompletable does not cancel an earlier attempt when connectivity
                    // flips again, so attempts can overlap, and each clears the connecting flag
                    // when it ends.
                    @Override
                    public Completable apply(Boolean connectionAvailable) {
                        Completable op;
                        // Offline path: no network call is made, and the user is restored from the
                        // local repository by the persisted keep-me-signed-in access token.
                        if (!connectionAvailable) {
                            String accessToken = PreferencesHelper.getKeepMeSignedInAccessToken(app);
                            if (accessToken != null) {
                                // A failed lookup is swallowed by onErrorComplete and the
                                // authenticated user is left as it was; serviceConnected stays
                                // false on this path.
                                op = repository.retrieveUserAccountForAccessToken(accessToken)
                                        .doOnSuccess(new Consumer<Resource>() {
                                            @Override
                                            public void accept(Resource user) {
                                                app.setAuthenticatedUserResource(user);
                                            }
                                        })
                                        .ignoreElement()
                                        .onErrorComplete();
                            }
                            else {
                                // there is no access token, so there is no authenticated user; set it to null
                                // to reflect the unauthenticated state
                                app.setAuthenticatedUserResource(null);
                                op = Completable.complete();
                            }
                        }
                        else {
                            // Online path: runs the connect operation on the main scheduler with
                            // the persisted tokens, either of which may be null when nothing was
                            // saved.
                            op = APIClientService.this.performOperationSingle(
                                    ConnectAPIClientOperation.class,
                                    ConnectAPIClientOperation.prepareInput(
                                            PreferencesHelper.getKeepMeSignedInAccessToken(app),
                                            PreferencesHelper.getKeepMeSignedInRefreshToken(app)))
                                    .doOnSuccess(new Consumer<Bundle>() {
                                        @Override
                                        public void accept(Bundle result) {
                                            // The client is fetched once here and used to read
                                            // both the user and the session from the result
                                            // bundle.
                                            APIClient client = getClient();

                                            Resource authenticatedUser = ConnectAPIClientOperation.getUser(result,
                                                    client);

                                            // Read through the sign-on helper from the connect
                                            // result; it decides whether the new session tokens
                                            // are persisted or the stored ones cleared.
                                            boolean keepMeSignedIn = SignonOperation.isKeepMeSignedIn(result);
                                            if (authenticatedUser != null) {
                                                // save the session credentials if they need to be persisted; otherwise,
                                                // clear the persisted credentials
                                                Resource session = ConnectAPIClientOperation.getSession(result, client);
                                                if (keepMeSignedIn) {
                                                    PreferencesHelper.saveKeepMeSignedInCredentials(
                                                            AuthenticationHelper.getAccessToken(session),
                                                            AuthenticationHelper.getRefreshToken(session),
                                                            app);
                                                }
                                                else {
                                                    PreferencesHelper.clearKeepMeSignedInCredentials(app);
                                                }
                                            }
                                            else if (!keepMeSignedIn) {
                                                // also, if no authenticated user was returned, we still need to
                                                // make sure that the keep me signed in attribute wasn't set to false.
                                                PreferencesHelper.clearKeepMeSignedInCredentials(app);
                                            }

                                            // Set even when null, so the app reflects an
                                            // unauthenticated session after a connect that
                                            // returned no user.
                                            app.setAuthenticatedUserResource(authenticatedUser);

                                            // Connected is published only after the credentials
                                            // and the user are stored, so anyone waiting on
                                            // serviceConnected sees the user already in place.
                                            observables.serviceConnected.onNext(true);
                                        }
                                    })
                                    .flatMapCompletable(new Function<Bundle, CompletableSource>() {
                                        @Override
                                        public CompletableSource apply(Bundle result) {
                                            // The user is read again from the bundle because this
                                            // stage receives only the bundle, not the earlier
                                            // local variable.
                                            Resource userResource = ConnectAPIClientOperation.getUser(result,
                                                    APIClientService.this.getClient());
                                            if (userResource == null) {
                                                return Completable.complete();
                                            }

                                            IPerson user = new EntityBackedPerson(userResource);
                                            // Medical businesses are stored only when the user has
                                            // one; a storage failure is logged and swallowed so it
                                            // cannot fail the connect attempt.
                                            if (!(user.getMedicalBusiness() == null)) {
                                                return repository.storeMedicalBusinesses(UserHelper.getMedicalBusinessList(user))
                                                        .doOnError(new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable e) {
                                                                Log.e("cyrenix.log.service",
                                                                        "failed to write medical businesses to local storage", e);
                                                            }
                                                        })
                                                        .onErrorComplete();
                                            }
                                            else {
                                                return Completable.complete();
                                            }
                                        }
                                    })
                                    .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                                        @Override
                                        public CompletableSource apply(Throwable error) {
                                            if (error instanceof APIClientServiceException) {
                                                APIClientServiceException serviceException = (APIClientServiceException)error;

                                                // An authorization failure means the persisted
                                                // tokens no longer work, so they are cleared and the
                                                // user must sign on again.
                                                if (serviceException.getReason() ==
                                                        APIClientServiceException.Reason.AuthorizationRequired) {
                                                    PreferencesHelper.clearKeepMeSignedInCredentials(app);

                                                    // regardless of whether the initial connection
                                                    // succeeds or fails, once it has occurred, the service connected state
                                                    // is set to true to indicate that it has completed its initial attempt
                                                    observables.serviceConnected.onNext(true);
                                                }
                                                else if (serviceException.getReason() ==
                                                        APIClientServiceException.Reason.ServiceUnavailable ||
                                                        serviceException.getReason() ==
                                                                APIClientServiceException.Reason.ServiceConnectTimeout) {
                                                    // connection failures are not reported as errors
                                                } else {
                                                    // Any other reason is published on errors() for
                                                    // subscribers to present.
                                                    observables.errors.onNext(serviceException);
                                                }
                                            }

                                            return Completable.complete();
                                        }
                                    });
                        }

                        // doAfterTerminate runs after success or error, but not on disposal, so an
                        // attempt disposed midway would leave serviceConnecting true.
                        return op.doAfterTerminate(new Action() {
                            @Override
                            public void run() {
                                observables.serviceConnecting.onNext(false);
                            }
                        });
                    }
                })
                .subscribe();
    }

    /**
     * Asks the application for the client on every call rather than keeping it in a field.
     */
    public APIClient getClient() {
        return app.getAPIClient();
    }

    public boolean isConnected() {
        // The BehaviorSubject starts false and becomes true after a successful connect, or after a
        // connect that failed with AuthorizationRequired.
        return observables.serviceConnected.getValue();
    }

    /**
     * Single-model variant: a model is refetched when it has a URI but is not a persistent copy,
     * and that one URI is what the fetch function receives; any other model passes through
     * unchanged.
     */
    public <T extends IModel> Observable<T> getOriginalOrPersistentModelObjectObservable(
            Observable<T> originalDataObservable, Class<T> modelType,
            Function<Collection<Uri>, Maybe<? extends T>> fetchDataMaybeCreatorFunction) {
        return getOriginalOrPersistentModelDataObservableHelper(originalDataObservable,
                modelType,
                new Predicate<T>() {
                    @Override
                    public boolean test(T model) {
                        // a model that has a URI but is not a persistent copy needs
                        // an updated copy from the server
                        return model.getURI() != null && !model.isPersistentCopy();
                    }
                },
                new Function<T, Collection<Uri>>() {
                    @Override
                    public Collection<Uri> apply(T model) {
                        // Only reached when the predicate above passed, so the URI here is
                        // non-null.
                        return Collections.singleton(model.getURI());
                    }
                },
                fetchDataMaybeCreatorFunction);
    }

    /**
     * The fetch is triggered if any model in the list needs it. The URI of every model in the list
     * that has one is then collected and passed to the fetch function, which must return the whole list.
     */
    public <T extends IModel> Observable<List<T>> getOriginalOrPersistentModelListObjectObservable(
            Observable<List<T>> originalDataObservable, Class<T> modelType,
            Function<Collection<Uri>, Maybe<? extends List<T>>> fetchDataMaybeCreatorFunction) {
        return getOriginalOrPersistentModelDataObservableHelper(originalDataObservable,
                modelType,
                new Predicate<List<T>>() {
                    @Override
                    public boolean test(List<T> models) {
                        // One model that qualifies is enough to refetch the whole list; for
                        // example, a list of five with one non-persistent model is fetched again
                        // as a whole.
                        for (T model : models) {
                            // a model that has a URI but is not a persistent copy needs
                            // an updated copy from the server
                            if (model.getURI() != null && !model.isPersistentCopy()) {
                                return true;
                            }
                        }

                        return false;
                    }
                },
                new Function<List<T>, Collection<Uri>>() {
                    @Override
                    public Collection<Uri> apply(List<T> models) {
                        // Models without a URI are skipped, so the collection can be shorter than
                        // the list; three models of which one has no URI give two URIs.
                        Collection<Uri> uris = new ArrayList<>(models.size());
                        for (T model : models) {
                            if (model.getURI() != null) {
                                uris.add(model.getURI());
                            }
                        }

                        return uris;
                    }
                },
                fetchDataMaybeCreatorFunction);
    }

    /**
     * Optional variant: an absent value never triggers a fetch, and the URI collector returns an
     * empty set for it to match.
     */
    public <T extends IModel> Observable<Optional<T>> getOriginalOrPersistentModelObjectOptionalObservable(
            Observable<Optional<T>> originalDataObservable, Class<T> modelType,
            Function<Collection<Uri>, Maybe<? extends Optional<T>>> fetchDataMaybeCreatorFunction) {
        return getOriginalOrPersistentModelDataObservableHelper(originalDataObservable,
                modelType,
                new Predicate<Optional<T>>() {
                    @Override
                    public boolean test(Optional<T> optModel) {
                        if (!optModel.isPresent()) {
                            return false;
                        }

                        // Read as IModel since only the URI and the persistent flag are needed.
                        IModel model = optModel.get();

                        // a model that has a URI but is not a persistent copy needs
                        // an updated copy from the server
                        return model.getURI() != null && !model.isPersistentCopy();
                    }
                },
                new Function<Optional<T>, Collection<Uri>>() {
                    @Override
                    public Collection<Uri> apply(Optional<T> optModel) {
                        if (!optModel.isPresent()) {
                            return Collections.emptySet();
                        }

                        return Collections.singleton(optModel.get().getURI());
                    }
                },
                fetchDataMaybeCreatorFunction);
    }

    /**
     * Defaults to the lifecycle-throttled main scheduler and its side effects.
     */
    public Observable<Bundle> performOperation(Class<? extends APIClientOperation> theOperationClass, Bundle input) {
        return performOperation(theOperationClass, input, true);
    }

    public Observable<Bundle> performOperation(Class<? extends APIClientOperation> theOperationClass, Bundle input,
                                               boolean requestThrottledToApplicationLifecycle) {
        // The operation id is taken when performOperation is called, not on subscription, so
        // subscribing twice to the returned Observable reuses the same id, though each
        // subscription runs a new operation instance.
        return Observable.create(
                new APIClientRequestObservableOnSubscribe(theOperationClass, operationIdCounter.incrementAndGet(),
                        input, requestThrottledToApplicationLifecycle))
                .subscribeOn(requestThrottledToApplicationLifecycle ? apiClientOperationMainScheduler :
                        apiClientOperationSecondaryScheduler);
    }

    public Single<Bundle> performOperationSingle(Class<? extends APIClientOperation> theOperationClass, Bundle input) {
        // lastOrError keeps only the final Bundle and drops progress bundles sent before it; a
        // stream that completes with no item makes it signal NoSuchElementException.
        return performOperation(theOperationClass, input, true).lastOrError();
    }

    public Single<Bundle> performOperationSingle(Class<? extends APIClientOperation> theOperationClass, Bundle input,
                                               boolean requestThrottledToApplicationLifecycle) {
        // Same as the two-argument form, with the scheduler choice left to the caller.
        return performOperation(theOperationClass, input, requestThrottledToApplicationLifecycle).lastOrError();
    }

    public Completable performOperationCompletable(Class<? extends APIClientOperation> theOperationClass, Bundle input) {
        // Discards result and progress bundles and keeps only completion or error.
        return performOperation(theOperationClass, input, true).ignoreElements();
    }

    public Completable performOperationCompletable(Class<? extends APIClientOperation> theOperationClass, Bundle input,
                                               boolean requestThrottledToApplicationLifecycle) {
        // Same as above, with the scheduler chosen by the flag.
        return performOperation(theOperationClass, input, requestThrottledToApplicationLifecycle).ignoreElements();
    }

    /**
     * Emits true when the refresh token reauthenticates the user and false when the server rejects
     * it with UnauthorizedAccessException; other failures go through the retry handling below.
     */
    private Observable<Boolean> attemptReauthenticationWithRefreshToken(final String refreshToken) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                try {
                    AuthenticationHelper.reauthenticateUser(getClient(), refreshToken);
                }
                catch (UnauthorizedAccessException e) {
                    if (CyreNixApplication.loggingEnabled) {
                        Log.v("cyrenix.log.client", "the saved refresh token is no longer valid; reauthentication is required");
                    }

                    // A rejected refresh token cannot be used again, so both stored tokens are
                    // cleared before reporting false.
                    PreferencesHelper.clearKeepMeSignedInCredentials(app);

                    return false;
                }

                return true;
            }
        }).retryWhen(new Function<Observable<Throwable>, Observable<?>>() {
            @Override
            public Observable<?> apply(Observable<Throwable> errors) {
                // The range pairs each error with its attempt number; with allowedRetryCount 2 it
                // yields 1, 2 and 3, so the first two interruptions retry and the third fails on
                // the count check.
                return errors.zipWith(
                        Observable.range(1, allowedRetryCount + 1),
                        new BiFunction<Throwable, Integer, Observable<?>>() {
                            @Override
                            public Observable<?> apply(Throwable error, Integer retryCount) {
                                if (isInterruptedIOException(error)) {
                                    // Access is checked twice, through the app's own flag and then
                                    // a live probe; a probe that throws IOException counts as
                                    // available, so retries go on.
                                    if (retryCount <= allowedRetryCount && app.isInternetAccessAvailable() &&
                                            !isInternetAccessUnavailable()) {
                                        if (CyreNixApplication.loggingEnabled) {
                                            Log.w("cyrenix.log.client", "reauthenticateUser() experienced InterruptedIOException; retrying (attempt #" +
                                                    retryCount + ")");
                                        }

                                        // The timer's single emission is the signal that makes
                                        // retryWhen resubscribe and call the callable again.
                                        return Observable.timer(1, TimeUnit.SECONDS);
                                    }
                                    else {
                                        return Observable.error(new APIClientServiceException(APIClientServiceException.Reason.ServiceConnectTimeout));
                                    }
                                }

                                return Observable.error(error);
                            }
                        }
                ).flatMap(new Function<Observable<?>, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Observable<?> retrySignal) {
                        return retrySignal;
                    }
                });
            }
        });
    }

    // returns false if a client upgrade is required; true otherwise.
    private boolean checkServerVersion(boolean initializedOrUpgrading) {
        // The flag chooses what is compared: true prefers the last acknowledged version saved in
        // preferences, while false always uses the version requested by the current environment.
        APIClient client = app.getAPIClient();

        String serverVersion = client.getServerVersion();
        // Before any server response the version is null, and the check passes without saving
        // anything.
        if (serverVersion == null) {
            // the server version is not known yet
            return true;
        }

        String latestAcknowledgedServerVersion = initializedOrUpgrading ?
                PreferencesHelper.getLatestAcknowledgedServerVersion(app) :
                null;

        String requestedServerVersion = latestAcknowledgedServerVersion != null ?
                latestAcknowledgedServerVersion :
                app.getEnvironment().cyrenixClientRequestServerVersion;

        // A negative comparison returns false and saves nothing; zero or positive continues to the
        // save step below.
        int comparisonResult = Utils.compareVersions(requestedServerVersion, serverVersion);
        if (comparisonResult < 0) {
            // the client is not up to date with the server
            Log.v("cyrenix.log.client", "client is requesting server version " + requestedServerVersion + " but " +
                    "server is at version " + serverVersion);
            return false;
        }
        else if (latestAcknowledgedServerVersion == null) {
            // client is up to date and no acknowledged version was used, so save the
            // requested version as the acknowledgement
            saveLatestAcknowledgedServerVersion(requestedServerVersion);
        }

        // True is returned both after saving an acknowledgement and when an acknowledged version
        // was already in use.
        return true;
    }

    /**
     * Shared engine for the three public methods: each incoming value either passes straight
     * through or is replaced by freshly fetched data once the service is connected and sync is
     * idle. It always yields exactly one value per input, and because it uses flatMapSingle,
     * results for several inputs may arrive out of order.
     */
    private <T, M extends IModel> Observable<T> getOriginalOrPersistentModelDataObservableHelper(
            Observable<T> originalDataObservable, Class<M> modelType,
            final Predicate<T> requiresPersistentFetchPredicate,
            Function<T, ? extends Collection<Uri>> uriCollectorFunction,
            Function<Collection<Uri>, Maybe<? extends T>> fetchDataMaybeCreatorFunction) {
        return originalDataObservable.flatMapSingle(new Function<T, Single<T>>() {
            @Override
            public Single<T> apply(final T original) throws Exception {
                if (!requiresPersistentFetchPredicate.test(original)) {
                    // Values that do not need a fetch are returned at once, without looking at
                    // connection state.
                    return Single.just(original);
                }

                // The connected and connecting state is read per value, at the moment that value
                // arrives.
                return observables.serviceConnectedNow()
                        // check the service connected state and connecting state now
                        .zipWith(observables.serviceConnectingNow(), RxUtils.<Boolean, Boolean>functionAsPair())
                        .flatMap(new Function<Pair<Boolean, Boolean>, Single<T>>() {
                            @Override
                            public Single<T> apply(Pair<Boolean, Boolean> state) {
                                // The first value of the pair is connected and the second
                                // connecting, matching the zip order above.
                                boolean connected = state.getValue0();
                                boolean connecting = state.getValue1();
                                if (!connected && !connecting) {
                                    // the service is neither connected nor connecting, so the
                                    // original data is supplied as is
                                    return Single.just(original);
                                }

                                return
                                        // if the service is still connecting, wait for the attempt to end, then
                                        // read whether it connected so that the updated object can be fetched
                                        (connecting ? observables.serviceConnecting().filter(RxUtils.PREDICATE_FALSE).firstOrError()
                                                .flatMap(new Function<Boolean, Single<Boolean>>() {
                                                    @Override
                                                    public Single<Boolean> apply(Boolean ignore) {
                                                        // Once connecting turns false, the current connected
                                                        // value decides whether a fetch is attempted.
                                                        return observables.serviceConnectedNow();
                                                    }
                                                }) : Single.just(true))
                                                .flatMapMaybe(new Function<Boolean, Maybe<T>>() {
                                                    @Override
                                                    public Maybe<T> apply(Boolean connected) {
                                                        if (!connected) {
                                                            // the subsequent connection attempt failed,
                                                            // so receive no result
                                                            return Maybe.empty();
                                                        }

                                                        // Waits for the data synchronizer to go idle before
                                                        // resolving URIs, so the repository lookups below
                                                        // run after sync activity has settled.
                                                        return medicalBusinessDataSynchronizer.get().waitUntilIdle()
                                                                .andThen(
                                                                        Maybe.just(original)
                                                                                .map(uriCollectorFunction)
                                                                                .flattenAsObservable(RxUtils.<Collection<Uri>>functionIdentity())
                                                                                .flatMap(new Function<Uri, Observable<Uri>>() {
                                                                                    @Override
                                                                                    public Observable<Uri> apply(Uri uri) {
                                                                                        // Persistent URIs are used as they are; other URIs
                                                                                        // are looked up by model type, and a URI with no
                                                                                        // mapping adds nothing to the collection.
                                                                                        if (IModel.Helpers.isPersistentURI(uri)) {
                                                                                            return Observable.just(uri);
                                                                                        }
                                                                                        else {
                                                                                            return repository
                                                                                                    .resolvePersistentURIForLocalURIByModelType(uri, modelType)
                                                                                                    .toObservable();
                                                                                        }
                                                                                    }
                                                                                })
                                                                                .reduce(new ArrayList<Uri>(), RxUtils.reducerAddToCollection())
                                                                                .filter(RxUtils.PREDICATE_NONEMPTYCOLLECTION)
                                                                                .flatMap(new Function<Collection<Uri>, Maybe<T>>() {
                                                                                    @Override
                                                                                    public Maybe<T> apply(Collection<Uri> uris) {
                                                                                        // Fetch errors are logged and swallowed, so a failed
                                                                                        // fetch also falls back to the original value.
                                                                                        return Maybe.just(uris)
                                                                                                .flatMap(fetchDataMaybeCreatorFunction)
                                                                                                .doOnError(new Consumer<Throwable>() {
                                                                                                    @Override
                                                                                                    public void accept(Throwable e) {
                                                                                                        Log.e("cyrenix.log.service",
                                                                                                                "failed to fetch persistent objects", e);
                                                                                                    }
                                                                                                })
                                                                                                .onErrorComplete();
                                                                                    }
                                                                                }));
                                                    }
                                                })
                                                .toSingle(original);
                            }
                        });
            }
        });
    }

    /**
     * True only when the live check reports no access; an IOException from the check counts as
     * access being available.
     */
    private boolean isInternetAccessUnavailable() {
        try {
            return !Utils.checkForInternetAccess(app);
        }
        catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Counts an InterruptedIOException, which includes SocketTimeoutException, or an error whose
     * direct cause is an InterruptedException, as an interruption worth retrying.
     */
    private boolean isInterruptedIOException(Throwable error) {
        if (error instanceof InterruptedIOException) {
            return true;
        }

        return error.getCause() != null && error.getCause() instanceof InterruptedException;
    }

    /**
     * Lets only one reauthentication run at a time: the first caller creates an AsyncSubject,
     * stores it as the only entry in the holder and starts the flow, and later callers get that
     * same subject while it is pending. The lock on the holder guards both this check-and-add and
     * the clearing on termination.
     */
    private Observable<Boolean> initiateReauthentication() {
        synchronized (observables.requestForAuthenticationResponsesHolder) {
            AsyncSubject<Boolean> requestSubject;

            if (!observables.requestForAuthenticationResponsesHolder.isEmpty()) {
                // there is an outstanding request for reauthentication; therefore, this
                // thread will merely wait for the pending one to complete
                requestSubject = observables.requestForAuthenticationResponsesHolder.get(0);
            }
            else {
                // AsyncSubject hands every subscriber, early or late, only the last Boolean of the
                // flow and only once the flow completes; an error reaches every waiter.
                requestSubject = AsyncSubject.create();
                observables.requestForAuthenticationResponsesHolder.add(requestSubject);

                // this thread must initiate and complete the request for reauthentication
                Observable.just(Optional.fromNullable(getClient().getAuthenticatedUser()))
                        .flatMap(new Function<Optional<Resource>, Observable<Pair<String, String>>>() {
                            @Override
                            public Observable<Pair<String, String>> apply(Optional<Resource> optUserResource) {
                                final Pair<String, String> usernameAndProvider;
                                if (!optUserResource.isPresent()) {
                                    // With no authenticated user, both values stay null and no
                                    // entry-point refresh happens.
                                    usernameAndProvider = Pair.with(null, null);
                                }
                                else {
                                    final Resource userResource = optUserResource.get();
                                    usernameAndProvider = Pair.with(
                                            UserHelper.getUsername(userResource),
                                            UserHelper.getAccountAuthenticationProvider(userResource));

                                    // clear the authenticated user and the bearer token, then refresh the entry point
                                    app.setAuthenticatedUserResource(null);
                                    getClient().setBearerToken(null);

                                    // Entry-point refresh errors are ignored, and the flow goes on
                                    // to token reauthentication regardless.
                                    return refreshEntryPoint()
                                            .onErrorComplete()
                                            .andThen(Observable.just(usernameAndProvider));
                                }

                                // no user is authenticated, so the username and provider are both null
                                return Observable.just(usernameAndProvider);
                            }
                        })
                        .flatMap(new Function<Pair<String, String>, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> apply(final Pair<String, String> signonIdAndProvider) {
                                // A stored refresh token allows a silent attempt first; a rejected
                                // token, or no token at all, falls back to asking for sign-on
                                // through requestReauthentication.
                                final String refreshToken = PreferencesHelper.getKeepMeSignedInRefreshToken(app);
                                if (refreshToken != null) {
                                    return attemptReauthenticationWithRefreshToken(refreshToken)
                                            .flatMap(new Function<Boolean, Observable<Boolean>>() {
                                                @Override
                                                public Observable<Boolean> apply(Boolean authenticated) {
                                                    if (authenticated) {
                                                        // Silent reauthentication succeeded, so waiting
                                                        // operations retry without any user request.
                                                        return Observable.just(true);
                                                    }
                                                    else {
                                                        return requestReauthentication(R.string.text_session_expired,
                                                                signonIdAndProvider.getValue0(), signonIdAndProvider.getValue1());
                                                    }
                                                }
                                            });
                                }
                                else {
                                    return requestReauthentication(R.string.text_session_expired, signonIdAndProvider.getValue0(),
                                            signonIdAndProvider.getValue1());
                                }
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable __) {
                                observables.reauthenticationInProgress.onNext(true);
                            }
                        })
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() {
                                synchronized (observables.requestForAuthenticationResponsesHolder) {
                                    observables.requestForAuthenticationResponsesHolder.get(0).onComplete();
                                    observables.requestForAuthenticationResponsesHolder.clear();
                                }

                                observables.reauthenticationInProgress.onNext(false);
                            }
                        })
                        .subscribeOn(reauthenticationScheduler)
                        .subscribe(requestSubject);
            }

            // Returned as soon as the flow is started or found, before it has finished; callers
            // get the Boolean when the subject completes.
            return requestSubject;
        }
    }

    /**
     * Completes once the client has refreshed its entry point; the signal value only gives
     * fromCallable an item, and ignoreElements discards it.
     */
    private Completable refreshEntryPoint() {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                // Any IOException thrown here goes to the retry handler below.
                getClient().refreshEntryPoint();
                return RxUtils.SIGNAL;
            }
        }).retryWhen(new Function<Observable<Throwable>, Observable<?>>() {
            @Override
            public Observable<?> apply(Observable<Throwable> errors) {
                return errors.zipWith(
                        Observable.range(1, allowedRetryCount),
                        new BiFunction<Throwable, Integer, Object>() {
                            @Override
                            public Object apply(Throwable error, Integer retryCount) {
                                if (isInterruptedIOException(error)) {
                                    if (retryCount <= allowedRetryCount && app.isInternetAccessAvailable() &&
                                            !isInternetAccessUnavailable()) {
                                        Log.w("cyrenix.log.client", "refreshEntryPoint() experienced InterruptedIOException; retrying (attempt #" +
                                                retryCount + ")");

                                        return Observable.timer(1, TimeUnit.SECONDS);
                                    }
                                    else {
                                        return Observable.error(new APIClientServiceException(APIClientServiceException.Reason.ServiceConnectTimeout));
                                    }
                                }

                                return Observable.error(error);
                            }
                        }
                );
            }
        }).ignoreElements();
    }

    /**
     * Publishes a RequestForAuthentication on requestsForAuthentication() and emits the Boolean
     * reported through observeAuthenticationResult. Nothing is published until subscription, and
     * disposing the subscriber disposes the inner subscription, which in turn disposes the
     * request.
     */
    private Observable<Boolean> requestReauthentication(final int reasonMessageId,
                                                        final String signonName, final String accountAuthenticationProvider) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> em) {
                final RequestForAuthentication requestForAuthentication = new RequestForAuthentication(
                        reasonMessageId,
                        signonName,
                        accountAuthenticationProvider);
                // The subscription to authenticationSuccess is made before the request is
                // published, so its emitter is already set if a result arrives immediately.
                em.setDisposable(
                        requestForAuthentication.authenticationSuccess
                                .subscribe(new BiConsumer<Boolean, Throwable>() {
                                    @Override
                                    public void accept(Boolean success, Throwable error) {
                                        // A result that arrives after the subscriber left is
                                        // dropped.
                                        if (em.isDisposed()) {
                                            return;
                                        }

                                        if (error != null) {
                                            em.onError(error);
                                        }

                                        em.onNext(success);
                                        em.onComplete();
                                    }
                                }));

                // Published on a PublishSubject, so a request made while nobody is subscribed
                // reaches no one and the returned Observable keeps waiting.
                observables.requestsForAuthentication.onNext(requestForAuthentication);
            }
        });
    }

    /**
     * Persists the version that checkServerVersion later prefers and that handleError uses as the
     * from version of an AvailableUpgrade.
     */
    private void saveLatestAcknowledgedServerVersion(String version) {
        Log.v("cyrenix.log.client", "saving latest acknowledged server version: " + version);
        PreferencesHelper.saveLatestAcknowledgedServerVersion(version, app);
    }

    /**
     * Immutable pair of versions, built in handleError from the last acknowledged version and the
     * server's version; equals and hashCode dereference both fields, so they need non-null values.
     */
    public static class AvailableUpgrade {
        public final String fromVersion;
        public final String toVersion;
        public AvailableUpgrade(String theFromVersion, String theToVersion) {
            fromVersion = theFromVersion;
            toVersion = theToVersion;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // getClass comparison means a subclass instance never equals a plain AvailableUpgrade.
            if (other == null || getClass() != other.getClass()) return false;

            AvailableUpgrade that = (AvailableUpgrade)other;

            if (!fromVersion.equals(that.fromVersion)) return false;
            return toVersion.equals(that.toVersion);
        }

        @Override
        public int hashCode() {
            int result = fromVersion.hashCode();
            // Standard 31-multiplier combination of the two field hashes, consistent with equals.
            result = 31 * result + toVersion.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "UpgradeRequirement{" +
                    "fromVersion='" + fromVersion + '\'' +
                    ", toVersion='" + toVersion + '\'' +
                    '}';
        }
    }

    /**
     * Holds the service's subjects. The behavior subjects (connecting, connected, reauthentication
     * in progress, upgrade) replay their latest value to new subscribers, while the publish
     * subjects deliver only later events. The constructor is private, so only the enclosing
     * service creates it.
     */
    public class Observables {
        private PublishSubject<Object> authzRequiredNotifications = PublishSubject.create();
        private PublishSubject<APIClientServiceException> serviceConnectionFailures = PublishSubject.create();
        /**
         * Starts false and is cleared after each connect attempt ends.
         */
        private BehaviorSubject<Boolean> serviceConnecting = BehaviorSubject.createDefault(false);
        /**
         * Starts false; it is set false before each attempt and true after success or an
         * authorization failure.
         */
        private BehaviorSubject<Boolean> serviceConnected = BehaviorSubject.createDefault(false);
        private PublishSubject<RequestForAuthentication> requestsForAuthentication = PublishSubject.create();
        /**
         * Read by every OperationPerformer before it runs, and drives whether non-sign-on
         * operations may start.
         */
        private BehaviorSubject<Boolean> reauthenticationInProgress = BehaviorSubject.createDefault(false);
        private PublishSubject<APIClientServiceException> errors = PublishSubject.create();
        /**
         * Absent until a main-scheduler request fails with ClientUpgradeRequired, and reset to
         * absent on every environment emission.
         */
        private final BehaviorSubject<Optional<AvailableUpgrade>> clientUpgradeRequired =
                BehaviorSubject.createDefault(Optional.<AvailableUpgrade>absent());
        /**
         * Holds at most one AsyncSubject, the pending reauthentication result, and is always
         * accessed under its own monitor.
         */
        private final List<AsyncSubject<Boolean>> requestForAuthenticationResponsesHolder = new ArrayList<>();

        public Observable<Object> authorizationRequiredNotifications() {
            // hide() keeps callers from casting back to the subject and pushing values into it.
            return authzRequiredNotifications.hide();
        }

        public Observable<Optional<AvailableUpgrade>> clientUpgradeRequired() {
            return clientUpgradeRequired.hide();
        }

        public Observable<APIClientServiceException> errors() {
            return errors.hide();
        }

        public Observable<RequestForAuthentication> requestsForAuthentication() {
            return requestsForAuthentication.hide();
        }

        public Observable<APIClientServiceException> serviceConnectionFailures() {
            return serviceConnectionFailures.hide();
        }

        public Observable<Boolean> serviceConnected() {
            return serviceConnected.hide();
        }

        /**
         * Unlike serviceConnected(), this suppresses repeated equal values, such as the false sent
         * before an attempt while already false.
         */
        public Observable<Boolean> serviceConnectedDistinct() {
            return serviceConnected.distinctUntilChanged();
        }

        /**
         * take(1) returns the BehaviorSubject's current value at once; last(false) only matters if
         * the stream completes with no item.
         */
        public Single<Boolean> serviceConnectedNow() {
            return serviceConnected()
                    .take(1)
                    .last(false);
        }

        /**
         * True when either the connected or the connecting snapshot is true.
         */
        public Single<Boolean> serviceConnectedOrConnectingNow() {
            return serviceConnectedNow()
                    .zipWith(serviceConnectingNow(), RxUtils.BIFUNCTION_EITHER_TRUE);
        }

        /**
         * Already distinct, unlike serviceConnected(), so waiters see only real transitions.
         */
        public Observable<Boolean> serviceConnecting() {
            return serviceConnecting.distinctUntilChanged();
        }

        public Single<Boolean> serviceConnectingNow() {
            return serviceConnecting()
                    .take(1)
                    .last(false);
        }

        /**
         * Emits true once a connected value of true arrives, the current value included, and keeps
         * waiting through false values; false is only the fallback for a completed stream.
         */
        public Single<Boolean> waitForServiceConnected() {
            return serviceConnectedDistinct()
                    .takeUntil(RxUtils.PREDICATE_TRUE)
                    .last(false);
        }

        /**
         * Private so that only the service creates the single instance held in observables.
         */
        private Observables() {}
    }

    /**
     * Per-call subscription logic: creates a fresh operation for each subscription, installs an
     * OperationPerformer as the emitter's disposable and starts it. It also owns handleError,
     * which turns failures into APIClientServiceException and publishes side effects depending on
     * whether the request runs on the main scheduler.
     */
    private class APIClientRequestObservableOnSubscribe implements ObservableOnSubscribe<Bundle> {
        private final Class<? extends APIClientOperation> operationClass;
        private final long operationId;
        private final Bundle input;
        private final boolean isMainSchedulerRequest;

        private APIClientRequestObservableOnSubscribe(Class<? extends APIClientOperation> theOperationClass, long theOperationId,
                                              Bundle theInput, boolean theIsMainSchedulerRequest) {
            operationClass = theOperationClass;
            operationId = theOperationId;
            input = theInput;
            isMainSchedulerRequest = theIsMainSchedulerRequest;
        }

        @Override
        public void subscribe(ObservableEmitter<Bundle> em) {
            APIClientOperation operation;
            try {
                // newInstance needs an accessible no-argument constructor; any failure is reported
                // as UnknownOperationClass with a message, which skips reason refinement.
                operation = operationClass.newInstance();
            }
            catch (Exception e) {
                if (!em.isDisposed()) {
                    em.onError(handleError(APIClientServiceException.Reason.UnknownOperationClass, null,
                            "operation class " + operationClass.getName() + " could not be instantiated"));
                }
                return;
            }

            OperationPerformer perf = new OperationPerformer(operation, em);
            // Installing the performer as the emitter's disposable means unsubscribing disposes
            // its pipeline and detaches the progress listener.
            em.setDisposable(perf);

            // Called after the disposable is installed, so a subscriber that disposes during the
            // operation still reaches the performer.
            perf.doOperation();
        }

        /**
         * Overloads fill the unused arguments with null; passing a message keeps the caller's
         * reason, because refinement runs only when the message is null.
         */
        private APIClientServiceException handleError(APIClientServiceException.Reason reason, String tag) {
            return handleError(reason, null, null, tag);
        }

        private APIClientServiceException handleError(APIClientServiceException.Reason reason, Throwable error) {
            return handleError(reason, error, null, null);
        }

        private APIClientServiceException handleError(APIClientServiceException.Reason reason, Throwable error,
                                                      String errorMessage) {
            return handleError(reason, error, errorMessage, null);
        }

        /**
         * Builds the service exception and publishes it by reason: upgrade and unlisted reasons go
         * to errors(), authorization to authorizationRequiredNotifications(), and connectivity
         * reasons to serviceConnectionFailures(). An APIClientException's error entity can replace
         * the reason with a more specific one first.
         */
        private APIClientServiceException handleError(APIClientServiceException.Reason reason, Throwable error,
                                                      String errorMessage, String tag) {
            boolean recheckConnection = false;

            Map<String,List<String>> responseHeaders = null;

            // Refinement happens only when no message was given; a caller that passes a message
            // keeps its reason and its message.
            if (errorMessage == null) {
                if (error instanceof APIClientException) {
                    Entity errorEntity = ((APIClientException)error).getErrorEntity();
                    // The message is resolved from the server's error entity, so it reflects the
                    // server's wording instead of the exception text.
                    errorMessage = Utils.getErrorMessage(errorEntity, app);

                    String errorKey = Utils.getErrorKey(errorEntity);

                    // refine the reason from the API client exception and its error key
                    if (error instanceof InvalidDataException) {
                        reason = APIClientServiceException.Reason.InvalidData;
                    }
                    else if (error instanceof InvalidOperationException) {
                        reason = APIClientServiceException.Reason.InvalidOperation;
                    }
                    else if (error instanceof MissingRequiredDataException) {
                        reason = "ERR_MISSING_REQUIRED_HEADER".equals(errorKey) ?
                                APIClientServiceException.Reason.MissingRequiredHeader :
                                APIClientServiceException.Reason.MissingRequiredData;
                    }
                    else if (error instanceof ObjectAlreadyExistsException) {
                        reason = APIClientServiceException.Reason.ResourceAlreadyExists;
                    }
                    else if (error instanceof IncorrectDataException) {
                        reason = "ERR_INCORRECT_HEADER".equals(errorKey) ?
                                APIClientServiceException.Reason.IncorrectHeader :
                                APIClientServiceException.Reason.IncorrectData;
                    }
                    else if (errorKey != null) {
                        // Unlisted keys leave the passed-in reason unchanged;
                        // ERR_SERVER_VERSION_NOT_SUPPORTED is the only key that maps to
                        // ClientUpgradeRequired.
                        switch (errorKey) {
                            case "ERR_INVALID_DATA":
                                reason = APIClientServiceException.Reason.InvalidData;
                                break;

                            case "ERR_OPERATION_NOT_VALID":
                                reason = APIClientServiceException.Reason.InvalidOperation;
                                break;

                            case "ERR_OPERATION_DEPRECATED":
                                reason = APIClientServiceException.Reason.InvalidOperation;
                                break;

                            case "ERR_OBJECT_CARDINALITY_VIOLATION":
                            case "ERR_INCORRECT_DATA":
                                reason = APIClientServiceException.Reason.IncorrectData;
                                break;

                            case "ERR_MISSING_REQUIRED_DATA":
                                reason = APIClientServiceException.Reason.MissingRequiredData;
                                break;

                            case "ERR_INCORRECT_HEADER":
                                reason = APIClientServiceException.Reason.IncorrectHeader;
                                break;

                            case "ERR_MISSING_REQUIRED_HEADER":
                                reason = APIClientServiceException.Reason.MissingRequiredHeader;
                                break;

                            case "ERR_OBJECT_ALREADY_EXISTS":
                                reason = APIClientServiceException.Reason.ResourceAlreadyExists;
                                break;

                            case "ERR_SERVER_VERSION_NOT_SUPPORTED":
                                reason = APIClientServiceException.Reason.ClientUpgradeRequired;
                                break;
                        }
                    }
                }
                else {
                    // a non-client exception was thrown; use its own message
                    errorMessage = error != null ? error.getMessage() : null;
                }
            }

            // Response headers are kept for any ClientException, even when a message was supplied.
            if (error instanceof ClientException) {
                responseHeaders = ((ClientException)error).headers;
            }

            // The operation class and input are attached so subscribers of errors() can tell which
            // request failed.
            APIClientServiceException serviceException = new APIClientServiceException(reason, operationClass, input, tag, error,
                    errorMessage, responseHeaders);

            switch (reason) {
                case ClientUpgradeRequired:
                    // Only main-scheduler requests record an upgrade requirement; secondary
                    // requests still report the error below.
                    if (isMainSchedulerRequest) {
                        if (operationClass == ConnectAPIClientOperation.class) {
                            // a failed connect operation checks the server version against the
                            // acknowledged one
                            checkServerVersion(true);
                        }

                        // The upgrade is recorded once; later failures do not replace it until an
                        // environment emission resets the subject to absent.
                        if (!observables.clientUpgradeRequired.getValue().isPresent()) {
                            observables.clientUpgradeRequired.onNext(Optional.of(
                                    new AvailableUpgrade(
                                            PreferencesHelper.getLatestAcknowledgedServerVersion(app),
                                            getClient().getServerVersion())));
                        }
                    }

                    observables.errors.onNext(serviceException);
                    break;

                // Authorization failures never go to errors(); only main-scheduler ones signal
                // authorizationRequiredNotifications().
                case AuthorizationRequired:
                    if (isMainSchedulerRequest) {
                        observables.authzRequiredNotifications.onNext(RxUtils.SIGNAL);
                    }
                    break;

                case ServiceUnavailable:
                    if (isMainSchedulerRequest) {
                        // Connection failures of main-scheduler requests go to their own stream
                        // instead of errors().
                        observables.serviceConnectionFailures.onNext(serviceException);

                        if (error instanceof SSLHandshakeException) {
                            // a failed SSL handshake also rechecks the connection
                            recheckConnection = true;
                        }
                    }
                    break;

                case ServiceConnectTimeout:
                    if (isMainSchedulerRequest) {
                        observables.serviceConnectionFailures.onNext(serviceException);
                        // A timeout always rechecks the connection for main-scheduler requests,
                        // while plain unavailability does so only for TLS handshake failures.
                        recheckConnection = true;
                    }
                    break;

                // Every other reason, RequestCanceled, AccessDenied, ResourceNotFound and
                // ServiceError among them, goes to errors() whichever scheduler ran the request.
                default:
                    observables.errors.onNext(serviceException);
                    break;
            }

            if (recheckConnection) {
                // cancel all active requests and recheck internet access
                getClient().cancelAllActiveRequests();
                // Triggered only for main-scheduler requests, since only those cases set
                // recheckConnection.
                app.recheckInternetAccess();
            }

            return serviceException;
        }

        /**
         * Runs one operation instance for one subscriber. It owns the pipeline's disposables and
         * the retry counter, which is a field so that it keeps its value across the
         * resubscriptions made by retryWhen.
         */
        private final class OperationPerformer extends SimpleDisposable {
            /**
             * Captured once per performer, so every retry of this operation uses the same client.
             */
            private final APIClient client = APIClientService.this.getClient();
            private final CompositeDisposable disposable = new CompositeDisposable();
            private final APIClientOperation operation;
            private final ObservableEmitter<Bundle> emitter;
            private int retryCount;

            private OperationPerformer(APIClientOperation theOperation, final ObservableEmitter<Bundle> theEmitter) {
                operation = theOperation;
                emitter = theEmitter;

                // Progress bundles go to the same emitter as the final result, so subscribers of
                // performOperation must tell them apart; the text is added under a fixed key.
                if (operation.issuesProgressUpdates()) {
                    operation.setProgressUpdateListener(new APIClientOperation.ProgressUpdateListener() {
                        @Override
                        public void onProgressUpdate(String progressText, Bundle progressData) {
                            if (emitter.isDisposed()) {
                                return;
                            }

                            // Progress can be sent with only text, in which case a new bundle
                            // carries it.
                            if (progressData == null) {
                                progressData = new Bundle();
                            }

                            if (progressText != null) {
                                progressData.putString("com.valvovex.data.operation.progress.text", progressText);
                            }

                            emitter.onNext(progressData);
                        }
                    });
                }

                // With allowedRetryCount 2, a non-retriable operation starts the counter at 2, so
                // its first interruption raises it to 3 and fails as ServiceConnectTimeout.
                if (!operation.isRetriable()) {
                    // the operation indicates that it is not retriable, therefore set the retry count to the max
                    // value so that the evaluation in retryWhen() will fail on the first pass
                    retryCount = allowedRetryCount;
                }
            }

            /**
             * Pipeline order: wait until no reauthentication blocks this operation, run it, retry
             * on unauthorized access or interrupted I/O, map terminal errors to service exceptions
             * and forward results to the emitter. The final subscribe ignores events because
             * everything is forwarded through the do-callbacks.
             */
            private void doOperation() {
                // reauthenticationInProgress is a BehaviorSubject, so its current value arrives at
                // once and an idle service lets the operation start right away.
                disposable.add(observables.reauthenticationInProgress
                        // if a reauthentication attempt is in progress, we can't initiate new
                        // operations that might require authentication; however, sign-on
                        // operations may proceed
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean reauthenticationInProgress) {
                                // Only SignonOperation is exempt; every other class, sign-out
                                // included, waits for the flag to return to false.
                                return reauthenticationInProgress && operationClass != SignonOperation.class;
                            }
                        })
                        .filter(RxUtils.PREDICATE_FALSE)
                        .take(1)
                        .ignoreElements()
                        .andThen(Observable.fromCallable(new Callable<Bundle>() {
                            @Override
                            public Bundle call() throws IOException {
                                // A null result becomes an empty Bundle, so downstream always
                                // receives an item and lastOrError callers get a value.
                                Bundle result = operation.performOperation(input, client, app);
                                if (result == null) {
                                    result = new Bundle();
                                }

                                return result;
                            }
                        }))
                        .retryWhen(new Function<Observable<Throwable>, Observable<?>>() {
                            @Override
                            public Observable<?> apply(Observable<Throwable> errors) {
                                return errors.flatMap(new Function<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> apply(Throwable error) {
                                        if (error instanceof UnauthorizedAccessException) {
                                            // During sign-on, unauthorized access means the
                                            // credentials were rejected, so it fails with the
                                            // shared AuthorizationFailedException instance and no
                                            // reauthentication is attempted.
                                            if (SignonOperation.class == operationClass) {
                                                return Observable.error(AuthorizationFailedException.INSTANCE);
                                            }
                                            else if (SignOutOperation.class == operationClass) {
                                                if (CyreNixApplication.loggingEnabled) {
                                                    Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" +
                                                            operationId + "]: already signed out");
                                                }

                                                // the user is not currently authenticated, but let's ensure that the
                                                // local cache has been cleared of the authenticated user data
                                                if (client.getAuthenticatedUser() != null) {
                                                    app.setAuthenticatedUserResource(null);
                                                    return refreshEntryPoint().onErrorComplete().andThen(Observable.empty())
                                                            .doOnComplete(new Action() {
                                                                @Override
                                                                public void run() {
                                                                    emitter.onComplete();
                                                                }
                                                            });
                                                }
                                                else {
                                                    emitter.onComplete();
                                                    return Observable.empty();
                                                }
                                            }

                                            if (CyreNixApplication.loggingEnabled) {
                                                Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" +
                                                        operationId + "]: unauthorized (session timeout?)");
                                            }

                                            // Only main-scheduler operations that opt in start
                                            // reauthentication; concurrent ones share the same
                                            // flow through initiateReauthentication.
                                            if (isMainSchedulerRequest && operation.initiateSignonOnUnauthorizedAccess()) {
                                                return initiateReauthentication()
                                                        .flatMap(new Function<Boolean, Observable<Object>>() {
                                                            @Override
                                                            public Observable<Object> apply(Boolean reauthenticated) {
                                                                // True retries the operation from the
                                                                // reauthentication wait above; false fails it as
                                                                // AuthorizationRequired through handleError.
                                                                if (reauthenticated) {
                                                                    // retry the operation now that the user is reauthenticated
                                                                    return Observable.just(RxUtils.SIGNAL);
                                                                }
                                                                else {
                                                                    return Observable.error(handleError(APIClientServiceException.Reason.AuthorizationRequired, null, "authorization required"));
                                                                }
                                                            }
                                                        });
                                            }
                                            else {
                                                return Observable.error(handleError(APIClientServiceException.Reason.AuthorizationRequired, null, "authorization required"));
                                            }
                                        }
                                        else if (isInterruptedIOException(error)) {
                                            // The counter rises by one per interruption while
                                            // access looks available; with allowedRetryCount 2,
                                            // interruptions one and two retry after a second and
                                            // the third fails as ServiceConnectTimeout.
                                            if (app.isInternetAccessAvailable() && !isInternetAccessUnavailable()) {
                                                retryCount++;
                                            }
                                            else {
                                                // internet access is unavailable, so the retry count goes
                                                // straight past the max
                                                retryCount = allowedRetryCount + 1;
                                            }

                                            if (retryCount > allowedRetryCount) {
                                                return Observable.error(handleError(APIClientServiceException.Reason.ServiceConnectTimeout, error));
                                            }
                                            else {
                                                if (CyreNixApplication.loggingEnabled) {
                                                    Log.w("cyrenix.log.client", operationClass.getSimpleName() + " [" +
                                                            operationId + "]: performOperation() experienced InterruptedIOException; retrying (attempt #" +
                                                            retryCount + ")");
                                                }
                                                return Observable.timer(1, TimeUnit.SECONDS);
                                            }
                                        }

                                        // Any other error ends the retries and reaches doOnError
                                        // below.
                                        return Observable.error(error);
                                    }
                                });
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                if (CyreNixApplication.loggingEnabled) {
                                    Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" + operationId + "]: performing operation");
                                }
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) {
                                if (emitter.isDisposed()) {
                                    return;
                                }

                                APIClientServiceException serviceException;
                                if (error instanceof APIClientServiceException) {
                                    APIClientServiceException theError = (APIClientServiceException)error;
                                    serviceException = theError.getOperationClass() != null ?
                                            theError :
                                            new APIClientServiceException(theError, operationClass, input);
                                }
                                else if (error instanceof SocketException || error instanceof UnknownHostException ||
                                        error instanceof SSLHandshakeException) {
                                    serviceException = handleError(APIClientServiceException.Reason.ServiceUnavailable, error,
                                            "the CyreNix service is unavailable");
                                }
                                else if (error instanceof RequestCanceledException) {
                                    // Cancellation gets its own reason, so it reaches errors() as
                                    // RequestCanceled rather than ServiceError.
                                    serviceException = handleError(APIClientServiceException.Reason.RequestCanceled, error);
                                }
                                else if (error instanceof AccessDeniedException) {
                                    if (CyreNixApplication.loggingEnabled) {
                                        Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" + operationId +
                                                "]: access denied exception occurred");
                                    }

                                    serviceException = handleError(APIClientServiceException.Reason.AccessDenied, error);
                                }
                                else if (error instanceof ResourceNotFoundException) {
                                    if (CyreNixApplication.loggingEnabled) {
                                        Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" + operationId +
                                                "]: resource not found exception occurred");
                                    }

                                    serviceException = handleError(APIClientServiceException.Reason.ResourceNotFound, error);
                                }
                                else if (error instanceof ResourceNotModifiedException) {
                                    serviceException = handleError(APIClientServiceException.Reason.ResourceNotModified, error);
                                }
                                else if (error instanceof PreconditionFailedException) {
                                    // The ETag from the precondition failure is passed as the tag;
                                    // this is the only branch that supplies one.
                                    serviceException = handleError(APIClientServiceException.Reason.ResourceModified,
                                            ((PreconditionFailedException)error).ETag);
                                }
                                else {
                                    if (CyreNixApplication.loggingEnabled) {
                                        Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" +
                                                operationId + "]: exception occurred", error);
                                    }

                                    serviceException = handleError(APIClientServiceException.Reason.ServiceError, error);
                                }

                                // The mapped exception goes to the subscriber, while any
                                // publishing to the shared subjects has already happened inside
                                // handleError.
                                emitter.onError(serviceException);
                            }
                        })
                        .doOnNext(new Consumer<Bundle>() {
                            @Override
                            public void accept(Bundle bundle) {
                                // Results are dropped once the subscriber has disposed.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                emitter.onNext(bundle);
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {
                                // Completion is skipped when the subscriber has already disposed.
                                if (emitter.isDisposed()) {
                                    return;
                                }

                                if (CyreNixApplication.loggingEnabled) {
                                    Log.v("cyrenix.log.client", operationClass.getSimpleName() + " [" +
                                            operationId + "]: operation complete");
                                }

                                emitter.onComplete();
                            }
                        })
                        .subscribe(RxUtils.consumerNoOp(), RxUtils.consumerNoOp()));
            }

            @Override
            protected void onDispose() {
                // The progress listener is detached first, so late progress from the running
                // operation is not forwarded, and then the pipeline is disposed so no further
                // retries or timers run for this subscriber.
                operation.setProgressUpdateListener(null);

                disposable.dispose();
            }
        }
    }

    /**
     * Handed to requestsForAuthentication() subscribers, which use the message resource, username
     * and provider, then report the outcome through observeAuthenticationResult. The outcome
     * reaches requestReauthentication through authenticationSuccess. Disposing the request drops
     * its result subscriptions.
     */
    public class RequestForAuthentication extends SimpleDisposable {
        public final int messageResId;
        public final String signonUsername;
        public final String provider;

        /**
         * Set only when authenticationSuccess is subscribed; requestReauthentication subscribes
         * before publishing, so it is non-null by the time a result is reported.
         */
        private SingleEmitter<Boolean> authenticationSuccessEmitter;
        private final Single<Boolean> authenticationSuccess;
        private CompositeDisposable disposable = new CompositeDisposable();

        private RequestForAuthentication(int theMessageResId, String theSignonUsername, String theProvider) {
            messageResId = theMessageResId;
            signonUsername = theSignonUsername;
            provider = theProvider;

            authenticationSuccess = Single.create(new SingleOnSubscribe<Boolean>() {
                @Override
                public void subscribe(SingleEmitter<Boolean> em) {
                    authenticationSuccessEmitter = em;
                    // The request becomes the emitter's disposable, so when the waiting subscriber
                    // disposes, this request is disposed and its result subscriptions are
                    // cancelled.
                    authenticationSuccessEmitter.setDisposable(RequestForAuthentication.this);
                }
            });
        }

        /**
         * Accepts any Single; a SingleEmitter takes one signal, so only the first success reaches
         * the waiter, and nothing is delivered once the request or the emitter is disposed.
         */
        public void observeAuthenticationResult(Single<Boolean> result) {
            disposable.add(result.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) {
                    if (!isDisposed() && !authenticationSuccessEmitter.isDisposed()) {
                        authenticationSuccessEmitter.onSuccess(result);
                    }
                }
            }));
        }

        @Override
        protected void onDispose() {
            // Disposes every result subscription added by observeAuthenticationResult.
            disposable.dispose();
        }
    }
}
