/*
 * Provides the shared machinery that concrete services extend to run model updates, single fetches
 * and paged collection queries against the remote API, with optional fallback to the local
 * medical-business repository. Each operation class turns its input into a Bundle and runs an
 * APIClientOperation through clientService. It maps the last output Bundle to a result and, on
 * success, starts a write-back to local storage without waiting for it. When local support is
 * enabled, connectivity is checked first, and ServiceUnavailable, ServiceConnectTimeout or
 * RequestCanceled errors reroute the call to local-storage hooks; a private sentinel exception
 * carries that decision across stages of the reactive chain. Collection queries keep their paging
 * state (next URI, local offset, totals) in the enclosing query object, which the inner fetch
 * class reads and updates between pages. Many hooks throw UnsupportedOperationException unless the
 * subclass overrides them for the mode it enables.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.APIClientOperation;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.operations.RefreshResourceOperation;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.Service;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;
import com.valvovex.client.rest.APIClient;
import com.valvovex.client.rest.ETagAware;
import com.valvovex.client.rest.Resource;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.javatuples.Pair;

public abstract class ServiceImpl implements Service {
    /**
     * Fallback value for last() when an APIClientOperation completes without emitting, so the
     * chains below always receive a Bundle; result mappers must therefore cope with this empty
     * Bundle.
     */
    protected static final Bundle DUMMYBUNDLE = new Bundle();

	/**
	 * Sentinel compared by identity (==) to mark that a connected call should continue against
	 * local storage instead; the pre-operation error handlers emit it and the outer
	 * onErrorResumeNext in update() and fetch() consumes it.
	 */
	private static final Exception EXCEPTION_DOLOCALSTORAGEOPERATIONSIGNAL = new Exception();
    
    /**
     * Shared empty result with zero total and page number; raw types let it stand in for any
     * element type.
     */
    protected static final CollectionResults EMPTYCOLLECTIONRESULTS = new CollectionResults() {
		@Override
		public List getAllResults() {
			return Collections.emptyList();
		}		
		
		@Override
		public List getLastPageResults() {
			return Collections.emptyList();
		}

		@Override
		public Iterator iterator() {
			return Collections.emptyList().iterator();
		}

		@Override
		public int getLastPageNoFetched() {
			return 0;
		}
		
		@Override
		public int getTotalCount() {
			return 0;
		}
	};
    
    /**
     * Collaborators handed in by the constructor and shared by every inner operation class, which
     * reach them through the enclosing instance.
     */
    protected final CyreNixApplication app;
    protected final APIClientService clientService;
    protected final LocalMedicalBusinessRepository repository;
    /**
     * Wrapped in Lazy so the synchronizer provider and the wrapper factory are not created until
     * get() is first called; ModelUpdateBase calls synchronizerProvider.get() on every update that
     * needs to wait for synchronization.
     */
    protected final Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider;
    protected final Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactory;

    /**
     * Forward (URI to emitters) and reverse (emitter to URIs) indexes, one pair each for plain
     * models, Optional models and collections. ConcurrentHashMap makes access to the maps
     * themselves thread-safe, but the HashSet values are not synchronized.
     */
    private final Map<Uri, Set<ObservableEmitter<? extends IModel>>> activeObservableEmittersForModelUriMap = new ConcurrentHashMap<>();
    private final Map<ObservableEmitter, Set<Uri>> urisForModelObservableEmittersMap = new ConcurrentHashMap<>();
    private final Map<Uri, Set<ObservableEmitter>> activeObservableEmittersForOptionalModelUriMap = new ConcurrentHashMap<>();
    private final Map<ObservableEmitter, Set<Uri>> urisForOptionalModelObservableEmittersMap = new ConcurrentHashMap<>();
    private final Map<Uri, Set<ObservableEmitter>> activeObservableEmittersForCollectionModelUriMap = new ConcurrentHashMap<>();
    private final Map<ObservableEmitter, Set<Uri>> urisForCollectionModelObservableEmittersMap = new ConcurrentHashMap<>();

    /**
     * Default page size for collection queries, read once from the offline_mode_pagesize integer
     * resource in the constructor.
     */
    protected final int localPageSize;

    /**
     * Attached with doOnError, so it only decides whether to log; the error still reaches the
     * subscriber in every case.
     */
    protected final Consumer<Throwable> onErrorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable exception) {
            // Authentication failures arrive as the shared exception instance, matched by
            // identity, and are not logged.
            if (exception == Service.EXCEPTION_AUTHENTICATION_REQUIRED) {
                return;
            } else if (APIClientServiceException.hasAnyReason(exception, new APIClientServiceException.Reason[] {
                    APIClientServiceException.Reason.AccessDenied,
                    APIClientServiceException.Reason.ResourceNotFound,
                    APIClientServiceException.Reason.ResourceNotModified})) {
                // AccessDenied, ResourceNotFound and ResourceNotModified are treated as expected
                // outcomes of a fetch or update and are also left out of the log.
                return;
            } else {
                Log.e("cyrenix.log.service", "exception caught while fetching or updating models: " + exception.getMessage(), exception);;
            }
        }
    };

    /**
     * Only stores the collaborators and reads the page size; no operation is started here.
     */
    protected ServiceImpl(CyreNixApplication app, APIClientService clientService, LocalMedicalBusinessRepository repository, Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider, Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactory) {
        this.app = app;
        this.clientService = clientService;
        this.repository = repository;
        this.synchronizerProvider = synchronizerProvider;
        this.serviceModelWrapperFactory = serviceModelWrapperFactory;

        localPageSize = app.getResources().getInteger(com.valvovex.apps.android.cyrenix.R.integer.offline_mode_pagesize);
    }

    /**
     * Looks up the emitter set for the model's URI, using a fresh local set when none is found,
     * and adds the emitter if absent.
     */
    private <T extends IModel> void registerObservableEmitterForModel(T model, ObservableEmitter<T> emitter) {
        Uri uri = model.getURI();
        Set<ObservableEmitter<? extends IModel>> emitterSet =
                activeObservableEmittersForModelUriMap.get(uri);

        if (emitterSet == null) {
            emitterSet = new HashSet<>();
        }

        if (!emitterSet.contains(emitter)) {
            emitterSet.add(emitter);

            // The reverse entry is a one-element set, so a later registration of the same emitter
            // for another URI replaces the earlier one.
            urisForModelObservableEmittersMap.put(emitter, Collections.singleton(uri));
        }
    }

    /**
     * Same scheme as registerObservableEmitterForModel, for emitters that publish Optional-wrapped
     * models.
     */
    private <T extends IModel> void registerObservableEmitterForOptionalModel(T model, ObservableEmitter<Optional<T>> emitter) {
        Uri uri = model.getURI();
        Set<ObservableEmitter> emitterSet = activeObservableEmittersForOptionalModelUriMap.get(uri);

        if (emitterSet == null) {
            emitterSet = new HashSet<>();
        }

        if (!emitterSet.contains(emitter)) {
            emitterSet.add(emitter);

            urisForOptionalModelObservableEmittersMap.put(emitter, Collections.singleton(uri));
        }
    }

    /**
     * Handles every model of the list; unlike the single-model variants, the reverse entry
     * accumulates all URIs in one HashSet. Example: a list with URIs A and B leaves the emitter
     * mapped to {A, B}. An empty list records nothing.
     */
    private <T extends IModel> void registerObservableEmitterForCollection(List<T> modelsList, ObservableEmitter<List<T>> emitter) {
        for (T model : modelsList) {
            Uri uri = model.getURI();
            Set<ObservableEmitter> emitterSet = activeObservableEmittersForCollectionModelUriMap.get(uri);

            if (emitterSet == null) {
                emitterSet = new HashSet<>();
            }

            if (!emitterSet.contains(emitter)) {
                emitterSet.add(emitter);

                // The set is created and stored on the first URI and reused for the following
                // ones.
                Set<Uri> urisSet = urisForCollectionModelObservableEmittersMap.get(emitter);
                if (urisSet == null) {
                    urisSet = new HashSet<>();

                    urisForCollectionModelObservableEmittersMap.put(emitter, urisSet);
                }

                urisSet.add(uri);
            }
        }
    }

    /**
     * Walks the emitter's recorded URIs, removes the emitter from each URI's set, then removes the
     * reverse entry. An emitter without a reverse entry returns at once, so a second call for the
     * same emitter does nothing.
     */
    private <T extends IModel> void unregisterObservableEmitterForModel(ObservableEmitter<T> emitter) {
        Set<Uri> uris = urisForModelObservableEmittersMap.get(emitter);
        if (uris == null) {
            return;
        }

        for (Uri uri : uris) {
            Set<ObservableEmitter<? extends IModel>> emitters = activeObservableEmittersForModelUriMap.get(uri);
            if (emitters == null) {
                continue;
            }

            emitters.remove(emitter);

            // Dropping emptied sets keeps the forward map free of URIs with no observers.
            if (emitters.isEmpty()) {
                activeObservableEmittersForModelUriMap.remove(uri);
            }
        }

        urisForModelObservableEmittersMap.remove(emitter);
    }

    /**
     * Counterpart for Optional emitters, following the same steps as
     * unregisterObservableEmitterForModel.
     */
    private <T extends IModel> void unregisterObservableEmitterForOptionalModel(ObservableEmitter<Optional<T>> emitter) {
        Set<Uri> uris = urisForOptionalModelObservableEmittersMap.get(emitter);
        if (uris == null) {
            return;
        }

        for (Uri uri : uris) {
            Set<ObservableEmitter> emitters = activeObservableEmittersForOptionalModelUriMap.get(uri);
            if (emitters == null) {
                continue;
            }

            emitters.remove(emitter);

            if (emitters.isEmpty()) {
                activeObservableEmittersForOptionalModelUriMap.remove(uri);
            }
        }

        urisForOptionalModelObservableEmittersMap.remove(emitter);
    }

    /**
     * Counterpart for collection emitters; an emitter registered for several URIs is removed from
     * each URI's set before its reverse entry is deleted.
     */
    private <T extends IModel> void unregisterObservableEmitterForCollection(ObservableEmitter<List<T>> emitter) {
        Set<Uri> uris = urisForCollectionModelObservableEmittersMap.get(emitter);
        if (uris == null) {
            return;
        }

        for (Uri uri : uris) {
            Set<ObservableEmitter> emitters = activeObservableEmittersForCollectionModelUriMap.get(uri);
            if (emitters == null) {
                continue;
            }

            emitters.remove(emitter);

            if (emitters.isEmpty()) {
                activeObservableEmittersForOptionalModelUriMap.remove(uri);
            }
        }

        urisForCollectionModelObservableEmittersMap.remove(emitter);
    }

    /**
     * Creation of several models at once. The empty result is an empty list, so the default
     * local-storage path yields a present Optional holding an empty list rather than an absent
     * one.
     */
    protected abstract class ModelsCreateBase<Create, Result extends IModel> extends UpdateBase<Null, Create, List<? extends Result>> {
        @Override
        protected List<? extends Result> getEmptyResult() {
            return Collections.emptyList();
        }
    }

    /**
     * Single-model creation. Original is Null because there is nothing to update, and callers
     * normally use update(Update), which passes a null original.
     */
    public abstract class ModelCreateBase<Create, Result extends IModel> extends UpdateBase<Null, Create, Result> {
        protected ModelCreateBase() {
        }
    }

    /**
     * Batch update taking a list of updates and producing a list of results.
     */
    protected abstract class ModelsUpdateBase<Original, Update extends IModel, Result extends IModel> extends UpdateBase<Original, List<? extends Update>, List<? extends Result>> {
    }

    /**
     * Update of one existing model. Adds pre-operation work that applies only when
     * supportsLocalOperation() is true: waiting for the synchronizer, swapping a temporary URN for
     * a permanent URI and refreshing the model from the server.
     */
    public abstract class ModelUpdateBase<Original extends IModel, Update, Result extends IModel> extends UpdateBase<Original, Update, Result> {
        protected ModelUpdateBase() {
        }

        /**
         * Without local support the pair passes through the base class unchanged. Otherwise up to
         * three stages are chained in order: wait until the synchronizer no longer processes the
         * original URI, replace a URN URI with the permanent URI found by client UUID, then
         * refresh the model from the server. Example: an IModel.Default with a URN URI waits for
         * sync, gets its permanent URI, is refreshed, and is paired again with the unchanged
         * update.
         */
        @Override
        protected Single<? extends Pair<? extends Original, ? extends Update>> prePerformOperationTasks(final Pair<? extends Original, ? extends Update> originalAndUpdate) {
            if (!supportsLocalOperation()) {
                return super.prePerformOperationTasks(originalAndUpdate);
            }

            final Original originalModel = originalAndUpdate.getValue0();

            Uri originalUri = null;
            if (originalModel != null) {
                originalUri = originalModel.getURI();
            }

            // Decided on the model as passed in, before any URI swap happens.
            boolean refreshModelRequired = isResourceRefreshRequired(originalModel);

            // Stays null when there is no original URI, for instance when the original model is
            // null.
            Completable syncCompletable = null;
            if (originalUri != null) {
                syncCompletable = synchronizerProvider.get().synchronizer().waitUntilUriIsNotBeingProcessed(originalUri);
            }

            // a temporary URN is swapped for the model's permanent URI, if one is known locally
            Single<? extends Original> updateURIsSingle = null;
            // toSingle(originalModel) keeps the model as it is when the repository has no URI for
            // the client UUID.
            if (Utils.isURNURI(originalUri)) {
                updateURIsSingle = getModelUriForClientUUID(Utils.uuidFromURI(originalUri), repository)
                        .map(new Function<Uri, Original>() {
                            @Override
                            public Original apply(Uri modelUri) throws Exception {
                                return updateModelLocalUriWithPermanentUri(originalModel, modelUri);
                            }
                        })
                        .toSingle(originalModel);
            }

            // When no refresh is required, the URI swap alone (possibly null) becomes the chain.
            Single<? extends Original> refreshModelSingle = updateURIsSingle;
            if (refreshModelRequired) {
                if (updateURIsSingle == null) {
                    refreshModelSingle = getRefreshModelSingle(originalModel);
                } else {
                    // The refresh runs after the swap, so the server request is built from the
                    // permanent URI rather than the URN.
                    refreshModelSingle = updateURIsSingle.flatMap(new Function<Original, Single<? extends Original>>() {
                        @Override
                        public Single<? extends Original> apply(Original originalModel) throws Exception {
                            return getRefreshModelSingle(originalModel);
                        }
                    });
                }
            }

            // Sync waiting always comes first; if there is no other stage, the original model is
            // re-emitted once the wait completes.
            Single<? extends Original> internalTasks = refreshModelSingle;

            if (syncCompletable != null) {
                if (refreshModelSingle != null) {
                    internalTasks = syncCompletable.andThen(refreshModelSingle);
                } else {
                    internalTasks = syncCompletable.andThen(Single.just(originalModel));
                }
            }

            // No stage applies, for example with a null original model, so the pair passes through
            // unchanged.
            if (internalTasks == null) {
                return super.prePerformOperationTasks(originalAndUpdate);
            }

            // Only the original side of the pair is replaced; the update value is carried over
            // from the input pair.
            return internalTasks
                    .map(new Function<Original, Pair<? extends Original, ? extends Update>>() {
                        @Override
                        public Pair<? extends Original, ? extends Update> apply(Original originalModel) throws Exception {
                            return Pair.with(originalModel, originalAndUpdate.getValue1());
                        }
                    });
        }

        /**
         * Lighter alternative that subclasses can call from their own override: it only refreshes
         * the original from the server, without waiting for sync or swapping URNs, and otherwise
         * passes the pair through.
         */
        protected Single<? extends Pair<? extends Original, ? extends Update>> prePerformOperationTasksRefreshResource(final Pair<? extends Original, ? extends Update> originalAndUpdate) {
            if (isResourceRefreshRequired(originalAndUpdate.getValue0())) {
                return getRefreshModelSingle(originalAndUpdate.getValue0())
                        .map(new Function<Original, Pair<? extends Original, ? extends Update>>() {
                            @Override
                            public Pair<? extends Original, ? extends Update> apply(Original originalModel) throws Exception {
                                return Pair.with(originalModel, originalAndUpdate.getValue1());
                            }
                        });
            }

            return super.prePerformOperationTasks(originalAndUpdate);
        }

        /**
         * Must be overridden when local operation is supported, since prePerformOperationTasks
         * calls it for URN URIs; without local support it answers empty, which keeps the original
         * URI.
         */
        protected Maybe<Uri> getModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
            if (supportsLocalOperation()) {
                throw new UnsupportedOperationException("getModelUriForClientUUID() must be implemented when supportsLocalOperation() returns true");
            }

            return Maybe.empty();
        }

        /**
         * True only for a non-null IModel.Default that already has a URI, so models without a URI
         * skip the refresh.
         */
        protected boolean isResourceRefreshRequired(Original originalModel) {
            return originalModel != null && originalModel instanceof IModel.Default && originalModel.getURI() != null;
        }

        /**
         * Mutates the given model in place and returns the same instance; models of other types
         * need an override.
         */
        protected Original updateModelLocalUriWithPermanentUri(Original originalModel, Uri resultModelUri) {
            if (!(originalModel instanceof IModel.Default)) {
                throw new IllegalStateException("model is not an instance of IModel.Default; please override updateModelLocalUriWithPermanentUri with logic for updating the model with permanentUri");
            }

            ((IModel.Default)originalModel).setURI(resultModelUri);

            return originalModel;
        }

        /**
         * Builds a client Resource from the model URI converted through Utils.uriFromUri;
         * subclasses may override it to point the refresh at another resource.
         */
        protected Resource getResourceToRefresh(Original originalModel) {
            return clientService.getClient().newResource(Utils.uriFromUri(originalModel.getURI()));
        }

        /**
         * Runs RefreshResourceOperation for that resource, reads the refreshed Resource back from
         * the output Bundle and converts it through convertRefreshedResourceToModel.
         */
        protected Single<? extends Original> getRefreshModelSingle(Original originalModel) {
            Resource resource = getResourceToRefresh(originalModel);
            return clientService
                    .performOperationSingle(
                            RefreshResourceOperation.class,
                            RefreshResourceOperation.prepareInput(resource))
                    .map(new Function<Bundle, Original>() {
                        @Override
                        public Original apply(Bundle bundle) throws Exception {
                            return convertRefreshedResourceToModel(
                                    RefreshResourceOperation.getResource(bundle, clientService.getClient()));
                        }
                    });
        }

        /**
         * Must be overridden when local operation is supported, because the refresh stage in
         * prePerformOperationTasks depends on it.
         */
        protected Original convertRefreshedResourceToModel(Resource refreshedResource) {
            if (supportsLocalOperation()) {
                throw new UnsupportedOperationException("convertRefreshedResourceToModel() must be implemented when supportsLocalOperation() returns true");
            }

            return null;
        }
    }

    /**
     * Generic update pipeline shared by creates and updates. Subclasses pick the mode through
     * supportsLocalOperationOnly() and supportsLocalOperation() and supply the input Bundle, the
     * operation class and the result mapping; results are wrapped in Optional so that an absent
     * result can be reported.
     */
    protected abstract class UpdateBase<Original, Update, Result> {
        /**
         * Three modes, tested in this order: local-only goes straight to updateInLocalStorage;
         * local-capable checks connectivity and falls back to local storage when offline or when
         * the service is unavailable, times out or the request is canceled; otherwise only the
         * server path runs, with errors passed to handleServiceError. A subclass returning true
         * for both flags takes the local-only branch.
         */
        public Single<? extends Optional<? extends Result>> update(Original originalModel, Update update) {
            if (supportsLocalOperationOnly()) {
                return updateInLocalStorage(originalModel, update, repository);
            } else if (supportsLocalOperation()) {
                // serviceConnectedNow is evaluated per subscription, and its answer decides
                // between the server attempt and an immediate local update.
                return clientService
                        .observables
                        .serviceConnectedNow()
                        .flatMap(new Function<Boolean, Single<? extends Optional<? extends Result>>>() {
                            @Override
                            public Single<? extends Optional<? extends Result>> apply(Boolean connected) throws Exception {
                                if (connected) {
                                    // Connected path: pre-operation tasks, input Bundle,
                                    // operation, result mapping, post-success tasks, background
                                    // write-back, then error routing, with an outer handler that
                                    // turns the sentinel into a local update.
                                    return Single
                                            .just(Pair.with(originalModel, update))
                                            .flatMap(prePerformOperationTasksFunction)
                                            .onErrorResumeNext(new Function<Throwable, Single<Pair<? extends Original, ? extends Update>>>() {
                                                @Override
                                                public Single<Pair<? extends Original, ? extends Update>> apply(Throwable exception) throws Exception {
                                                    // Errors from pre-operation tasks: connectivity
                                                    // reasons become the private sentinel so the outer
                                                    // handler can switch to local storage,
                                                    // AuthorizationRequired becomes the shared
                                                    // authentication exception, and anything else passes
                                                    // through unchanged.
                                                    if (exception instanceof APIClientServiceException) {
                                                        APIClientServiceException.Reason reason = ((APIClientServiceException)exception).getReason();

                                                        if (reason == APIClientServiceException.Reason.ServiceUnavailable ||
                                                                reason == APIClientServiceException.Reason.ServiceConnectTimeout ||
                                                                reason == APIClientServiceException.Reason.RequestCanceled) {
                                                            return Single.error(EXCEPTION_DOLOCALSTORAGEOPERATIONSIGNAL);
                                                        } else if (reason == APIClientServiceException.Reason.AuthorizationRequired) {
                                                            return Single.error(Service.EXCEPTION_AUTHENTICATION_REQUIRED);
                                                        } else {
                                                            return Single.error(exception);
                                                        }
                                                    } else {
                                                        return Single.error(exception);
                                                    }
                                                }
                                            })
                                            .flatMap(new Function<Pair<? extends Original, ? extends Update>, Single<? extends Optional<? extends Result>>>() {
                                                @Override
                                                public Single<? extends Optional<? extends Result>> apply(final Pair<? extends Original, ? extends Update> originalAndUpdate) throws Exception {
                                                    // prepareInputBundleSingle wraps prepareInputBundle
                                                    // in Optional; an absent Bundle reaches
                                                    // performOperation as null.
                                                    return prepareInputBundleSingle(
                                                            originalAndUpdate.getValue0(),
                                                            originalAndUpdate.getValue1(),
                                                            clientService.getClient())
                                                            .flatMap(new Function<Optional<Bundle>, Single<Bundle>>() {
                                                                @Override
                                                                public Single<Bundle> apply(Optional<Bundle> bundle) throws Exception {
                                                                    // Only the last Bundle emitted by the operation is
                                                                    // used, and DUMMYBUNDLE stands in when nothing is
                                                                    // emitted.
                                                                    return clientService
                                                                            .performOperation(
                                                                                    getAPIClientOperationClass(),
                                                                                    bundle.orNull(),
                                                                                    useClientMainScheduler())
                                                                            .last(DUMMYBUNDLE);
                                                                }
                                                            })
                                                            .map(serviceResultsMapper)
                                                            .flatMap(new Function<Optional<? extends Result>, Single<? extends Optional<? extends Result>>>() {
                                                                @Override
                                                                public Single<? extends Optional<? extends Result>> apply(Optional<? extends Result> update) throws Exception {
                                                                    return postClientServiceUpdateSuccessTasks(update);
                                                                }
                                                            })
                                                            .doOnSuccess(new Consumer<Optional<? extends Result>>() {
                                                                @Override
                                                                public void accept(Optional<? extends Result> updateResult) throws Exception {
                                                                    // The write-back is subscribed here but not awaited,
                                                                    // so the caller gets the result before the write
                                                                    // finishes; write errors are logged and dropped and
                                                                    // never fail the update.
                                                                    writeDataToLocalStorage(
                                                                            originalAndUpdate.getValue0(),
                                                                            originalAndUpdate.getValue1(),
                                                                            updateResult.orNull(),
                                                                            repository)
                                                                            .doOnError(new Consumer<Throwable>() {
                                                                                @Override
                                                                                public void accept(Throwable throwable) throws Exception {
                                                                                    Log.w("cyrenix.log.sync", "failed to write updated data back to the local database", throwable);
                                                                                }
                                                                            })
                                                                            .onErrorComplete()
                                                                            .subscribe();
                                                                }
                                                            })
                                                            .onErrorResumeNext(new Function<Throwable, Single<? extends Optional<? extends Result>>>() {
                                                                @Override
                                                                public Single<? extends Optional<? extends Result>> apply(Throwable exception) throws Exception {
                                                                    // Server errors: connectivity reasons store the
                                                                    // update locally using the pair produced by the
                                                                    // pre-operation tasks (for example carrying the
                                                                    // permanent URI). An IncorrectData error whose first
                                                                    // parameter is cyrenix:clientUUID and whose second
                                                                    // parameter is set is handled as a client UUID
                                                                    // collision, with the second parameter parsed as the
                                                                    // URI of the matching model. Other errors go to
                                                                    // handleServiceError, and the final doOnError logs
                                                                    // unexpected ones.
                                                                    if (exception instanceof APIClientServiceException) {
                                                                        APIClientServiceException.Reason reason = ((APIClientServiceException)exception).getReason();

                                                                        if (reason == APIClientServiceException.Reason.ServiceUnavailable ||
                                                                                reason == APIClientServiceException.Reason.ServiceConnectTimeout ||
                                                                                reason == APIClientServiceException.Reason.RequestCanceled) {
                                                                            return updateInLocalStorage(
                                                                                    originalAndUpdate.getValue0(),
                                                                                    originalAndUpdate.getValue1(),
                                                                                    repository);
                                                                        } else if (reason == APIClientServiceException.Reason.IncorrectData &&
                                                                                "cyrenix:clientUUID".equals(APIClientServiceException.getFirstErrorParameter(exception)) &&
                                                                                APIClientServiceException.getErrorParameter(exception, 1) != null) {
                                                                            return fetchModelOnUUIDCollision(Uri.parse(APIClientServiceException.getErrorParameter(exception, 1)), originalAndUpdate, exception);
                                                                        } else {
                                                                            return handleServiceError(exception);
                                                                        }
                                                                    } else {
                                                                        return handleServiceError(exception);
                                                                    }
                                                                }
                                                            })
                                                            .doOnError(onErrorConsumer);
                                                }
                                            })
                                            .onErrorResumeNext(new Function<Throwable, Single<? extends Optional<? extends Result>>>() {
                                                @Override
                                                public Single<? extends Optional<? extends Result>> apply(Throwable exception) throws Exception {
                                                    // Consumes the sentinel from the pre-operation stage
                                                    // and stores the update locally with the original,
                                                    // unprocessed model and update; every other error
                                                    // continues to the subscriber.
                                                    if (exception == EXCEPTION_DOLOCALSTORAGEOPERATIONSIGNAL) {
                                                        return updateInLocalStorage(originalModel, update, repository);
                                                    }

                                                    return Single.error(exception);
                                                }
                                            });
                                } else {
                                    // Offline: the server is not contacted at all.
                                    return updateInLocalStorage(originalModel, update, repository);
                                }
                            }
                        });
            } else {
                // Server-only mode: the same chain without the connectivity check or local
                // fallback, every error going through handleServiceError; writeDataToLocalStorage
                // is still started on success.
                return Single
                        .just(Pair.with(originalModel, update))
                        .flatMap(prePerformOperationTasksFunction)
                        .flatMap(new Function<Pair<? extends Original, ? extends Update>, Single<? extends Optional<? extends Result>>>() {
                            @Override
                            public Single<? extends Optional<? extends Result>> apply(final Pair<? extends Original, ? extends Update> originalAndUpdate) throws Exception {
                                return prepareInputBundleSingle(
                                        originalAndUpdate.getValue0(),
                                        originalAndUpdate.getValue1(),
                                        clientService.getClient())
                                        .flatMap(new Function<Optional<Bundle>, Single<Bundle>>() {
                                            @Override
                                            public Single<Bundle> apply(Optional<Bundle> bundle) throws Exception {
                                                return clientService
                                                        .performOperation(
                                                                getAPIClientOperationClass(),
                                                                bundle.orNull(),
                                                                useClientMainScheduler())
                                                        .last(DUMMYBUNDLE);
                                            }
                                        })
                                        .map(serviceResultsMapper)
                                        .flatMap(new Function<Optional<? extends Result>, Single<? extends Optional<? extends Result>>>() {
                                            @Override
                                            public Single<? extends Optional<? extends Result>> apply(Optional<? extends Result> update) throws Exception {
                                                return postClientServiceUpdateSuccessTasks(update);
                                            }
                                        })
                                        .doOnSuccess(new Consumer<Optional<? extends Result>>() {
                                            @Override
                                            public void accept(Optional<? extends Result> updateResult) throws Exception {
                                                writeDataToLocalStorage(
                                                        originalAndUpdate.getValue0(),
                                                        originalAndUpdate.getValue1(),
                                                        updateResult.orNull(),
                                                        repository)
                                                        .doOnError(new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                Log.w("cyrenix.log.sync", "failed to write updated data back to the local database", throwable);
                                                            }
                                                        })
                                                        .onErrorComplete()
                                                        .subscribe();
                                            }
                                        })
                                        .onErrorResumeNext(new Function<Throwable, Single<? extends Optional<? extends Result>>>() {
                                            @Override
                                            public Single<? extends Optional<? extends Result>> apply(Throwable error) throws Exception {
                                                return handleServiceError(error);
                                            }
                                        })
                                        .doOnError(onErrorConsumer);
                            }
                        });
            }
        }

        /**
         * Convenience for creations: the original model is null.
         */
        public final Single<? extends Optional<? extends Result>> update(Update update) {
            return update(null, update);
        }

        /**
         * Completes or fails with the outcome of the update and discards its value.
         */
        public final Completable updateIgnoringResult(Original originalModel, Update update) {
            return update(originalModel, update).ignoreElement();
        }

        public final Completable updateIgnoringResult(Update update) {
            return update(update).ignoreElement();
        }

        /**
         * Unwraps the Optional with orNull, so the result type is used directly.
         */
        public final Single<? extends Result> updateUnwrap(Original originalModel, Update update) {
            return update(originalModel, update).map(new Function<Optional<? extends Result>, Result>() {
                @Override
                public Result apply(Optional<? extends Result> optional) throws Exception {
                    return optional.orNull();
                }
            });
        }

        public final Single<? extends Result> updateUnwrap(Update update) {
            return updateUnwrap(null, update);
        }

        /**
         * Adapter that lets the flatMap stages call the overridable prePerformOperationTasks, so
         * that ModelUpdateBase's override takes effect.
         */
        private final Function<Pair<Original, Update>, Single<? extends Pair<? extends Original, ? extends Update>>> prePerformOperationTasksFunction = new Function<Pair<Original, Update>, Single<? extends Pair<? extends Original, ? extends Update>>>() {
            @Override
            public Single<? extends Pair<? extends Original, ? extends Update>> apply(Pair<Original, Update> originalAndUpdate) throws Exception {
                return prePerformOperationTasks(originalAndUpdate);
            }
        };

        /**
         * The defaults describe a server-only update. Enabling local operation also requires
         * overriding updateInLocalStorage and, in ModelUpdateBase, getModelUriForClientUUID and
         * convertRefreshedResourceToModel, since their defaults throw in that mode.
         */
        protected boolean supportsLocalOperation() {
            return false;
        }

        protected boolean supportsLocalOperationOnly() {
            return false;
        }

        /**
         * Passed to clientService.performOperation on every server call of this update.
         */
        protected boolean useClientMainScheduler() {
            return true;
        }

        /**
         * Default yields null, which serviceResultsMapper turns into an absent Optional.
         */
        protected Result getResultFromOutputBundle(Bundle output, APIClient client) {
            return null;
        }

        /**
         * Default null becomes an absent Optional in prepareInputBundleSingle and a null input
         * Bundle for the operation.
         */
        protected Bundle prepareInputBundle(Original originalModel, Update update, APIClient client) {
            return null;
        }

        protected Single<? extends Pair<? extends Original, ? extends Update>> prePerformOperationTasks(Pair<? extends Original, ? extends Update> originalAndUpdate) {
            return Single.just(originalAndUpdate);
        }

        protected Single<? extends Optional<? extends Result>> postClientServiceUpdateSuccessTasks(Optional<? extends Result> update) {
            return Single.just(update);
        }

        /**
         * Maps AuthorizationRequired to the shared authentication exception so callers can test
         * for it by identity; other errors pass unchanged.
         */
        protected Single<? extends Optional<? extends Result>> handleServiceError(Throwable error) {
            if (APIClientServiceException.hasReason(error, APIClientServiceException.Reason.AuthorizationRequired)) {
                return Single.error(EXCEPTION_AUTHENTICATION_REQUIRED);
            }

            return Single.error(error);
        }

        /**
         * Called after server success with the processed original, the update and the unwrapped
         * result (null when absent); the returned Completable is subscribed but not awaited.
         */
        protected Completable writeDataToLocalStorage(Original originalModel, Update update, Result updateResult, LocalMedicalBusinessRepository repository) {
            return Completable.complete();
        }

        /**
         * Default for classes without local support: a Single holding getEmptyResult() wrapped by
         * fromNullable, so null gives absent and ModelsCreateBase gives an empty list.
         */
        protected Single<? extends Optional<? extends Result>> updateInLocalStorage(Original originalModel, Update update, LocalMedicalBusinessRepository repository) {
            if (supportsLocalOperation()) {
                throw new UnsupportedOperationException("updateInLocalStorage() must be implemented when supportsLocalOperation() returns true");
            }

            return Single.just(Optional.fromNullable(getEmptyResult()));
        }

        /**
         * Default rethrows the IncorrectData error; subclasses can override it to resolve the
         * collision, for example by fetching the model at correspondingModelUri.
         */
        protected Single<? extends Optional<? extends Result>> fetchModelOnUUIDCollision(Uri correspondingModelUri, Pair<? extends Original, ? extends Update> originalAndUpdate, Throwable exception) {
            return Single.error(exception);
        }

        /**
         * Every server path calls this, so only local-only subclasses may leave it unimplemented.
         */
        protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
            if (!supportsLocalOperationOnly()) {
                throw new UnsupportedOperationException("getAPIClientOperationClass() must be implemented unless supportsLocalOperationOnly() returns true");
            }
            
            return null;
        }

        protected Result getEmptyResult() {
            return null;
        }

        /**
         * Subclasses needing asynchronous work to build the input can override this instead of
         * prepareInputBundle.
         */
        protected Single<Optional<Bundle>> prepareInputBundleSingle(Original originalModel, Update update, APIClient client) {
            return Single.just(Optional.fromNullable(prepareInputBundle(originalModel, update, client)));
        }

        /**
         * Shared mapper from the operation's output Bundle to an Optional result; it reads the
         * client from clientService at call time.
         */
        private final Function<Bundle, ? extends Optional<? extends Result>> serviceResultsMapper = new Function<Bundle, Optional<? extends Result>>() {
            @Override
            public Optional<? extends Result> apply(Bundle serviceResults) throws Exception {
                return Optional.fromNullable(getResultFromOutputBundle(serviceResults, clientService.getClient()));
            }
        };
    }

    /**
     * Collection query whose fetch needs no input; the Null singleton gives the generic machinery
     * a value to pass around.
     */
    protected abstract class ModelCollectionQueryWithNoInputBase<T extends IModel> extends ModelCollectionQueryBase<Null, T> implements CollectionQuery<Null, T> {
        protected ModelCollectionQueryWithNoInputBase() {
            super(Null.INSTANCE);
        }

        protected ModelCollectionQueryWithNoInputBase(int pageSize) {
            super(Null.INSTANCE, pageSize);
        }

        protected abstract class CollectionQueryWithNoInputFetchBase<T2 extends T> extends CollectionQueryFetchBase<Null, T2> {
        }

    }

    /**
     * Collection query keyed on one model; its fetch can swap a URN input for a permanent URI and
     * refresh the input from the server before fetching.
     */
    public abstract class ModelCollectionQueryWithSingleModelInputBase<I extends IModel, T extends IModel> extends ModelCollectionQueryBase<I, T> {
        protected ModelCollectionQueryWithSingleModelInputBase(I input) {
            super(input);
        }

        protected ModelCollectionQueryWithSingleModelInputBase(I input, Integer pageSize) {
            super(input, pageSize);
        }

        public abstract class CollectionQueryWithSingleModelInputFetchBase<I2 extends I, T2 extends T> extends ModelCollectionQueryFetchBase<I2, T2> {
            protected CollectionQueryWithSingleModelInputFetchBase() {
            }

            /**
             * Declared final so every fetch of this query applies the same checks: refresh when
             * the input is an IModel.Default, URI update when its URI is a URN.
             */
            @Override
            protected final boolean preFetchRefreshResourceRequired(I2 input) {
                return preFetchRefreshResourceRequiredHelper(input);
            }

            @Override
            protected final boolean preFetchRequiresURIUpdates(I2 input) {
                return preFetchRequiresURIUpdatesHelper(input);
            }

            /**
             * Refreshes the input from its own URI and converts the refreshed Resource through
             * preFetchConvertRefreshedResourceToModel.
             */
            @Override
            protected final Single<? extends I2> preFetchRefreshModel(I2 input, APIClientService clientService) {
                return preFetchRefreshModelHelper(input, new BiFunction<I2, APIClient, Resource>() {
                            @Override
                            public Resource apply(I2 input, APIClient client) throws Exception {
                                return client.newResource(Utils.uriFromUri(input.getURI()));
                            }
                        }, new BiFunction<Resource, I2, I2>() {
                            @Override
                            public I2 apply(Resource resource, I2 input) throws Exception {
                                I2 model = preFetchConvertRefreshedResourceToModel(resource);

                                // Besides returning it, the refreshed model becomes the query's
                                // input, so later pages and refresh() use it.
                                ModelCollectionQueryWithSingleModelInputBase.this.input = model;

                                return model;
                            }
                        });
            }

            /**
             * Required whenever the input is an IModel.Default, because
             * preFetchRefreshResourceRequired is then true.
             */
            protected I2 preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
                throw new UnsupportedOperationException("preFetchConvertRefreshedResourceToModel() must be implemented if preFetchRefreshResourceRequired() can return true");
            }
        }
    }

    /**
     * Narrows the element type to IModel for queries of models.
     */
    protected abstract class ModelCollectionQueryBase<I, T extends IModel> extends CollectionQueryBase<I, T> {
        protected ModelCollectionQueryBase(I input) {
            super(input);
        }

        protected ModelCollectionQueryBase(I input, Integer pageSize) {
            super(input, pageSize);
        }

        protected abstract class ModelCollectionQueryFetchBase<I, T2 extends T> extends CollectionQueryFetchBase<I, T2> {
        }
    }

    /**
     * Input-less collection query for elements that need not be models.
     */
    protected abstract class CollectionQueryWithNoInputBase<T> extends CollectionQueryBase<Null, T> implements CollectionQueryWithNoInput<T> {
        protected CollectionQueryWithNoInputBase() {
            super(Null.INSTANCE);
        }

        protected abstract class CollectionQueryWithNoInputFetchBase<T2 extends T> extends CollectionQueryFetchBase<Null, T2> {
        }
    }

    /**
     * Stateful paged query. Input, paging cursor (nextUri for the server, localOffset and
     * localTotalCount for local storage) and accumulated results live here and are read and
     * written by the inner fetch. Results, errors, fetch progress and reset events are published
     * on separate streams.
     */
    public abstract class CollectionQueryBase<I, T> implements CollectionQuery<I, T> {
        /**
         * Random per instance, so equals() and hashCode() in practice treat each query as distinct
         * from any other instance.
         */
        protected final String id = UUID.randomUUID().toString();
        protected I input;
        protected final int pageSize;

        private final CollectionQueryFetchBase<I, T> fetch;

        /**
         * BehaviorSubject replays the latest results to late subscribers; the same mutable results
         * object is emitted each time.
         */
        private BehaviorSubject<CollectionResults<T>> resultsSubject = BehaviorSubject.create();
        /**
         * Each of these streams allows one subscriber at a time and is null while none is
         * attached.
         */
        private ObservableEmitter<Throwable> errorsEmitter;
        private ObservableEmitter<Object> resetsEmitter;
        private ObservableEmitter<Boolean> isFetchingEmitter;

        /**
         * Server paging flag and cursor, set from each response in
         * CollectionQueryFetchBase.getResultFromOutputBundle.
         */
        private boolean allPagesFetched;
        private Uri nextUri;
        private boolean isFetching;

        /**
         * Local-storage paging state; a null total means the count has not been read since
         * construction or the last reset.
         */
        private Integer localOffset;
        private Integer localTotalCount;

        /**
         * Holds running fetch subscriptions so reset() can cancel them.
         */
        private CompositeDisposable fetchDisposables = new CompositeDisposable();
        private DefaultCollectionResults<T> results = new DefaultCollectionResults<>();

        /**
         * Uses the service-wide localPageSize as the page size.
         */
        protected CollectionQueryBase(I input) {
            this(input, localPageSize);
        }

        /**
         * createFetch() is an overridable call made during construction, so it runs before the
         * subclass's own field initializers and must not rely on them.
         */
        protected CollectionQueryBase(I input, Integer pageSize) {
            this.input = input;
            this.pageSize = Utils.defaultValue(pageSize, localPageSize);

            this.fetch = createFetch();
        }

        /**
         * With fetchOnSubscribe, each new subscription triggers fetchOnePage(); without it callers
         * fetch explicitly and the hidden subject only relays results.
         */
        @Override
        public Observable<CollectionResults<T>> observeCollection(boolean fetchOnSubscribe) {
            if (fetchOnSubscribe) {
                return resultsSubject.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        fetchOnePage();
                    }
                });
            } else {
                return resultsSubject.hide();
            }
        }

        @Override
        public Observable<Throwable> errors() {
            return Observable.create(new ObservableOnSubscribe<Throwable>() {
                @Override
                public void subscribe(ObservableEmitter<Throwable> emitter) throws Exception {
                    // Observable.create delivers this exception to the second subscriber's
                    // onError; disposing the first subscription clears the field so a new
                    // subscriber can attach.
                    if (errorsEmitter != null) {
                        throw new IllegalStateException("this query already has an errors subscriber; share() it instead");
                    }

                    errorsEmitter = emitter;

                    errorsEmitter.setDisposable(Disposables.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            errorsEmitter = null;
                        }
                    }));
                }
            });
        }

        @Override
        public Observable<Boolean> observeFetchInProgress() {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // Same single-subscriber rule as errors(); fetchOnePage reports true and false
                    // through this emitter.
                    if (isFetchingEmitter != null) {
                        throw new IllegalStateException("this query already has a fetch-in-progess subscriber; share() it instead");
                    }

                    isFetchingEmitter = emitter;

                    isFetchingEmitter.setDisposable(Disposables.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            isFetchingEmitter = null;
                        }
                    }));
                }
            });
        }

        @Override
        public Observable<Object> observeResets() {
            return Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // Same single-subscriber rule; reset() sends RxUtils.SIGNAL through this
                    // emitter.
                    if (resetsEmitter != null) {
                        throw new IllegalStateException("this query already has a resets subscriber; share() it instead");
                    }

                    resetsEmitter = emitter;

                    resetsEmitter.setDisposable(Disposables.fromAction(new Action() {
                        @Override
                        public void run() throws Exception {
                            resetsEmitter = null;
                        }
                    }));
                }
            });
        }

        @Override
        public boolean hasMorePages() {
            return !allPagesFetched;
        }

        /**
         * Does nothing once all pages are fetched. Each call subscribes a new fetch with the
         * current input, kept in fetchDisposables.
         */
        @Override
        public void fetchOnePage() {
            if (allPagesFetched) {
                return;
            }

            fetchDisposables.add(
                fetch
                    .fetch(prepareInputForFetch(input))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            isFetching = true;

                            if (isFetchingEmitter != null) {
                                isFetchingEmitter.onNext(true);
                            }
                        }
                    })
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            isFetching = false;

                            if (isFetchingEmitter != null) {
                                isFetchingEmitter.onNext(false);
                            }
                        }
                    })
                    .subscribe(new Consumer<List<? extends T>>() {
                        @Override
                        public void accept(List<? extends T> models) throws Exception {
                            // Appends the page to the accumulated list and keeps the page itself
                            // as the last page before re-emitting the shared results object.
                            results.models.addAll(models);
                            results.lastPageModels = Collections.unmodifiableList(models);

                            resultsSubject.onNext(results);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable exception) throws Exception {
                            // Paging state is left unchanged on error, so calling fetchOnePage
                            // again requests the same page.
                            if (errorsEmitter == null) {
                                Log.e("cyrenix.log.service", "exception caught while querying collection: " + exception.getMessage(), exception);
                            } else {
                                errorsEmitter.onNext(exception);
                            }
                        }
                    })
            );
        }

        @Override
        public CollectionResults<T> getResults() {
            return results;
        }

        
        @Override
        public boolean isFetchInProgress() {
            return isFetching;
        }

        /**
         * Discards the current pages and fetches the first page again.
         */
        @Override
        public void refresh() {
            reset();
            fetchOnePage();
        }

        /**
         * Equality needs the same concrete class and the same random id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CollectionQueryBase that = (CollectionQueryBase) o;

            return id != null ? id.equals(that.id) : that.id == null;
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        protected abstract CollectionQueryFetchBase<I, T> createFetch();

        protected I prepareInputForFetch(I input) {
            return input;
        }

        /**
         * clear() disposes pending fetches but keeps the container usable. localOffset is not
         * touched here; clearing localTotalCount makes the next local fetch re-read the count and
         * restart from offset 0.
         */
        protected void reset() {
            fetchDisposables.clear();
            nextUri = null;
            allPagesFetched = false;
            localTotalCount = null;
            results.clear();

            if (resetsEmitter != null) {
                resetsEmitter.onNext(RxUtils.SIGNAL);
            }
        }

        /**
         * Fetch used by the query; it reads and updates the enclosing query's paging state, so
         * each fetch instance belongs to one query.
         */
        public abstract class CollectionQueryFetchBase<I, T2 extends T> extends FetchBase<I, List<? extends T2>> {
            protected CollectionQueryFetchBase() {
            }

            @Override
            protected List<? extends T2> getEmptyResult() {
                return Collections.emptyList();
            }

            /**
             * Called for each server page. A null nextUri marks the first page: the total count is
             * read and the page number set to 1; later pages increment it. Example: for three
             * pages the numbers run 1, 2, 3, and the third response has no next URI, so
             * allPagesFetched turns true and fetchOnePage() stops until a reset.
             */
            @Override
            protected List<? extends T2> getResultFromOutputBundle(Bundle output, APIClient client) {
                if (nextUri == null) {
                    results.totalCount = getTotalCountFromResponseBundle(output);
                    results.lastPageNoFetched = 1;
                } else {
                    results.lastPageNoFetched++;
                }

                // The cursor is updated only here, after a successful response.
                nextUri = getNextUriFromResponseBundle(output);
                allPagesFetched = (nextUri == null);

                return getModelsFromResponseBundle(output, clientService.getClient());
            }

            @Override
            protected Bundle prepareInputBundle(I input, APIClient unused) {
                if (nextUri != null) {
                    return prepareInputBundleForNextPage(nextUri, clientService.getClient());
                }

                return prepareInputBundleForInitialPage(input, pageSize, clientService.getClient());
            }

            /**
             * These response and request hooks are needed for server paging and may stay
             * unimplemented only for local-only fetches.
             */
            protected int getTotalCountFromResponseBundle(Bundle output) {
                if (!supportsLocalStorageOnly()) {
                    throw new UnsupportedOperationException("getTotalCountFromResponseBundle() must be implemented unless supportsLocalStorageOnly() returns true");
                }

                return 0;
            }

            protected Uri getNextUriFromResponseBundle(Bundle output) {
                if (!supportsLocalStorageOnly()) {
                    throw new UnsupportedOperationException("getNextUriFromResponseBundle() must be implemented unless supportsLocalStorageOnly() returns true");
                }

                return null;
            }

            protected List<? extends T2> getModelsFromResponseBundle(Bundle output, APIClient client) {
                if (!supportsLocalStorageOnly()) {
                    throw new UnsupportedOperationException("getModelsFromResponseBundle() must be implemented unless supportsLocalStorageOnly() returns true");
                }

                return null;
            }

            protected Bundle prepareInputBundleForInitialPage(I input, int pageSize, APIClient client) {
                if (!supportsLocalStorageOnly()) {
                    throw new UnsupportedOperationException("prepareInputBundleForInitialPage() must be implemented unless supportsLocalStorageOnly() returns true");
                }

                return null;
            }

            protected Bundle prepareInputBundleForNextPage(Uri nextUri, APIClient client) {
                if (!supportsLocalStorageOnly()) {
                    throw new UnsupportedOperationException("prepareInputBundleForNextPage() must be implemented unless supportsLocalStorageOnly() returns true");
                }

                return null;
            }

            /**
             * With pagination, the first call after a reset reads the total count and starts at
             * offset 0; later calls continue from localOffset. Without pagination everything is
             * loaded at once through fetchAllDataFromLocalStorage.
             */
            @Override
            protected Single<? extends List<? extends T2>> fetchDataFromLocalStorage(final I input, LocalMedicalBusinessRepository repository) {
                if (usePagination()) {
                    if (localTotalCount == null) {
                        return fetchTotalCountFromLocalStorage(input, repository)
                                .flatMap(new Function<Integer, SingleSource<? extends List<? extends T2>>>() {
                                    @Override
                                    public Single<? extends List<? extends T2>> apply(Integer totalCount) throws Exception {
                                        localTotalCount = totalCount;
                                        localOffset = 0;

                                        // A zero count returns the empty result directly without
                                        // querying a page.
                                        if (totalCount == 0) {
                                            return Single.just(getEmptyResult());
                                        }

                                        return
                                                fetchOnePageFromLocalStorage(
                                                        input,
                                                        localOffset,
                                                        pageSize,
                                                        repository)
                                                        .doOnSuccess(onFetchOnePageSuccessConsumer);
                                    }
                                });
                    } else {
                        return fetchOnePageFromLocalStorage(
                                input,
                                localOffset,
                                pageSize,
                                repository)
                                .doOnSuccess(onFetchOnePageSuccessConsumer);
                    }
                }

                return fetchAllDataFromLocalStorage(repository);
            }

            /**
             * Advances localOffset by the page size, capped at the total, and marks all pages
             * fetched when it reaches the total. Example: total 45 with pageSize 20 gives offsets
             * 20, 40, then min(60, 45) = 45, which ends paging after the third page. The total is
             * also copied into the results.
             */
            private final Consumer<List<? extends T2>> onFetchOnePageSuccessConsumer = new Consumer<List<? extends T2>>() {
                @Override
                public void accept(List<? extends T2> models) throws Exception {
                    // Without a known total there is nothing to compare the offset against, so the
                    // state is left as it is.
                    if (localTotalCount == null) {
                        return;
                    }

                    localOffset = Math.min(localOffset + models.size(), localTotalCount);

                    if (localOffset.intValue() == localTotalCount.intValue()) {
                        allPagesFetched = true;
                    }

                    results.totalCount = localTotalCount;
                }
            };

            /**
             * Required with pagination; the non-paging default reports zero.
             */
            protected Single<Integer> fetchTotalCountFromLocalStorage(I input, LocalMedicalBusinessRepository repository) {
                if (usePagination()) {
                    throw new UnsupportedOperationException("fetchTotalCountFromLocalStorage() must be implemented when usePagination() returns true");
                }

                return Single.just(0);
            }

            /**
             * Receives the current offset and pageSize as the limit; required with pagination.
             */
            protected Single<? extends List<? extends T2>> fetchOnePageFromLocalStorage(I input, int offset, int limit, LocalMedicalBusinessRepository repository) {
                if (usePagination()) {
                    throw new UnsupportedOperationException("fetchOnePageFromLocalStorage() must be implemented when usePagination() returns true");
                }

                return Single.just(Collections.<T2>emptyList());
            }

            /**
             * Required without pagination; the paging default returns an empty list.
             */
            protected Single<? extends List<? extends T2>> fetchAllDataFromLocalStorage(LocalMedicalBusinessRepository repository) {
                if (!usePagination()) {
                    throw new UnsupportedOperationException("fetchAllDataFromLocalStorage() must be implemented when usePagination() returns false");
                }

                return Single.just(Collections.<T2>emptyList());
            }

            /**
             * Defaults to true, so local-capable collection fetches must supply count and page
             * queries unless they override this.
             */
            protected boolean usePagination() {
                return true;
            }
        }
    }

    /**
     * Mutable results shared by one query and emitted repeatedly; clear() resets them for a new
     * first page.
     */
    protected class DefaultCollectionResults<T> implements CollectionResults<T> {
        protected int totalCount;
        protected List<T> models = new ArrayList<T>();
        protected List<T> lastPageModels;
        protected int lastPageNoFetched;

        @Override
        public int getTotalCount() {
            return totalCount;
        }

        @Override
        public int getLastPageNoFetched() {
            return lastPageNoFetched;
        }

        /**
         * Read-only view of the growing list, so holders see later pages appended.
         */
        @Override
        public List<T> getAllResults() {
            return Collections.unmodifiableList(models);
        }

        @Override
        public List<T> getLastPageResults() {
            return lastPageModels;
        }

        /**
         * Iterates only the last fetched page, not all results; lastPageModels is null after
         * clear() until the next page arrives.
         */
        @Override
        public Iterator<T> iterator() {
            return lastPageModels.iterator();
        }

        protected void clear() {
            totalCount = 0;
            lastPageNoFetched = 0;
            models.clear();
            lastPageModels = null;
        }
    }

    /**
     * Fetch of a model list keyed on one model, with final pre-fetch checks: URN inputs get their
     * permanent URI from local storage and IModel.Default inputs are refreshed from the server.
     */
    protected abstract class ModelsFetchWithSingleModelInputBase<I extends IModel, R extends IModel> extends ModelsFetchBase<I, R> {
        @Override
        protected final boolean preFetchRefreshResourceRequired(I input) {
            return preFetchRefreshResourceRequiredHelper(input);
        }

        @Override
        protected final boolean preFetchRequiresURIUpdates(I input) {
            return preFetchRequiresURIUpdatesHelper(input);
        }

        @Override
        protected final Single<? extends I> preFetchRefreshModel(I input, APIClientService clientService) {
            return preFetchRefreshModelHelper(
                    input,
                    new BiFunction<I, APIClient, Resource>() {
                        @Override
                        public Resource apply(I input, APIClient client) throws Exception {
                            return client.newResource(Utils.uriFromUri(input.getURI()));
                        }
                    },
                    new BiFunction<Resource, I, I>() {
                        @Override
                        public I apply(Resource resource, I input) throws Exception {
                            return preFetchConvertRefreshedResourceToModel(resource);
                        }
                    });
        }

        /**
         * Looks up the permanent URI by client UUID and falls back to the current URI when none is
         * stored; setURI needs the input to be an IModel.Default, otherwise the cast throws
         * ClassCastException.
         */
        @Override
        protected final Single<? extends I> preFetchUpdateURIs(final I input, LocalMedicalBusinessRepository repository) {
            return preFetchFetchModelUriForClientUUID(input.getClientUUID(), repository)
                    .toSingle(input.getURI())
                    .map(new Function<Uri, I>() {
                        @Override
                        public I apply(Uri modelUri) throws Exception {
                            ((IModel.Default)input).setURI(modelUri);

                            return input;
                        }
                    });
        }

        protected abstract Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository);

        protected abstract I preFetchConvertRefreshedResourceToModel(Resource refreshedResource);
    }

    /**
     * List fetch without input; fetch() supplies the Null singleton.
     */
    public abstract class ModelsFetchWithNoInputBase<R extends IModel> extends ModelsFetchBase<Null, R> {
        protected ModelsFetchWithNoInputBase() {
        }

        public Single<? extends List<? extends R>> fetch() {
            return fetch(Null.INSTANCE);
        }
    }

    /**
     * List fetch whose empty result is an empty list, returned by the default local-storage path.
     */
    protected abstract class ModelsFetchBase<I, R extends IModel> extends FetchBase<I, List<? extends R>> {
        @Override
        protected List<? extends R> getEmptyResult() {
            return Collections.emptyList();
        }
    }

    /**
     * Single-model fetch without input; fetch() supplies the Null singleton.
     */
    protected abstract class ModelFetchWithNoInputBase<R extends IModel> extends ModelFetchBase<Null, R> {
        public Single<? extends Optional<R>> fetch() {
            return fetch(Null.INSTANCE);
        }
    }

    /**
     * Single-model counterpart of ModelsFetchWithSingleModelInputBase whose hooks are not final;
     * the UUID lookup and conversion throw until overridden.
     */
    protected abstract class ModelFetchWithSingleModelInputBase<I extends IModel, R extends IModel> extends ModelFetchBase<I, R> {
        @Override
        protected boolean preFetchRefreshResourceRequired(I input) {
            return preFetchRefreshResourceRequiredHelper(input);
        }

        @Override
        protected boolean preFetchRequiresURIUpdates(I input) {
            return preFetchRequiresURIUpdatesHelper(input);
        }

        @Override
        protected Single<? extends I> preFetchUpdateURIs(final I input, LocalMedicalBusinessRepository repository) {
            return preFetchFetchModelUriForClientUUID(input.getClientUUID(), repository)
                    .toSingle(input.getURI())
                    .map(new Function<Uri, I>() {
                        @Override
                        public I apply(Uri modelUri) throws Exception {
                            ((IModel.Default)input).setURI(modelUri);

                            return input;
                        }
                    });
        }

        /**
         * Needed whenever an input with a URN URI is fetched, since preFetchRequiresURIUpdates is
         * then true.
         */
        protected Maybe<Uri> preFetchFetchModelUriForClientUUID(String clientUUID, LocalMedicalBusinessRepository repository) {
            throw new UnsupportedOperationException("preFetchFetchModelUriForClientUUID() must be implemented if preFetchRequiresURIUpdates() can return true");
        }

        @Override
        protected Single<? extends I> preFetchRefreshModel(I input, APIClientService clientService) {
            return preFetchRefreshModelHelper(
                    input,
                    new BiFunction<I, APIClient, Resource>() {
                        @Override
                        public Resource apply(I input, APIClient client) throws Exception {
                            return client.newResource(Utils.uriFromUri(input.getURI()));
                        }
                    },
                    new BiFunction<Resource, I, I>() {
                        @Override
                        public I apply(Resource resource, I input) throws Exception {
                            return preFetchConvertRefreshedResourceToModel(resource);
                        }
                    });
        }

        protected I preFetchConvertRefreshedResourceToModel(Resource refreshedResource) {
            throw new UnsupportedOperationException("preFetchConvertRefreshedResourceToModel() must be implemented if preFetchRefreshResourceRequired() can return true");
        }
    }

    /**
     * Fetch of at most one model: the empty result is absent, and results come from the output
     * Bundle as a nullable model.
     */
    public abstract class ModelFetchBase<I, R extends IModel> extends FetchBase<I, Optional<R>> {
        protected ModelFetchBase() {
        }

        /**
         * Unwraps the Optional through RxUtils.functionUnwrapOptional.
         */
        public Single<? extends R> fetchAndUnwrap(I input) {
            return fetch(input).map(RxUtils.<R>functionUnwrapOptional());
        }

        @Override
        protected Optional<R> getEmptyResult() {
            return Optional.<R>absent();
        }

        /**
         * Final so every subclass reports a missing model as absent; subclasses implement only the
         * nullable variant.
         */
        @Override
        protected final Optional<R> getResultFromOutputBundle(Bundle output, APIClient client) {
            return Optional.fromNullable(getNullableResultFromOutputBundle(output, client));
        }

        protected abstract R getNullableResultFromOutputBundle(Bundle output, APIClient client);
    }

    /**
     * Generic fetch without input; fetch() supplies the Null singleton.
     */
    protected abstract class FetchWithNoInputBase<R> extends FetchBase<Null, R> {
        public Single<? extends R> fetch() {
            return fetch(Null.INSTANCE);
        }
    }

    /**
     * Generic fetch pipeline: optional cache lookup, pre-fetch tasks on the input, the
     * APIClientOperation, result mapping, post-fetch tasks and local write-back, with
     * local-storage fallbacks when enabled.
     */
    public abstract class FetchBase<I, R> {
        protected FetchBase() {
        }

        /**
         * Modes tested in order: local-only reads local storage; local-capable checks connectivity
         * and falls back to local storage on connectivity failures; otherwise server only. Every
         * mode first asks the cache when supportsCache() is true and uses the network or local
         * Single only on a miss.
         */
        public Single<? extends R> fetch(final I input) {
            if (supportsLocalStorageOnly()) {
                return fetchFromCacheIfSupportedOrSingle(
                        input,
                        fetchDataFromLocalStorage(input, repository));
            } else if (supportsLocalStorage()) {
                return fetchFromCacheIfSupportedOrSingle(
                        input,
                        clientService
                                .observables
                                .serviceConnectedNow()
                                .flatMap(new Function<Boolean, Single<? extends R>>() {
                                    @Override
                                    public Single<? extends R> apply(Boolean connected) throws Exception {
                                        if (connected) {
                                            return Single
                                                    .just(input)
                                                    .flatMap(preFetchTasksFunction)
                                                    .onErrorResumeNext(new Function<Throwable, Single<? extends I>>() {
                                                        @Override
                                                        public Single<? extends I> apply(final Throwable exception) throws Exception {
                                                            // Pre-fetch errors: connectivity reasons become the
                                                            // sentinel for local fallback, AuthorizationRequired
                                                            // becomes the shared exception, and anything else
                                                            // goes to handlePreFetchTaskError, which may recover
                                                            // with a substitute input.
                                                            if (exception instanceof APIClientServiceException) {
                                                                APIClientServiceException.Reason reason = ((APIClientServiceException) exception).getReason();

                                                                if (reason == APIClientServiceException.Reason.ServiceUnavailable ||
                                                                        reason == APIClientServiceException.Reason.ServiceConnectTimeout ||
                                                                        reason == APIClientServiceException.Reason.RequestCanceled) {
                                                                    return Single.error(EXCEPTION_DOLOCALSTORAGEOPERATIONSIGNAL);
                                                                } else if (reason == APIClientServiceException.Reason.AuthorizationRequired) {
                                                                    return Single.error(Service.EXCEPTION_AUTHENTICATION_REQUIRED);
                                                                }
                                                            }

                                                            return handlePreFetchTaskError(exception, input, repository);
                                                        }
                                                    })
                                                    .flatMap(new Function<I, Single<? extends R>>() {
                                                        @Override
                                                        public Single<? extends R> apply(final I model) throws Exception {
                                                            return
                                                                prepareInputBundleSingle(model, clientService.getClient())
                                                                .flatMap(new Function<Optional<Bundle>, Single<Bundle>>() {
                                                                    @Override
                                                                    public Single<Bundle> apply(Optional<Bundle> inputBundle) throws Exception {
                                                                        return
                                                                            clientService
                                                                            .performOperation(
                                                                                    getAPIClientOperationClass(),
                                                                                    inputBundle.orNull(),
                                                                                    useClientMainScheduler())
                                                                            .last(DUMMYBUNDLE);
                                                                    }
                                                                })
                                                                .flatMap(new Function<Bundle, Single<? extends R>>() {
                                                                    @Override
                                                                    public Single<? extends R> apply(Bundle output) throws Exception {
                                                                        // With ETags on, the ETag from the response is
                                                                        // stored on the processed input so
                                                                        // postFetchFromClientServiceSuccessTasks can persist
                                                                        // it; the input must implement ETagAware.
                                                                        if (supportsETags()) {
                                                                            ((ETagAware)model).setETag(getETagFromOutputBundle(output));
                                                                        }

                                                                        return Single.just(getResultFromOutputBundle(output, clientService.getClient()));
                                                                    }
                                                                })
                                                                .flatMap(new Function<R, Single<? extends R>>() {
                                                                    @Override
                                                                    public Single<? extends R> apply(R result) throws Exception {
                                                                        return postFetchFromClientServiceSuccessTasks(model, result);
                                                                    }
                                                                })
                                                                .doOnSuccess(new Consumer<R>() {
                                                                    @Override
                                                                    public void accept(R result) throws Exception {
                                                                        // Local write-back runs in the background: the
                                                                        // result is emitted without waiting, and write
                                                                        // errors are logged and dropped.
                                                                        writeDataToLocalStorage(model, result, repository)
                                                                                .doOnError(new Consumer<Throwable>() {
                                                                                    @Override
                                                                                    public void accept(Throwable throwable) throws Exception {
                                                                                        Log.w("cyrenix.log.sync", "failed to write updated data back to the local database", throwable);
                                                                                    }
                                                                                })
                                                                                .onErrorComplete()
                                                                                .subscribe();
                                                                    }
                                                                })
                                                                .onErrorResumeNext(new Function<Throwable, Single<? extends R>>() {
                                                                    @Override
                                                                    public Single<? extends R> apply(Throwable exception) throws Exception {
                                                                        // Server errors: RequestCanceled, ServiceUnavailable
                                                                        // and ServiceConnectTimeout read local storage with
                                                                        // the processed input; ResourceNotModified goes to
                                                                        // handleResourceNotModified, which reads local
                                                                        // storage by default; AuthorizationRequired becomes
                                                                        // the shared exception; ResourceNotFound goes to
                                                                        // handleResourceNotFound; the rest to
                                                                        // handleServiceError.
                                                                        if (exception instanceof APIClientServiceException) {
                                                                            APIClientServiceException.Reason reason = ((APIClientServiceException)exception).getReason();

                                                                            if (reason == APIClientServiceException.Reason.RequestCanceled) {
                                                                                return fetchDataFromLocalStorage(model, repository);
                                                                            } else if (reason == APIClientServiceException.Reason.ResourceNotModified) {
                                                                                return handleResourceNotModified(model, repository);
                                                                            } else if (reason == APIClientServiceException.Reason.ServiceUnavailable ||
                                                                                    reason == APIClientServiceException.Reason.ServiceConnectTimeout) {
                                                                                return fetchDataFromLocalStorage(model, repository);
                                                                            } else if (reason == APIClientServiceException.Reason.AuthorizationRequired) {
                                                                                return Single.error(Service.EXCEPTION_AUTHENTICATION_REQUIRED);
                                                                            } else if (reason == APIClientServiceException.Reason.ResourceNotFound) {
                                                                                return handleResourceNotFound(exception, model, repository);
                                                                            }
                                                                        }

                                                                        return handleServiceError(exception, model, repository);
                                                                    }
                                                                })
                                                                .doOnError(onErrorConsumer);
                                                        }
                                                    })
                                                    .onErrorResumeNext(new Function<Throwable, Single<? extends R>>() {
                                                        @Override
                                                        public Single<? extends R> apply(Throwable exception) throws Exception {
                                                            // Consumes the sentinel and reads local storage with
                                                            // the original input. Any other error, including one
                                                            // already returned by handleServiceError inside,
                                                            // goes through handleServiceError again, so
                                                            // overrides receive their own output in that case.
                                                            if (exception == EXCEPTION_DOLOCALSTORAGEOPERATIONSIGNAL) {
                                                                return fetchDataFromLocalStorage(input, repository);
                                                            }

                                                            return handleServiceError(exception, input, repository);
                                                        }
                                                    });
                                        } else {
                                            // Offline: local storage only.
                                            return fetchDataFromLocalStorage(input, repository);
                                        }
                                    }
                                }));
            } else {
                // Server-only mode: no ETag taken from the response and no local write-back; error
                // handlers receive a null repository.
                return fetchFromCacheIfSupportedOrSingle(
                        input,
                        Single
                                .just(input)
                                .flatMap(preFetchTasksFunction)
                                .onErrorResumeNext(new Function<Throwable, Single<? extends I>>() {
                                    @Override
                                    public Single<? extends I> apply(Throwable exception) throws Exception {
                                        if (APIClientServiceException.hasReason((exception), APIClientServiceException.Reason.AuthorizationRequired)) {
                                            return Single.error(Service.EXCEPTION_AUTHENTICATION_REQUIRED);
                                        }

                                        return handlePreFetchTaskError(exception, input, null);
                                    }
                                })
                                .flatMap(new Function<I, Single<? extends R>>() {
                                    @Override
                                    public Single<? extends R> apply(final I model) throws Exception {
                                        return
                                                prepareInputBundleSingle(model, clientService.getClient())
                                                        .flatMap(new Function<Optional<Bundle>, Single<Bundle>>() {
                                                            @Override
                                                            public Single<Bundle> apply(Optional<Bundle> inputBundle) throws Exception {
                                                                return clientService
                                                                        .performOperation(
                                                                                getAPIClientOperationClass(),
                                                                                inputBundle.orNull(),
                                                                                useClientMainScheduler())
                                                                        .last(DUMMYBUNDLE);
                                                            }
                                                        })
                                                        .flatMap(new Function<Bundle, Single<? extends R>>() {
                                                            @Override
                                                            public Single<? extends R> apply(Bundle output) throws Exception {
                                                                return Single.just(getResultFromOutputBundle(output, clientService.getClient()));
                                                            }
                                                        })
                                                        .flatMap(new Function<R, Single<? extends R>>() {
                                                            @Override
                                                            public Single<? extends R> apply(R result) throws Exception {
                                                                return postFetchFromClientServiceSuccessTasks(model, result);
                                                            }
                                                        })
                                                        .onErrorResumeNext(new Function<Throwable, Single<? extends R>>() {
                                                            @Override
                                                            public Single<? extends R> apply(Throwable exception) throws Exception {
                                                                if (exception instanceof APIClientServiceException) {
                                                                    APIClientServiceException.Reason reason = ((APIClientServiceException) exception).getReason();

                                                                    if (reason == APIClientServiceException.Reason.AuthorizationRequired) {
                                                                        return Single.error(Service.EXCEPTION_AUTHENTICATION_REQUIRED);
                                                                    } else if (reason == APIClientServiceException.Reason.ResourceNotFound) {
                                                                        return handleResourceNotFound(exception, model, null);
                                                                    }
                                                                }

                                                                return handleServiceError(exception, model, null);
                                                            }
                                                        })
                                                        .doOnError(onErrorConsumer);
                                    }
                                })
                );
            }
        }

        /**
         * Adapter so the flatMap stage calls the overridable preFetchTasks; exceptions thrown
         * there become stream errors and reach the pre-fetch error handler.
         */
        private final Function<I, Single<? extends I>> preFetchTasksFunction = new Function<I, Single<? extends I>>() {
            @Override
            public Single<? extends I> apply(I input) throws Exception {
                return preFetchTasks(input);
            }
        };

        /**
         * Every server path calls this, so only local-only fetches may leave it unimplemented.
         */
        protected Class<? extends APIClientOperation> getAPIClientOperationClass() {
            if (!supportsLocalStorageOnly()) {
                throw new UnsupportedOperationException("getAPIClientOperationClass() must be implemented unless supportsLocalStorageOnly() returns true");
            }

            return null;
        }

        /**
         * Mode flags all default to false, giving a server-only fetch without cache, ETags or
         * local storage.
         */
        protected boolean supportsCache() {
            return false;
        }
        protected boolean supportsETags() {
            return false;
        }

        protected boolean supportsLocalStorage() {
            return false;
        }

        protected boolean supportsLocalStorageOnly() {
            return false;
        }

        protected boolean useClientMainScheduler() {
            return true;
        }

        protected R getEmptyResult() {
            return null;
        }

        protected R getResultFromOutputBundle(Bundle output, APIClient client) {
            if (!supportsLocalStorageOnly()) {
                throw new UnsupportedOperationException("getResultFromOutputBundle() must be implemented unless supportsLocalStorageOnly() returns true");
            }

            return null;
        }

        /**
         * Consulted before any network or local access when supportsCache() is true; an empty
         * Maybe is a cache miss.
         */
        protected Maybe<? extends R> lookupResultInCache(I input) {
            if (supportsCache()) {
                throw new UnsupportedOperationException("lookupResultInCache() must be implemented when supportsCache() returns true");
            }

            return Maybe.empty();
        }

        protected Bundle prepareInputBundle(I input, APIClient client) {
            return null;
        }

        /**
         * When the input carries an ETag, it is written to local storage before the result is
         * emitted, so unlike the data write-back this step is awaited; its errors are logged and
         * ignored.
         */
        protected Single<? extends R> postFetchFromClientServiceSuccessTasks(I originalModel, R result) {
            if (supportsETags() && ((ETagAware) originalModel).getETag() != null) {
                    return
                        writeETagToLocalStorage(originalModel, repository)
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable exception) throws Exception {
                                // just log it and let it go
                                Log.w("cyrenix.log.service", "exception thrown while writing ETag back to local storage", exception);
                            }
                        })
                        .onErrorComplete()
                        .andThen(Single.just(result));
            }

            return Single.just(result);
        }

        /**
         * Builds the pre-fetch chain in a fixed order: URI update, then server refresh, then
         * loading the stored ETag. The conditions are tested on the input as passed in, before any
         * stage runs. Example: a URN IModel.Default input first gets its permanent URI, is then
         * refreshed, and with ETags on receives the ETag kept locally.
         */
        protected Single<? extends I> preFetchTasks(I input) {
            Single<? extends I> internalTasks = Single.just(input);

            if (preFetchRequiresURIUpdates(input)) {
                internalTasks = internalTasks.flatMap(new Function<I, Single<? extends I>>() {
                    @Override
                    public Single<? extends I> apply(I input) throws Exception {
                        return preFetchUpdateURIs(input, repository);
                    }
                });
            }

            if (preFetchRefreshResourceRequired(input)) {
                internalTasks = internalTasks.flatMap(new Function<I, Single<? extends I>>() {
                    @Override
                    public Single<? extends I> apply(I input) throws Exception {
                        return preFetchRefreshModel(input, clientService);
                    }
                });
            }

            // ETag support is validated while the chain is built; because preFetchTasks runs
            // inside preFetchTasksFunction, these exceptions reach subscribers as stream errors.
            if (supportsETags()) {
                if (!supportsLocalStorage()) {
                    throw new UnsupportedOperationException("when supportsETags() returns true, supportsLocalStorage() must also return true");
                }

                if (!(input instanceof ETagAware)) {
                    throw new UnsupportedOperationException("when supportsETags() returns true, the input type I must extend ETagAware");
                }

                // A stored ETag is set on the input; when none is stored, the input keeps whatever
                // ETag it already has.
                internalTasks = internalTasks.flatMap(new Function<I, Single<? extends I>>() {
                    @Override
                    public Single<? extends I> apply(final I input) throws Exception {
                        return
                                fetchETagFromLocalStorage(input, repository)
                                        .map(new Function<String, I>() {
                                            @Override
                                            public I apply(String eTag) throws Exception {
                                                ((ETagAware)input).setETag(eTag);

                                                return input;
                                            }
                                        })
                                        .toSingle(input);
                    }
                });
            }

            return internalTasks;
        }

        /**
         * Default rethrows; overrides may substitute a result, for example from local storage, but
         * the repository is null on the server-only path.
         */
        protected Single<? extends R> handleServiceError(Throwable exception, I originalModel, LocalMedicalBusinessRepository repository) {
            return Single.error(exception);
        }

        /**
         * Default rethrows; an override can return a replacement input to let the fetch continue.
         */
        protected Single<? extends I> handlePreFetchTaskError(Throwable error, I originalModel, LocalMedicalBusinessRepository repository) {
            return Single.error(error);
        }

        protected Completable writeDataToLocalStorage(I originalModel, R result, LocalMedicalBusinessRepository repository) {
            return Completable.complete();
        }

        /**
         * Default treats an unchanged resource as already stored locally and reads it from there.
         */
        protected Single<? extends R> handleResourceNotModified(I originalModel, LocalMedicalBusinessRepository repository) {
            return fetchDataFromLocalStorage(originalModel, repository);
        }

        /**
         * Default rethrows the ResourceNotFound error unchanged.
         */
        protected Single<? extends R> handleResourceNotFound(Throwable exception, I originalModel, LocalMedicalBusinessRepository repository) {
            return Single.error(exception);
        }

        /**
         * Read only when supportsETags() is true; the default null clears the input's ETag.
         */
        protected String getETagFromOutputBundle(Bundle output) {
            return null;
        }

        protected boolean preFetchRefreshResourceRequired(I input) {
            return false;
        }

        protected boolean preFetchRequiresURIUpdates(I input) {
            return false;
        }

        /**
         * Helpers used by the single-model-input subclasses: URI updates when the URI is a URN,
         * refresh whenever the input is an IModel.Default.
         */
        protected final boolean preFetchRequiresURIUpdatesHelper(IModel inputModel) {
            return Utils.isURNURI(inputModel.getURI());
        }

        protected final boolean preFetchRefreshResourceRequiredHelper(IModel inputModel) {
            return inputModel instanceof IModel.Default;
        }

        protected Single<? extends I> preFetchUpdateURIs(I input, LocalMedicalBusinessRepository repository) {
            return Single.just(input);
        }

        protected Single<? extends I> preFetchRefreshModel(I input, APIClientService clientService) {
            return Single.just(input);
        }

        /**
         * Builds the Resource synchronously and turns any exception into an error Single, then
         * runs RefreshResourceOperation and passes the refreshed Resource with the original input
         * to the converter.
         */
        protected final Single<? extends I> preFetchRefreshModelHelper(final I input, BiFunction<I, APIClient, Resource> getResourceForInputFunction, final BiFunction<Resource, I, I> convertRefreshedResourceToModelinputFunction) {
            final Resource resource;
            try {
                resource = getResourceForInputFunction.apply(input, clientService.getClient());
            } catch (Exception exception) {
                return Single.error(exception);
            }

            return clientService
                    .performOperationSingle(
                            RefreshResourceOperation.class,
                            RefreshResourceOperation.prepareInput(resource))
                    .map(new Function<Bundle, I>() {
                        @Override
                        public I apply(Bundle outputBundle) throws Exception {
                            Resource refreshedResource =
                                    RefreshResourceOperation.getResource(outputBundle, clientService.getClient());

                            return convertRefreshedResourceToModelinputFunction.apply(refreshedResource, input);
                        }
                    });
        }

        /**
         * Must be overridden when local storage is supported; otherwise returns getEmptyResult(),
         * which the local-only path uses when the subclass adds nothing.
         */
        protected Single<? extends R> fetchDataFromLocalStorage(I originalModel, LocalMedicalBusinessRepository repository) {
            if (supportsLocalStorage()) {
                throw new UnsupportedOperationException("fetchDataFromLocalStorage() must be implemented when supportsLocalOperation() returns true");
            }

            return Single.just(getEmptyResult());
        }

        /**
         * Empty by default, which leaves the input's ETag unchanged in preFetchTasks.
         */
        protected Maybe<String> fetchETagFromLocalStorage(I input, LocalMedicalBusinessRepository repository) {
            if (supportsETags()) {
                throw new UnsupportedOperationException("fetchETagFromLocalStorage() must be implemented when supportsETags() returns true");
            }

            return Maybe.empty();
        }

        /**
         * Called only when the input carries an ETag; the default does nothing.
         */
        protected Completable writeETagToLocalStorage(I originalModel, LocalMedicalBusinessRepository repository) {
            return Completable.complete();
        }

        /**
         * Subclasses needing asynchronous work to build the input can override this instead of
         * prepareInputBundle.
         */
        protected Single<Optional<Bundle>> prepareInputBundleSingle(I input, APIClient client) {
            return Single.just(Optional.fromNullable(prepareInputBundle(input, client)));
        }

        /**
         * Cache hits are cast to R2 without a check; the fallback Single is subscribed only on a
         * miss.
         */
        protected <R2 extends R> Single<R2> fetchFromCacheIfSupportedOrSingle(final I input, Single<R2> single) {
            if (supportsCache()) {
                return lookupResultInCache(input)
                        .map(new Function<R, R2>() {
                            @Override
                            public R2 apply(R r) throws Exception {
                                return (R2) r;
                            }
                        })
                        .switchIfEmpty(single);
            }

            return single;
        }
    }

    /**
     * Pairs a URI with an ETag slot, so fetches whose input is a URI can meet the ETagAware
     * requirement of preFetchTasks.
     */
    protected static class ETagAwareUriHolder extends ETagReceiver {
        public final Uri uri;

        public ETagAwareUriHolder(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * Same as ETagAwareUriHolder for any object.
     */
    protected static class ETagAwareObjectHolder<T> extends ETagReceiver {
        public final T object;

        public ETagAwareObjectHolder(T object) {
            this.object = object;
        }
    }

    /**
     * Minimal ETagAware storage; setETag returns this so calls can be chained.
     */
    protected static class ETagReceiver implements ETagAware {
        private String ETag;

        @Override
        public String getETag() {
            return ETag;
        }

        @Override
        public ETagReceiver setETag(String ETag) {
            this.ETag = ETag;

            return this;
        }
    }
}
