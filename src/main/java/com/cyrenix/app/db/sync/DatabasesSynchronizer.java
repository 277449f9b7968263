/*
 * Runs two request-driven pipelines: synchronization fetches the EHR metadata, EHR favorites and
 * prescriptions metadata assets and applies them locally, plus SNOMED database steps, while
 * extraction rebuilds those assets from local data and uploads them. Request methods push a
 * business and type list onto a PublishSubject that constructor-built pipelines consume one
 * request at a time, once the API client service reports a connection and the authenticated user
 * has a medical business. Stored ETags decide whether an incoming asset is applied; per-type
 * changed flags decide whether a local asset is uploaded. Two boolean flags and an event stream
 * report progress.
 */
package com.cyrenix.app.db.sync;

import android.net.Uri;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Synchronizer for the medical business assets.
 */
@Singleton
public class DatabasesSynchronizer {

    /**
     * Steps a synchronization request can name; a full synchronization runs them in this
     * declaration order, so EHR metadata, whose categories the keyed SNOMED step later reads, is
     * applied before that step, and SNOMED initialization runs before keyed updates.
     */
    public enum SynchronizationType {
        EHRMetadata,
        EHRFavorites,
        PrescriptionsMetadata,
        SNOMEDInitialization,
        SNOMEDKeyedSubhierarchyUpdates
    }

    /**
     * Identifies a unit of work in an Event by a free-form name and a Type; toString renders both,
     * which is how tasks appear in the verbose synchronization log.
     */
    public static class Task {
        public enum Type {
            MAIN,
            PATCH,
            INITIALIZATION,
            SYNC,
            MIGRATION,
            ASSET
        }

        public final String name;
        public final Type type;

        public Task(String name, Type type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "name='" + name + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Task for applying one incoming asset; the synchronization pipeline creates one per fetched
     * asset and uses it for both the START and END events around that asset's processing, so the
     * asset is reachable from those events.
     */
    public static class AssetTask extends Task {
        public final MedicalBusinessAsset<?> asset;

        public AssetTask(MedicalBusinessAsset<?> asset) {
            super("applyAsset", Type.ASSET);
            this.asset = asset;
        }
    }

    /**
     * One step in the synchronization event stream: a task, the phase reached and an optional
     * detail, which the pipeline sets to the asset type name for asset tasks.
     */
    public static class Event {
        public enum Phase {
            START,
            PROGRESS,
            END
        }

        /**
         * Factories for the three phases; only progress carries a detail, the other two leave it
         * null through the two-argument constructor.
         */
        public static Event startTask(Task task) {
            return new Event(task, Phase.START);
        }

        public static Event endTask(Task task) {
            return new Event(task, Phase.END);
        }

        public static Event progress(Task task, String detail) {
            return new Event(task, Phase.PROGRESS, detail);
        }

        /**
         * Shared events bracketing every synchronization request that passes the user gate,
         * emitted first and last even when the type list is empty or every step is skipped; their
         * task name is empty.
         */
        public static final Event MAIN_START = startTask(new Task("", Task.Type.MAIN));

        public static final Event MAIN_END = endTask(new Task("", Task.Type.MAIN));

        public final Task task;
        public final Phase phase;
        /**
         * Null for events built without a detail, including MAIN_START, MAIN_END and anything made
         * by startTask or endTask.
         */
        public final String detail;

        public Event(Task task, Phase phase) {
            this(task, phase, null);
        }

        public Event(Task task, Phase phase, String detail) {
            this.task = task;
            this.phase = phase;
            this.detail = detail;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "task=" + task +
                    ", phase=" + phase +
                    ", detail=" + detail +
                    '}';
        }
    }

    /**
     * Every SynchronizationType in declaration order, used as the step list of a full
     * synchronization.
     */
    private static final List<SynchronizationType> ALLTYPES =
            Arrays.asList(SynchronizationType.values());

    /**
     * The asset types a full extraction covers, in the order they are extracted and uploaded; the
     * extraction switch handles exactly these three and skips any other type.
     */
    private static final List<MedicalBusinessAsset.Type> ALLASSETTYPES = Arrays.asList(
            MedicalBusinessAsset.Type.EHRMetadata,
            MedicalBusinessAsset.Type.EHRFavorites,
            MedicalBusinessAsset.Type.PrescriptionsMetadata
    );

    /**
     * Synchronization requests as (recipient business, step list) pairs. A PublishSubject keeps no
     * backlog, so a request pushed while the pipeline is not subscribed, such as before the
     * service first reports a connection, is dropped; once subscribed, concatMapCompletable
     * buffers requests and runs them in arrival order.
     */
    private final PublishSubject<Pair<IMedicalBusiness, List<SynchronizationType>>> synchronizationRequests =
            PublishSubject.create();

    /**
     * Latest synchronization event; as a BehaviorSubject it holds the most recent event, so a new
     * subscriber receives the current one immediately.
     */
    private final BehaviorSubject<Event> events = BehaviorSubject.create();

    /**
     * True while a synchronization request that passed the user gate is running; it starts false
     * so waiters complete at once when nothing has run, and it is set to false again after every
     * request, including one skipped at the gate.
     */
    private final BehaviorSubject<Boolean> synchronizing = BehaviorSubject.createDefault(false);

    /**
     * Extraction requests as (source business, asset types) pairs; like synchronizationRequests, a
     * pair pushed while the extraction pipeline has no subscription is dropped.
     */
    private final PublishSubject<Pair<IMedicalBusiness, List<MedicalBusinessAsset.Type>>>
            assetExtractionRequests = PublishSubject.create();

    /**
     * Extraction counterpart of synchronizing, with the same start value and the same true/false
     * transitions around each request.
     */
    private final BehaviorSubject<Boolean> extractingAssets = BehaviorSubject.createDefault(false);

    private final FavoritesDataSource favoritesDataSource;

    private final MeasurableParametersDataSource measurableParametersDataSource;

    private final SNOMEDDatabase snomedDatabase;

    /**
     * Read during EHR metadata extraction to carry the stored asset's form settings into the
     * rebuilt asset.
     */
    private final SQLiteLocalMedicalBusinessRepository repository;

    /**
     * When inactive, this observable emits {@code false}.
     * <p>
     * When active, this observable emits {@code true}; when completed, it emits {@code false}.
     * </p>
     */
    public Observable<Boolean> extractingAssets() {
        // hide() exposes the flag read-only, so callers cannot push values into the subject.
        return extractingAssets.hide();
    }

    /**
     * Groups SNOMED concept IDs by category URI and hands them to the SNOMED database, with the
     * list of every category not enabled in preferences replaced by an empty one. The returned
     * stream never emits an event; the work happens as a side effect when it is subscribed, and a
     * failure reading categories or in the SNOMED call surfaces as an error.
     */
    public Observable<Event> initiateSNOMEDKeyedSubhierarchyUpdates(Uri recipientMedicalBusinessURI) {
        return measurableParametersDataSource.getAllCategoriesForSerialization(recipientMedicalBusinessURI)

                .flatMapObservable(categories -> {
                    // Keyed by the category URI string, so categories sharing a URI contribute to
                    // one list.
                    Map<String, List<String>> snomedConceptIds = new HashMap<>();

                    for(final EHRMetadataAsset.Category ehrMetadataCategory : categories) {

                        // Categories with a null or empty concept list get no key at all, so they
                        // are neither updated nor emptied below.
                        if ((ehrMetadataCategory.snomedConceptIds != null) && !ehrMetadataCategory.snomedConceptIds.isEmpty()) {

                            List<String> uris = snomedConceptIds.get(ehrMetadataCategory.uri.toString());

                            if (uris == null) {
                                uris = new ArrayList<>();

                                snomedConceptIds.put(ehrMetadataCategory.uri.toString(), uris);
                            }

                            // addAll keeps duplicates: two categories with the same URI and lists
                            // [c1] and [c1, c2] yield [c1, c1, c2] under that key.
                            uris.addAll(ehrMetadataCategory.snomedConceptIds);
                        }
                    }

                    // No category has concepts: return before reading preferences or calling the
                    // SNOMED database.
                    if (snomedConceptIds.isEmpty()) {
                        return Observable.empty();
                    }

                    // Category URIs the user enabled for SNOMED concepts, compared by string
                    // against the map keys.
                    final List<String> selectedCategories = PadPreferencesHelper.getCategoriesWithSNOMEDConceptsEnabled(recipientMedicalBusinessURI);

                    // Replacing the value of an existing key is not a structural change, so
                    // calling put while iterating keySet does not throw
                    // ConcurrentModificationException. Example: A -> [c1, c2], B -> [c3] with only
                    // A enabled gives A -> [c1, c2], B -> [].
                    for(final String category : snomedConceptIds.keySet()) {

                        if (!selectedCategories.contains(category)) {
                            // The empty list is immutable; nothing appends to the map's lists
                            // after this loop.
                            snomedConceptIds.put(category, Collections.<String>emptyList());
                        }
                    }

                    // Called for its effect only; nothing from it is turned into events.
                    snomedDatabase.initiateKeyedSubhierarchyUpdates(snomedConceptIds,
                            recipientMedicalBusinessURI);

                    return Observable.empty();
                });
    }

    /**
     * Varargs convenience; with no types the request still passes through the pipeline but
     * extracts nothing, only toggling extractingAssets true then false.
     */
    public void requestAssetExtraction(IMedicalBusiness sourceMedicalBusiness,
                                       MedicalBusinessAsset.Type ...types) {

        requestAssetExtraction(sourceMedicalBusiness, Arrays.asList(types));
    }

    /**
     * Extracts the three types in ALLASSETTYPES; each is still skipped unless its
     * changed-since-last-sync flag is set.
     */
    public void requestFullAssetExtraction(IMedicalBusiness sourceMedicalBusiness) {

        requestAssetExtraction(sourceMedicalBusiness, ALLASSETTYPES);
    }

    /**
     * Runs every SynchronizationType, in declaration order, against the business that
     * Utils.defaultValue picks from this argument and the authenticated user's business.
     */
    public void requestFullSynchronization(IMedicalBusiness recipientMedicalBusiness) {
        requestSynchronization(recipientMedicalBusiness, ALLTYPES);
    }

    /**
     * With no types the request still runs, emitting only MAIN_START then MAIN_END while
     * synchronizing goes true then false.
     */
    public void requestSynchronization(IMedicalBusiness recipientMedicalBusiness, SynchronizationType ...types) {
        requestSynchronization(recipientMedicalBusiness, Arrays.asList(types));
    }

    /**
     * When inactive, this observable emits {@code false}.
     * <p>
     * When active, this observable emits {@code true}; when completed, it emits {@code false}.
     * </p>
     */
    public Observable<Boolean> synchronizing() {
        // hide() keeps the subject's onNext out of callers' reach.
        return synchronizing.hide();
    }

    /**
     * Completes on the first false the flag holds or later emits; the BehaviorSubject replays its
     * current value, so this completes at once when idle. The flag drops to false after each
     * request, so the wait can end between two queued requests.
     */
    public Completable waitUntilNotExtractingAssets() {

        return extractingAssets
                .filter(RxUtils.PREDICATE_FALSE)
                .take(1)
                .ignoreElements();
    }

    /**
     * Same mechanism for the synchronizing flag: immediate when idle, otherwise on the next false,
     * which comes at the end of the current request even if others are queued behind it.
     */
    public Completable waitUntilNotSynchronizing() {

        return synchronizing
                .filter(RxUtils.PREDICATE_FALSE)
                .take(1)
                .ignoreElements();
    }

    /**
     * Built by the injector; the constructor wires and subscribes both pipelines, so requests can
     * be served as soon as the service connects. Only the data sources and repository are kept in
     * fields; the other dependencies are captured by the pipeline lambdas.
     */
    @Inject
    DatabasesSynchronizer(CyreNixApplication application,
                          APIClientService apiClientService,
                          MedicalBusinessService medicalBusinessService,
                          MedicationsDatabaseProvider medicationsDatabaseProvider,
                          FavoritesDataSource favoritesDataSource,
                          MeasurableParametersDataSource measurableParametersDataSource,
                          SNOMEDDatabase snomedDatabase,
                          SQLiteLocalMedicalBusinessRepository repository,
                          CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {

        this.favoritesDataSource = favoritesDataSource;
        this.measurableParametersDataSource = measurableParametersDataSource;
        this.snomedDatabase = snomedDatabase;
        this.repository = repository;

        // One thread shared by both pipelines: each request is delivered on it via observeOn, so
        // request handling starts there, while inner stages such as the io hop in
        // extractMedicalBusinessAssetIfChanged may continue on other threads.
        final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

        // process synchronization requests only while the service is connected, using the medications database of the current country
        application.observables.environment()
                .map(environment -> medicationsDatabaseProvider.provideDatabase(environment.country).database())
                .switchMap(databaseMaybe ->
                        apiClientService.observables.serviceConnectedDistinct()
                                .flatMap(aBoolean ->
                                        aBoolean ? Observable.just(databaseMaybe) : Observable.empty()))
                .switchMapCompletable(databaseMaybe ->
                        synchronizationRequests
                                .observeOn(scheduler)
                                .concatMapCompletable(request ->
                                        application.observables.authenticatedUserOnce()
                                                .flatMap(person -> person.getMedicalBusiness() == null ? Maybe.<IPerson>empty() :
                                                        Maybe.just(person))
                                                .doOnSuccess(new Consumer<IPerson>() {
                                                    // Reached only when authenticatedUserOnce yields a
                                                    // person with a medical business; otherwise the
                                                    // Maybe is empty, this never runs and the request
                                                    // completes without any work or events.
                                                    @Override
                                                    public void accept(IPerson person) {
                                                        synchronizing.onNext(true);
                                                    }
                                                })
                                                .flatMapCompletable(person -> {
                                                    // obtain IDs
                                                    final IMedicalBusiness recipientMedicalBusiness =
                                                            Utils.defaultValue(
                                                                    request.getValue0(),
                                                                    person.getMedicalBusiness());

                                                    // Steps run in list order; a step listed twice runs
                                                    // twice, though an asset whose ETag was just saved
                                                    // is then skipped.
                                                    final List<SynchronizationType> synchronizationTypes = request.getValue1();

                                                    // Both URIs are passed to the processing methods;
                                                    // the favorites and prescriptions steps also use the
                                                    // person URI.
                                                    final Uri recipientMedicalBusinessURI = recipientMedicalBusiness.getURI();
                                                    final Uri recipientPersonURI = person.getURI();

                                                    // concatMap runs each step to completion before
                                                    // subscribing the next, so a slow asset delays later
                                                    // steps but never overlaps them.
                                                    return Observable.fromIterable(synchronizationTypes)
                                                            .concatMap(synchronizationType -> {
                                                                // Each asset case follows one shape: fetch from the
                                                                // cache container, log and drop fetch errors, skip
                                                                // assets without an ETag, then process with errors
                                                                // logged and swallowed, bracketed by START and END
                                                                // events. One failing step therefore never aborts
                                                                // the remaining steps or the request.
                                                                switch(synchronizationType) {
                                                                    case EHRMetadata:
                                                                        // Converted to an Observable so the error handler
                                                                        // and flatMap below operate on the fetched asset as
                                                                        // a stream.
                                                                        return cachedMedicalBusinessDataContainer
                                                                                .getEHRMetadataAsset(recipientMedicalBusiness)
                                                                                .toObservable()
                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends EHRMetadataAsset>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends EHRMetadataAsset> apply(Throwable throwable) {
                                                                                        Log.w("cyrenix.log.sync",
                                                                                                "an error occurred while fetching the EHR metadata asset",
                                                                                                throwable);

                                                                                        // An empty stream skips this asset entirely,
                                                                                        // including its START and END events, because the
                                                                                        // flatMap below is never invoked.
                                                                                        return Observable.empty();
                                                                                    }
                                                                                })
                                                                                .flatMap(new Function<EHRMetadataAsset, ObservableSource<? extends Event>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends Event> apply(final EHRMetadataAsset asset) {

                                                                                        // One task instance is shared by this asset's START
                                                                                        // and END events.
                                                                                        final AssetTask task = new AssetTask(asset);

                                                                                        // An asset without an ETag is treated as empty: only
                                                                                        // a warning is logged on completion, and no START or
                                                                                        // END event is emitted.
                                                                                        if (asset.getETag() == null) {
                                                                                            return Observable.<Event>empty()
                                                                                                    .doOnComplete(new Action() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Log.w("cyrenix.log.sync",
                                                                                                                    "the EHR metadata asset for this medical business is empty");
                                                                                                        }
                                                                                                    });
                                                                                        }

                                                                                        // Processing errors are swallowed inside the
                                                                                        // START/END bracket, so END still follows a failure;
                                                                                        // START and END are also emitted when processing is
                                                                                        // skipped because the ETag is already stored.
                                                                                        return processEHRMetadataAsset(asset, recipientMedicalBusinessURI)
                                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Event>>() {
                                                                                                    @Override
                                                                                                    public ObservableSource<? extends Event> apply(Throwable throwable) {
                                                                                                        Log.w("cyrenix.log.sync",
                                                                                                                "an error occurred while processing the EHR metadata asset",
                                                                                                                throwable);

                                                                                                        return Observable.empty();
                                                                                                    }
                                                                                                })
                                                                                                .startWith(Observable.just(new Event(task, Event.Phase.START, asset.getType().toString())))
                                                                                                .concatWith(Observable.just(new Event(task, Event.Phase.END, asset.getType().toString())));
                                                                                    }
                                                                                });

                                                                    // Same shape as EHR metadata; processing also takes
                                                                    // the person URI for syncing note favorites.
                                                                    case EHRFavorites:
                                                                        return cachedMedicalBusinessDataContainer
                                                                                .getEHRFavoritesAsset(recipientMedicalBusiness)
                                                                                .toObservable()
                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends EHRFavoritesAsset>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends EHRFavoritesAsset> apply(Throwable throwable) {
                                                                                        Log.w("cyrenix.log.sync",
                                                                                                "an error occurred while fetching the EHR favorites asset",
                                                                                                throwable);

                                                                                        return Observable.empty();
                                                                                    }
                                                                                })
                                                                                .flatMap(new Function<EHRFavoritesAsset, ObservableSource<? extends Event>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends Event> apply(final EHRFavoritesAsset asset) {

                                                                                        final AssetTask task = new AssetTask(asset);

                                                                                        if (asset.getETag() == null) {
                                                                                            return Observable.<Event>empty()
                                                                                                    .doOnComplete(new Action() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Log.w("cyrenix.log.sync",
                                                                                                                    "the EHR favorites asset for this medical business is empty");
                                                                                                        }
                                                                                                    });
                                                                                        }

                                                                                        // Merging and syncing happen in
                                                                                        // processEHRFavoritesAsset; the favorites ETag is
                                                                                        // saved only when that completes.
                                                                                        return processEHRFavoritesAsset(asset, recipientMedicalBusinessURI, recipientPersonURI)
                                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Event>>() {
                                                                                                    @Override
                                                                                                    public ObservableSource<? extends Event> apply(Throwable throwable) {
                                                                                                        Log.w("cyrenix.log.sync",
                                                                                                                "an error occurred while processing the EHR favorites asset",
                                                                                                                throwable);

                                                                                                        return Observable.empty();
                                                                                                    }
                                                                                                })
                                                                                                .startWith(Observable.just(new Event(task, Event.Phase.START, asset.getType().toString())))
                                                                                                .concatWith(Observable.just(new Event(task, Event.Phase.END, asset.getType().toString())));
                                                                                    }
                                                                                });

                                                                    // Same shape, but processing also needs the
                                                                    // medications database for the current environment's
                                                                    // country, captured when this request subscription
                                                                    // was created.
                                                                    case PrescriptionsMetadata:
                                                                        return cachedMedicalBusinessDataContainer
                                                                                .getPrescriptionsMetadataAsset(recipientMedicalBusiness)
                                                                                .toObservable()
                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PrescriptionsMetadataAsset>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends PrescriptionsMetadataAsset> apply(Throwable throwable) {
                                                                                        Log.w("cyrenix.log.sync",
                                                                                                "an error occurred while fetching the prescriptions metadata asset",
                                                                                                throwable);

                                                                                        return Observable.empty();
                                                                                    }
                                                                                })
                                                                                .flatMap(new Function<PrescriptionsMetadataAsset, ObservableSource<? extends Event>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends Event> apply(final PrescriptionsMetadataAsset asset) {

                                                                                        final AssetTask task = new AssetTask(asset);

                                                                                        if (asset.getETag() == null) {
                                                                                            return Observable.<Event>empty()
                                                                                                    .doOnComplete(new Action() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Log.w("cyrenix.log.sync",
                                                                                                                    "the prescriptions metadata asset for this medical business is empty");
                                                                                                        }
                                                                                                    });
                                                                                        }

                                                                                        // When databaseMaybe is empty, the fallback logs a
                                                                                        // warning and stays empty, so nothing is processed,
                                                                                        // yet START and END are still emitted around the
                                                                                        // empty result.
                                                                                        return databaseMaybe
                                                                                                .switchIfEmpty(Maybe.<MedicationsDatabase>empty().doOnComplete(new Action() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        Log.w("cyrenix.log.sync",
                                                                                                                "medications database is unavailable; the prescriptions metadata asset cannot be synced");
                                                                                                    }
                                                                                                }))
                                                                                                .flatMapObservable(new Function<MedicationsDatabase, ObservableSource<? extends Event>>() {
                                                                                                    @Override
                                                                                                    public ObservableSource<? extends Event> apply(MedicationsDatabase database) {
                                                                                                        return processPrescriptionsMetadataAsset(asset, recipientMedicalBusinessURI, recipientPersonURI, database);
                                                                                                    }
                                                                                                })
                                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Event>>() {
                                                                                                    @Override
                                                                                                    public ObservableSource<? extends Event> apply(Throwable throwable) {
                                                                                                        Log.w("cyrenix.log.sync",
                                                                                                                "an error occurred while processing the prescriptions metadata asset",
                                                                                                                throwable);

                                                                                                        return Observable.empty();
                                                                                                    }
                                                                                                })
                                                                                                .startWith(Observable.just(new Event(task, Event.Phase.START, asset.getType().toString())))
                                                                                                .concatWith(Observable.just(new Event(task, Event.Phase.END, asset.getType().toString())));
                                                                                    }
                                                                                });

                                                                    // SNOMED initialization emits the database's own
                                                                    // events directly, without an AssetTask START/END
                                                                    // bracket; an error is logged and ends this step
                                                                    // only.
                                                                    case SNOMEDInitialization:
                                                                        return snomedDatabase.prepareForFirstUse()
                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Event>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends Event> apply(Throwable throwable) {
                                                                                        Log.w("cyrenix.log.sync",
                                                                                                "an error occurred while preparing the SNOMED database for first use",
                                                                                                throwable);

                                                                                        return Observable.empty();
                                                                                    }
                                                                                });

                                                                    // This step's stream is always empty, so it adds no
                                                                    // events; errors, including ones thrown by the
                                                                    // SNOMED call, are logged and swallowed.
                                                                    case SNOMEDKeyedSubhierarchyUpdates:
                                                                        return initiateSNOMEDKeyedSubhierarchyUpdates(recipientMedicalBusinessURI)
                                                                                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Event>>() {
                                                                                    @Override
                                                                                    public ObservableSource<? extends Event> apply(Throwable throwable) {
                                                                                        Log.w("cyrenix.log.sync",
                                                                                                "an error occurred while initiating SNOMED keyed hierarchy updates",
                                                                                                throwable);

                                                                                        return Observable.empty();
                                                                                    }
                                                                                });
                                                                }

                                                                // Every enum constant returns inside the switch;
                                                                // this return only satisfies the compiler's
                                                                // requirement that the lambda return on all paths.
                                                                return Observable.empty();
                                                            })
                                                            .startWith(Observable.just(Event.MAIN_START))
                                                            .concatWith(Observable.just(Event.MAIN_END))
                                                            .doOnNext(new Consumer<Event>() {
                                                                @Override
                                                                public void accept(Event event) throws Exception {
                                                                    // Every event, including MAIN_START and MAIN_END,
                                                                    // becomes the subject's current value before being
                                                                    // logged.
                                                                    events.onNext(event);
                                                                    Log.v("cyrenix.log.sync", "synchronization event: " + event);
                                                                }
                                                            })
                                                            .ignoreElements();

                                                })
                                                .doOnComplete(new Action() {
                                                    @Override
                                                    public void run() {
                                                        // Emits false even for a request skipped at the user
                                                        // gate, where true was never emitted.
                                                        synchronizing.onNext(false);
                                                    }
                                                })
                                                .doOnDispose(new Action() {
                                                    @Override
                                                    public void run() {
                                                        // switchMapCompletable disposes the running request
                                                        // when its upstream emits again, which happens on
                                                        // each true from serviceConnectedDistinct under the
                                                        // current environment; without this action the flag
                                                        // would stay true after the interrupted request. A
                                                        // false maps to an empty stream, so it emits nothing
                                                        // and leaves the current subscription in place.
                                                        synchronizing.onNext(false);
                                                    }
                                                }))).subscribe();

        // subscribe ONLY when the service is connected
        apiClientService.observables.serviceConnectedDistinct()
                .flatMapMaybe(new Function<Boolean, MaybeSource<? extends Object>>() {
                    @Override
                    public MaybeSource<? extends Object> apply(Boolean aBoolean) {

                        // Only a true lets a signal through; each one replaces the extraction
                        // request subscription, disposing any running request, while a false
                        // passes nothing and so leaves the existing subscription in place.
                        return aBoolean ? Maybe.just(RxUtils.SIGNAL) : Maybe.empty();
                    }
                })
                .switchMapCompletable(new Function<Object, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Object ignored) {
                        // Requests arrive on the shared single thread and concatMapCompletable
                        // runs them strictly one after another, buffering any that come in
                        // meanwhile.
                        return assetExtractionRequests
                                .observeOn(scheduler)
                                .concatMapCompletable(new Function<Pair<IMedicalBusiness, List<MedicalBusinessAsset.Type>>, CompletableSource>() {
                                    @Override
                                    public CompletableSource apply(final Pair<IMedicalBusiness, List<MedicalBusinessAsset.Type>> request) {

                                        return application.observables.authenticatedUserOnce()
                                                .flatMap(new Function<IPerson, MaybeSource<? extends Object>>() {
                                                    @Override
                                                    public MaybeSource<? extends Object> apply(IPerson person) throws Exception {
                                                        // Only gates the request: the person is checked
                                                        // here, but the fallback business below comes from
                                                        // the application rather than from this person.
                                                        return person.getMedicalBusiness() == null ? Maybe.empty() :
                                                                Maybe.just(RxUtils.SIGNAL);
                                                    }
                                                })
                                                .doOnSuccess(new Consumer<Object>() {
                                                    @Override
                                                    public void accept(Object ignored) {
                                                        // Set only after the gate passes, so a request from
                                                        // a user without a medical business leaves the flag
                                                        // false.
                                                        extractingAssets.onNext(true);
                                                    }
                                                })
                                                .flatMapCompletable(new Function<Object, CompletableSource>() {
                                                    @Override
                                                    public CompletableSource apply(Object ignored) {

                                                        // Utils.defaultValue chooses between the requested
                                                        // business and the authenticated user's business
                                                        // held by the application.
                                                        final IMedicalBusiness sourceMedicalBusiness =
                                                                Utils.defaultValue(
                                                                        request.getValue0(),
                                                                        application.getAuthenticatedUserMedicalBusiness());

                                                        final Uri sourceMedicalBusinessURI = sourceMedicalBusiness.getURI();

                                                        // Types are extracted and uploaded in list order,
                                                        // one at a time; each type's errors are completed
                                                        // away below, so later types still run.
                                                        return Observable.fromIterable(request.getValue1())
                                                                .concatMapCompletable(new Function<MedicalBusinessAsset.Type, CompletableSource>() {
                                                                    @Override
                                                                    public CompletableSource apply(MedicalBusinessAsset.Type type) {
                                                                        // Stays empty when the type is unchanged since last
                                                                        // sync, when building fails, or for a type the
                                                                        // switch does not handle.
                                                                        final Maybe<? extends MedicalBusinessAsset<?>> extractAssetMaybe;

                                                                        switch (type) {
                                                                            case EHRMetadata:
                                                                                // EHR metadata has its own builder because it also
                                                                                // reads the stored asset and preference data.
                                                                                extractAssetMaybe = extractEHRMetadataAssetIfChanged(sourceMedicalBusinessURI);
                                                                                break;

                                                                            case PrescriptionsMetadata:
                                                                                // Method references adapt the builders to the
                                                                                // Function<Uri, Single<T>> the generic helper
                                                                                // expects.
                                                                                extractAssetMaybe = extractMedicalBusinessAssetIfChanged(
                                                                                        MedicalBusinessAsset.Type.PrescriptionsMetadata,
                                                                                        DatabasesSynchronizer.this::buildPrescriptionsMetadataAsset,
                                                                                        sourceMedicalBusinessURI);
                                                                                break;

                                                                            case EHRFavorites:
                                                                                extractAssetMaybe = extractMedicalBusinessAssetIfChanged(
                                                                                        MedicalBusinessAsset.Type.EHRFavorites,
                                                                                        DatabasesSynchronizer.this::buildEHRFavoritesAsset,
                                                                                        sourceMedicalBusinessURI);
                                                                                break;

                                                                            default:
                                                                                // Any other asset type is not extracted; the request
                                                                                // moves on to its next type without uploading.
                                                                                extractAssetMaybe = Maybe.empty();
                                                                        }

                                                                        // A build error is logged and then completed away,
                                                                        // so no upload is attempted and the changed flag
                                                                        // stays set.
                                                                        return extractAssetMaybe
                                                                                .doOnError(new Consumer<Throwable>() {
                                                                                    @Override
                                                                                    public void accept(Throwable throwable) {
                                                                                        Log.e("cyrenix.log.sync",
                                                                                                "asset extraction: failed to build " + type.toString(),
                                                                                                throwable);
                                                                                    }
                                                                                })
                                                                                .onErrorComplete()
                                                                                .doOnSuccess(new Consumer<MedicalBusinessAsset<?>>() {
                                                                                    @Override
                                                                                    public void accept(MedicalBusinessAsset<?> asset) {
                                                                                        // Logged only when a changed asset was built, just
                                                                                        // before uploading it.
                                                                                        Log.v("cyrenix.log.sync",
                                                                                                "asset extraction: updating asset " + asset.getType().toString());
                                                                                    }
                                                                                })
                                                                                .flatMapCompletable(new Function<MedicalBusinessAsset<?>, CompletableSource>() {
                                                                                    @Override
                                                                                    public CompletableSource apply(final MedicalBusinessAsset<?> asset) {
                                                                                        // Uploads to the same source business the asset was
                                                                                        // built from.
                                                                                        return medicalBusinessService.updateMedicalBusinessAsset(
                                                                                                sourceMedicalBusinessURI, asset)
                                                                                                .doOnComplete(new Action() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        Log.v("cyrenix.log.sync",
                                                                                                                "asset extraction: successfully updated " + asset.getType().toString());

                                                                                                        // Clearing the changed flag only after a successful
                                                                                                        // upload means a failed upload leaves it set, so the
                                                                                                        // next extraction request builds and uploads that
                                                                                                        // type again.
                                                                                                        PadPreferencesHelper.resetMedicalBusinessAssetUpdatedSinceLastSync(
                                                                                                                sourceMedicalBusinessURI, asset.getType());
                                                                                                    }
                                                                                                })
                                                                                                .doOnError(new Consumer<Throwable>() {
                                                                                                    @Override
                                                                                                    public void accept(Throwable throwable) {
                                                                                                        // Upload errors are logged and completed away so the
                                                                                                        // remaining types in the request still run.
                                                                                                        Log.e("cyrenix.log.sync",
                                                                                                                "asset extraction: failed to update " + asset.getType().toString(),
                                                                                                                throwable);
                                                                                                    }
                                                                                                })
                                                                                                .onErrorComplete();
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                    }
                                                })
                                                .doOnComplete(new Action() {
                                                    @Override
                                                    public void run() {
                                                        // Runs after all types finish, or at once when the
                                                        // gate skipped the request.
                                                        extractingAssets.onNext(false);
                                                    }
                                                })
                                                .doOnDispose(new Action() {
                                                    @Override
                                                    public void run() {
                                                        // Resets the flag when a new connected signal
                                                        // replaces the request subscription and disposes
                                                        // this running request.
                                                        extractingAssets.onNext(false);
                                                    }
                                                });
                                    }
                                });
                    }
                }).subscribe();
    }

    /**
     * Builds the EHR favorites asset from the note favorites stored for the business; used both
     * for extraction and as the local side of the merge when syncing favorites.
     */
    private Single<EHRFavoritesAsset> buildEHRFavoritesAsset(Uri sourceMedicalBusinessURI) {
        return measurableParametersDataSource.getAllNoteFavoritesForSerialization(sourceMedicalBusinessURI)
                .map(new Function<List<NoteFavorite>, EHRFavoritesAsset>() {
                    @Override
                    public EHRFavoritesAsset apply(List<NoteFavorite> favorites) throws Exception {
                        return new EHRFavoritesAsset.Builder()
                                .setNotesFavorites(favorites)
                                .build();
                    }
                });
    }

    /**
     * Builds the prescriptions metadata asset by zipping two reads: a pair of live and deleted
     * favorites, and the signa instructions. Used for extraction and as the local side of the
     * merge during synchronization.
     */
    private Single<PrescriptionsMetadataAsset> buildPrescriptionsMetadataAsset(final Uri sourceMedicalBusinessURI) {
        return Single.zip(
                favoritesDataSource.getAllFavoritesForSerialization(sourceMedicalBusinessURI),
                favoritesDataSource.getAllSignaInstructionsForSerialization(sourceMedicalBusinessURI),
                new BiFunction<Pair<List<FavoritesDataSource.Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>, List<SignaInstruction>, PrescriptionsMetadataAsset>() {
                    @Override
                    public PrescriptionsMetadataAsset apply(Pair<List<FavoritesDataSource.Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>> favorites, List<SignaInstruction> signaInstructions) {

                        final PrescriptionsMetadataAsset.Builder assetBuilder = new PrescriptionsMetadataAsset.Builder();

                        // Preference data is copied into the builder before any favorites or signa
                        // instructions are added.
                        PadPreferencesHelper.extractPrescriptionsMetadataAssetData(sourceMedicalBusinessURI, assetBuilder);

                        // The live favorites list is iterated without a check and so is expected
                        // non-null; the deleted list below may be null and is then skipped.
                        for (final FavoritesDataSource.Favorite prescriptionFavorite : favorites.getValue0()) {
                            assetBuilder.addPrescriptionFavorite(prescriptionFavorite);
                        }

                        if (favorites.getValue1() != null) {

                            for (final PrescriptionsMetadataAsset.DeletedFavorite deletedPrescriptionFavorite : favorites.getValue1()) {
                                assetBuilder.addDeletedFavorite(deletedPrescriptionFavorite);
                            }
                        }

                        // Signa instructions are added last, in the order the data source returned
                        // them.
                        for (final SignaInstruction signaInstruction : signaInstructions) {
                            assetBuilder.addSignaInstruction(signaInstruction);
                        }

                        return assetBuilder.build();
                    }
                });
    }

    /**
     * Rebuilds EHR metadata from current categories, parameter definitions and tag sequences,
     * keeps the forms and simple-form setting of the stored asset, then adds preference data; all
     * of this runs only if the EHR metadata changed flag is set.
     */
    private Maybe<EHRMetadataAsset> extractEHRMetadataAssetIfChanged(final Uri sourceMedicalBusinessURI) {
        return extractMedicalBusinessAssetIfChanged(
                MedicalBusinessAsset.Type.EHRMetadata,
                new Function<Uri, Single<EHRMetadataAsset>>() {
                    @Override
                    public Single<EHRMetadataAsset> apply(final Uri medicalBusinessURI) {
                        // Single.zip subscribes all four reads and combines them once each has
                        // succeeded; any failure fails the whole build.
                        return Single.zip(
                                measurableParametersDataSource.getAllCategoriesForSerialization(medicalBusinessURI),
                                measurableParametersDataSource.getAllDefinitionsForSerialization(medicalBusinessURI),
                                measurableParametersDataSource.getAllDefinitionTagSequencesForSerialization(medicalBusinessURI),
                                repository.fetchMedicalBusinessAsset(medicalBusinessURI, EHRMetadataAsset.class, true)
                                        .toSingle(EHRMetadataAsset.EMPTY),
                                new Function4<List<EHRMetadataAsset.Category>, List<MeasurableParametersDataSource.Definition>, Map<String, List<EHRMetadataAsset.TagAndSequence>>, EHRMetadataAsset, EHRMetadataAsset.Builder>() {
                                    @Override
                                    public EHRMetadataAsset.Builder apply(List<EHRMetadataAsset.Category> categories,
                                                                          List<MeasurableParametersDataSource.Definition> parameterDefinitions,
                                                                          Map<String, List<EHRMetadataAsset.TagAndSequence>> definitionTagSequences,
                                                                          EHRMetadataAsset existingEHRMetadataAsset) {

                                        // Forms and the simple-form flag are not read from the
                                        // local data sources, so they are copied from the stored
                                        // asset into the rebuilt one.
                                        return new EHRMetadataAsset.Builder()
                                                .setCategories(categories)
                                                .setParameterDefinitions(parameterDefinitions)
                                                .setDefinitionTagSequences(definitionTagSequences)
                                                .setForms(existingEHRMetadataAsset.forms)
                                                .setUseSimpleFormForCategories(existingEHRMetadataAsset.useSimpleFormForCategories);
                                    }
                        }).map(new Function<EHRMetadataAsset.Builder, EHRMetadataAsset>() {
                                    @Override
                                    public EHRMetadataAsset apply(EHRMetadataAsset.Builder assetBuilder) {

                                        // Preference-held fields are filled into the builder after
                                        // the data-source fields and before build.
                                        PadPreferencesHelper.extractEHRMetadataAssetData(medicalBusinessURI, assetBuilder);

                                        return assetBuilder.build();
                                    }
                                });
                    }
                },
                sourceMedicalBusinessURI);
    }

    /**
     * Shared change check for extraction: reads the type's updated-since-last-sync flag and only
     * then calls the builder, so an unchanged asset is never built. The result is empty when
     * unchanged and carries the builder's error when building fails.
     */
    private <T extends MedicalBusinessAsset<T>> Maybe<T> extractMedicalBusinessAssetIfChanged(
                                                                      final MedicalBusinessAsset.Type type,
                                                                      final Function<Uri, Single<T>> assetBuilder,
                                                                      final Uri sourceMedicalBusinessURI) {

        // fromCallable reads the preference when subscribed, on the subscribing thread; the
        // following observeOn moves the decision and the build onto the io scheduler.
        return Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return PadPreferencesHelper.isMedicalBusinessAssetUpdatedSinceLastSync(sourceMedicalBusinessURI, type);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMapMaybe(new Function<Boolean, MaybeSource<T>>() {
                    @Override
                    public MaybeSource<T> apply(Boolean medicalBusinessAssetUpdatedSinceLastSync) {

                        // Unchanged since last sync: nothing is built or uploaded.
                        if (!medicalBusinessAssetUpdatedSinceLastSync) {
                            Log.i("cyrenix.log.sync", "asset " + type.toString() + " has NOT changed since last sync; it will NOT be extracted");

                            return Maybe.empty();
                        }

                        Log.i("cyrenix.log.sync", "asset " + type.toString() + " has changed since last sync; it will be extracted");

                        // Single.just(...).flatMap defers the builder call to subscription, so an
                        // exception the builder throws is delivered as an error of this Maybe
                        // rather than thrown here.
                        return Single.just(sourceMedicalBusinessURI)
                                .flatMap(assetBuilder)
                                .toMaybe();
                    }
                });
    }

    /**
     * Applies an incoming favorites asset when its ETag differs from the stored one: rebuilds the
     * local favorites asset, merges the incoming one into it, syncs the merged note favorites, and
     * stores the incoming ETag only after that completes. A failure leaves the old ETag, so the
     * next synchronization tries again.
     */
    private Observable<Event> processEHRFavoritesAsset(final EHRFavoritesAsset incomingEHRFavoritesAsset,
                                                       final Uri recipientMedicalBusinessURI,
                                                       final Uri recipientPersonURI) {

        // Read when this method is called, which is when the fetched asset reaches the pipeline;
        // the caller has already ensured the incoming ETag is non-null.
        final String localETag = PadPreferencesHelper.getMedicalBusinessAssetETag(recipientMedicalBusinessURI, MedicalBusinessAsset.Type.EHRFavorites);
        final String incomingETag = incomingEHRFavoritesAsset.getETag();

        // When the two ETags are equal as judged by Utils.areStringsEqual, nothing is applied and
        // no ETag is written.
        if (Utils.areStringsEqual(incomingETag, localETag, false, false, false)) {
            Log.i("cyrenix.log.sync", "incoming EHR Favorites asset ETag " + incomingETag +
                    " matches the locally stored value; the asset will not be synced");

            return Observable.empty();
        }

        Log.i("cyrenix.log.sync", "incoming EHR Favorites asset ETag " + incomingETag +
                " is different from the locally stored value " + localETag + "; the asset will be synced");

        // Rebuilt here so that mergeWith combines the current local note favorites with the
        // incoming ones.
        return buildEHRFavoritesAsset(recipientMedicalBusinessURI)
                .flatMapObservable(new Function<EHRFavoritesAsset, ObservableSource<? extends Event>>() {
                    @Override
                    public ObservableSource<? extends Event> apply(EHRFavoritesAsset localEHRFavoritesAsset) {
                        // mergeWith is called on the local asset with the incoming one as
                        // argument; the merged note favorites are what gets synced.
                        final EHRFavoritesAsset medicalBusinessAsset = localEHRFavoritesAsset.mergeWith(incomingEHRFavoritesAsset);

                        // Same value as the outer incomingETag; it is the one saved on completion.
                        final String incomingETag = incomingEHRFavoritesAsset.getETag();

                        // A null favorites list in the merged asset is synced as an empty list.
                        return measurableParametersDataSource.syncNoteFavorites(Utils.emptyListIfNull(medicalBusinessAsset.notesFavorites),
                                recipientMedicalBusinessURI,
                                recipientPersonURI)
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() {
                                        PadPreferencesHelper.saveMedicalBusinessAssetETag(recipientMedicalBusinessURI,
                                                MedicalBusinessAsset.Type.EHRFavorites,
                                                incomingETag);
                                    }
                                });
                    }
                });
    }

    /**
     * Applies an incoming EHR metadata asset directly, without merging with local data, when its
     * ETag differs from the stored one. The stored ETag is saved only after every write completes,
     * so any failure leaves the asset to be applied again on the next synchronization.
     */
    private Observable<Event> processEHRMetadataAsset(final EHRMetadataAsset incomingEHRMetadataAsset,
                                                       final Uri recipientMedicalBusinessURI) {

        final String localETag = PadPreferencesHelper.getMedicalBusinessAssetETag(recipientMedicalBusinessURI, MedicalBusinessAsset.Type.EHRMetadata);
        final String incomingETag = incomingEHRMetadataAsset.getETag();

        if (Utils.areStringsEqual(incomingETag, localETag, false, false, false)) {
            Log.i("cyrenix.log.sync", "incoming EHR Metadata asset ETag " + incomingETag +
                    " matches the locally stored value; the asset will not be synced");

            return Observable.empty();
        }

        Log.i("cyrenix.log.sync", "incoming EHR Metadata asset ETag " + incomingETag +
                " is different from the locally stored value " + localETag + "; the asset will be synced");

        // andThen subscribes the syncs only after the settings update completes, and concat runs
        // categories, definitions and tag sequences one after another; their events pass through
        // to the caller. Null lists and maps in the asset are synced as empty ones.
        return PadPreferencesHelper.updateSettingsFromEHRMetadataAsset(incomingEHRMetadataAsset, recipientMedicalBusinessURI)
                .andThen(Observable.concat(
                        measurableParametersDataSource.syncCategories(Utils.emptyListIfNull(incomingEHRMetadataAsset.categories),
                                recipientMedicalBusinessURI),

                        measurableParametersDataSource.syncDefinitions(Utils.emptyListIfNull(incomingEHRMetadataAsset.parameterDefinitions),
                                recipientMedicalBusinessURI),

                        measurableParametersDataSource.syncDefinitionTagSequences(Utils.emptyMapIfNull(incomingEHRMetadataAsset.definitionTagSequences),
                                recipientMedicalBusinessURI)))
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        PadPreferencesHelper.saveMedicalBusinessAssetETag(recipientMedicalBusinessURI,
                                MedicalBusinessAsset.Type.EHRMetadata,
                                incomingETag);
                    }
                });
    }

    /**
     * Applies an incoming prescriptions metadata asset when its ETag differs: rebuilds the local
     * asset, merges the incoming one into it, updates settings from the merged asset, then updates
     * favorites, using the medications database, and signa instructions. The incoming ETag is
     * stored only after all of that completes.
     */
    private Observable<Event> processPrescriptionsMetadataAsset(final PrescriptionsMetadataAsset incomingPrescriptionsMetadataAsset,
                                                                 final Uri recipientMedicalBusinessURI,
                                                                 final Uri recipientPersonURI,
                                                                 final MedicationsDatabase database) {

        final String localETag = PadPreferencesHelper.getMedicalBusinessAssetETag(recipientMedicalBusinessURI, MedicalBusinessAsset.Type.PrescriptionsMetadata);
        final String incomingETag = incomingPrescriptionsMetadataAsset.getETag();

        // Equal ETags, as judged by Utils.areStringsEqual, skip the asset; nothing is written.
        if (Utils.areStringsEqual(incomingETag, localETag, false, false, false)) {
            Log.i("cyrenix.log.sync", "incoming Prescriptions Metadata asset ETag " + incomingETag +
                    " matches the locally stored value; the asset will not be synced");

            return Observable.empty();
        }

        Log.i("cyrenix.log.sync", "incoming Prescriptions Metadata asset ETag " + incomingETag +
                " is different from the locally stored value " + localETag + "; the asset will be synced");

        return buildPrescriptionsMetadataAsset(recipientMedicalBusinessURI)
                .flatMapObservable(new Function<PrescriptionsMetadataAsset, ObservableSource<? extends Event>>() {
                    @Override
                    public ObservableSource<? extends Event> apply(PrescriptionsMetadataAsset localPrescriptionsMetadataAsset) {
                        // Unlike EHR metadata, settings here are updated from the merged asset,
                        // not from the incoming one.
                        final PrescriptionsMetadataAsset medicalBusinessAsset = localPrescriptionsMetadataAsset.mergeWith(incomingPrescriptionsMetadataAsset);

                        final String incomingETag = incomingPrescriptionsMetadataAsset.getETag();

                        // The settings update completes before favorites are touched, and signa
                        // instructions are updated only after favorites finish. Null favorites or
                        // signa lists become empty lists, while deletedFavorites is passed as it
                        // stands.
                        return PadPreferencesHelper.updateSettingsFromPrescriptionsMetadataAsset(medicalBusinessAsset, recipientMedicalBusinessURI)
                                .andThen(Observable.concat(
                                        favoritesDataSource.updateAllFavorites(Utils.emptyListIfNull(medicalBusinessAsset.prescriptionFavorites),
                                                medicalBusinessAsset.deletedFavorites,
                                                recipientMedicalBusinessURI,
                                                recipientPersonURI,
                                                database),

                                        favoritesDataSource.updateAllSignaInstructions(Utils.emptyListIfNull(medicalBusinessAsset.signaInstructions),
                                                recipientMedicalBusinessURI,
                                                recipientPersonURI)))
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() {
                                        PadPreferencesHelper.saveMedicalBusinessAssetETag(recipientMedicalBusinessURI,
                                                MedicalBusinessAsset.Type.PrescriptionsMetadata,
                                                incomingETag);
                                    }
                                });
                    }
                });
    }

    /**
     * The public varargs and full-extraction methods funnel into this; a null business is passed
     * along and handled by Utils.defaultValue in the pipeline.
     */
    private void requestAssetExtraction(IMedicalBusiness sourceMedicalBusiness,
                                        List<MedicalBusinessAsset.Type> types) {

        // onNext on a PublishSubject hands the pair straight to the extraction pipeline if it is
        // subscribed; the request is not retained otherwise.
        assetExtractionRequests.onNext(Pair.with(sourceMedicalBusiness, types));
    }

    /**
     * Single entry point for synchronization requests; a null business goes through to
     * Utils.defaultValue in the pipeline.
     */
    private void requestSynchronization(IMedicalBusiness recipientMedicalBusiness,
                                        List<SynchronizationType> synchronizationTypes) {

        // Returns immediately; the request runs later on the pipeline thread, and callers track it
        // through synchronizing() or waitUntilNotSynchronizing().
        synchronizationRequests.onNext(Pair.with(recipientMedicalBusiness, synchronizationTypes));
    }
}
