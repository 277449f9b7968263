/*
 * Keeps a medical business's local data in step with the backend and publishes the progress of
 * that work. The constructor wires two long-lived subscriptions. The first runs a repeating
 * sequence for each signed-in medical user while the API client service is connected: it pulls
 * incoming data in day-based intervals, then pushes queued outbound tasks, then refreshes document
 * gallery assets. The second maps the repository's outbound task counts onto two boolean
 * indicators. Callers watch or wait on the shared subjects: the sync stage, objects that finished
 * syncing, and the set of object URIs whose outbound tasks are still queued.
 */
package com.valvovex.apps.android.cyrenix.sync;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity;
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.APIClientServiceException;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.Service;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Singleton, so the subscriptions made in the constructor are made once and are never disposed;
 * they live as long as the instance.
 */
@Singleton
public class MedicalBusinessDataSynchronizer
{
    /**
     * Published each time an outbound task's synchronizer returns an object. It pairs the URI the
     * task was queued under with the object the synchronizer returned, so listeners can swap a
     * local copy for the synced one.
     */
    public static class ObjectSynchronizedEvent
    {
        /**
         * The object URI taken from the outbound task, not from the returned object;
         * observeOutboundSynchronizationUpdatesOnOptional matches listeners against this value.
         */
        public final Uri originalUri;
        /**
         * Whatever the synchronizer's Optional held; its concrete type depends on the synchronizer
         * that ran.
         */
        public final IModel synchronizedObject;

        ObjectSynchronizedEvent(Uri originalUri,
                                IModel synchronizedObject)
        {
            this.originalUri = originalUri;
            this.synchronizedObject = synchronizedObject;
        }
    }

    /**
     * Stages of one synchronization sequence. waitUntilIdle compares ordinals, so the declaration
     * order is part of the behaviour: reordering these constants changes which events end a wait.
     */
    public enum Event
    {
        /**
         * Ordinal 0; the subject starts here and returns here after every sequence, whether it
         * succeeded or failed.
         */
        Idle,
        /**
         * Ordinal 1; emitted both before the inbound fetch and again before the gallery asset
         * refresh.
         */
        IncomingStarted,
        IncomingEnded,
        /**
         * Ordinal 3; emitted only when the inbound fetch succeeded and outbound processing
         * actually starts.
         */
        OutgoingStarted,
        OutgoingEnded
    }

    /**
     * URIs of objects whose outbound tasks were queued at the start of the current sequence. Each
     * sequence replaces the whole set with a new HashSet; processOutboundSynchronizationTasks then
     * removes URIs one by one, mutating the instance it reads back and emitting that same instance
     * again.
     */
    BehaviorSubject<Set<Uri>> outboundSyncUrisInProcess = BehaviorSubject.createDefault(Collections.emptySet());

    /**
     * Current sequence stage. As a BehaviorSubject it always holds a value, starting at Idle, so
     * new subscribers get the current stage at once.
     */
    private BehaviorSubject<Event> eventSubject = BehaviorSubject.createDefault(Event.Idle);

    /**
     * PublishSubject, so a subscriber only receives objects synchronized after it subscribed;
     * nothing is replayed.
     */
    PublishSubject<ObjectSynchronizedEvent> objectSynchronizedEventSubject = PublishSubject.create();

    /**
     * True while the repository reports at least one outbound task for the signed-in user's
     * business; reset to false when no business is present.
     */
    private BehaviorSubject<Boolean> outboundTasksPendingIndicator = BehaviorSubject.createDefault(false);
    /**
     * True while the repository reports at least one outbound task with errors for the signed-in
     * user's business.
     */
    private BehaviorSubject<Boolean> outboundTasksHaveErrorsIndicator = BehaviorSubject.createDefault( false);

    /**
     * Sets up both subscriptions at construction time. Only the subscription of the first chain is
     * moved to the injected scheduler; later emissions arrive on whatever threads the sources and
     * timers use.
     */
    @Inject
    MedicalBusinessDataSynchronizer(final CyreNixApplication app,
                                    final APIClientService apiClientService,
                                    final MedicalBusinessService medicalBusinessService,
                                    final LocalMedicalBusinessRepository repository,
                                    final OutboundSynchronizerRegistry outboundSynchronizerRegistry,
                                    @Named("MedicalBusinessDataSynchronizerScheduler")
                                        final Scheduler scheduler)
    {
        // Starts a sync pipeline each time the service becomes connected. switchMap drops the
        // previous connection's user stream when a new connection comes up, and
        // concatMapCompletable runs each user's work to the end before the next user's starts.
        apiClientService.observables.serviceConnectedDistinct()
            .subscribeOn(scheduler)
            .filter(RxUtils.PREDICATE_TRUE)
            .switchMap(new Function<Boolean, Observable<IPerson>>()
            {
                @Override
                public Observable<IPerson> apply(Boolean dontCare)
                {
                    // Emits each distinct signed-in medical user, unwrapped from its Optional.
                    // Sign-outs and non-medical users produce nothing, and the stream ends once
                    // the service reports a disconnect.
                    return app.observables.authenticatedUserDistinct()
                        .filter(new Predicate<Optional<IPerson>>()
                        {
                            @Override
                            public boolean test(Optional<IPerson> person)
                            {
                                // only report medical users
                                return person.isPresent() && IPerson.Helpers.isMedicalUser(person.get());
                            }
                        })
                        .flatMap(RxUtils.<IPerson>functionUnwrapOptionalOrEmptyIfAbsentObservable())

                        // until the API Client service is disconnected
                        .takeUntil(
                            apiClientService.observables.serviceConnectedDistinct()
                                .filter(RxUtils.PREDICATE_FALSE));
                }
            })
            .concatMapCompletable(new Function<IPerson, Completable>()
            {
                // Builds the whole repeating sync for one user. The business, its URI, its
                // creation date and the interval length are captured once here and reused by every
                // tick.
                @Override
                public Completable apply(final IPerson person)
                {
                    // for every user who logs in...
                    final IMedicalBusiness medicalBusiness = person.getMedicalBusiness();
                    final Uri medicalBusinessUri = medicalBusiness.getURI();
                    // Used only as the starting point when the repository has no sync date yet, so
                    // the first sync covers data from the business's creation onward.
                    final Date medicalBusinessCreationDate = medicalBusiness.getCreationDate();
                    // Number of days covered by each inbound fetch; it sets both the step between
                    // interval start dates and the length passed to fetchAllData.
                    final int inboundFetchIntervalDays =
                        app.getResources().getInteger(R.integer.sync_inbound_fetch_interval_days);

                    // One tick starts right away, then one per configured period, until the user
                    // changes or the service disconnects. concatMapCompletable queues ticks that
                    // arrive while a sequence is still running, so sequences never overlap for a
                    // user.
                    return initiateSynchronizationSequenceSignals(app, apiClientService, person.getURI())
                        .concatMapCompletable(new Function<Object,Completable>()
                        {
                            // One full sequence: inbound pull, outbound push, gallery refresh,
                            // then back to Idle. Every error is logged and swallowed at the end,
                            // so one failed tick does not stop the later ones.
                            @Override
                            public Completable apply(Object o)
                            {
                                // get any outbound data waiting to be submitted
                                return repository.storeMedicalBusinessIfMissing(medicalBusiness).andThen(repository.fetchOutboundSynchronizationTasks(medicalBusinessUri))
                                    .doOnSubscribe(new Consumer<Object>()
                                    {
                                        // Runs before the business is stored or any task is read,
                                        // so IncomingStarted is emitted as the very first step of
                                        // the sequence.
                                        @Override
                                        public void accept(Object object)
                                        {
                                            eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.IncomingStarted);
                                        }
                                    })
                                    .doOnSuccess(new Consumer<List<LocalMedicalBusinessRepository.OutboundSynchronizationTask>>()
                                    {
                                        // Publishes the URIs of every task queued at this moment.
                                        // This list is read before
                                        // reconstructMissingOutboundCreateTasks runs, so URIs of
                                        // tasks created by that call are not in the set.
                                        @Override
                                        public void accept(List<LocalMedicalBusinessRepository.OutboundSynchronizationTask> cachedTasks)
                                        {
                                            // A mutable HashSet is needed here, because the
                                            // outbound loop later removes entries from the very
                                            // instance it reads back from the subject.
                                            Set<Uri> urisBeingProcessed = new HashSet<>();
                                            for (LocalMedicalBusinessRepository.OutboundSynchronizationTask task : cachedTasks)
                                                urisBeingProcessed.add(task.getObjectUri());
                                            outboundSyncUrisInProcess.onNext(urisBeingProcessed);
                                        }
                                    })

                                    // now, pull incoming updates since the last sync
                                    .map(RxUtils.functionJust(Optional.<Null>absent()))
                                    .flatMap(new Function<Optional<Null>, Single<Optional<Null>>>()
                                    {
                                        // The incoming tasks list is replaced by an absent
                                        // Optional before this step. The inner chain then produces
                                        // a present Optional when every interval was fetched and
                                        // imported, or an absent one after a logged failure.
                                        @Override
                                        public Single<Optional<Null>> apply(Optional<Null> unused)
                                        {
                                            // get list of intervals that need to be synced
                                            return repository.getLatestSynchronizationDate(
                                                    medicalBusinessUri,
                                                    LastSynchronizationDateEntity.ObjectType.AllData)
                                                .map(new Function<Date, List<IncomingMBDataFileEntity>>()
                                                {
                                                    // Turns the last sync date into a list of interval
                                                    // start dates, ending at the present time.
                                                    @Override
                                                    public List<IncomingMBDataFileEntity> apply(Date updatesSinceDate)
                                                    {
                                                        // A time of exactly zero is treated as never synced.
                                                        // A new Date is built from the creation date so that
                                                        // the subtraction below does not alter the business
                                                        // object's own Date.
                                                        if (updatesSinceDate.getTime() == 0)

                                                            // if no data has been synced, then iterate starting from the
                                                            // medical business creation date
                                                            updatesSinceDate = new Date(medicalBusinessCreationDate.getTime());

                                                        // subtract "safety mins" specified in resources from the
                                                        // latest synchronization date
                                                        // for example, for "safety mins" equal to 120 (2 hours),
                                                        // that would mean that the latest synchronization date 13:05
                                                        // will be treated as 11:05 - and that will include a few extra
                                                        // hours of data that has already been synced
                                                        updatesSinceDate.setTime(updatesSinceDate.getTime() -
                                                            (app.getResources().getInteger(R.integer.sync_inbound_safety_mins) * 60 * 1000));

                                                        // lastly, build the list of entities representing intervals to synchronize
                                                        List<IncomingMBDataFileEntity> dataToSynchronize =
                                                            new ArrayList<>();

                                                        // iterating over intervals until a date beyond current date
                                                        // now is reached
                                                        Date now = new Date();
                                                        // Example, with a last sync at 13:05 today, 120
                                                        // safety minutes (7,200,000 ms) and a one-day
                                                        // interval: the first start is 11:05 today, which is
                                                        // before now, so one entry is added. If the next
                                                        // start is at or after now the loop ends with a
                                                        // single entry. A start already at or after now
                                                        // gives an empty list.
                                                        while (updatesSinceDate.before(now))
                                                        {
                                                            // create entity record for every interval to synchronize
                                                            IncomingMBDataFileEntity fileEntry =
                                                                new IncomingMBDataFileEntity();
                                                            // Each entry records its business and its own start
                                                            // date; the filename and the received date are
                                                            // filled in later, during the fetch.
                                                            fileEntry.medicalbusiness_uri = medicalBusinessUri;
                                                            fileEntry.updatessincedate = updatesSinceDate;
                                                            dataToSynchronize.add(fileEntry);
                                                            // The next start comes from Utils.getNDaysFromDate
                                                            // with the same day count that is sent to the
                                                            // backend, so the intervals line up end to end.
                                                            updatesSinceDate =
                                                                Utils.getNDaysFromDate(
                                                                    inboundFetchIntervalDays,
                                                                    updatesSinceDate);
                                                        }

                                                        return dataToSynchronize;
                                                    }
                                                })
                                                .flatMap(new Function<List<IncomingMBDataFileEntity>,Single<Optional<Null>>>()
                                                {
                                                    // Fetches and imports every interval in order. An
                                                    // error in any interval ends the remaining ones and
                                                    // becomes an absent Optional. Errors from reading
                                                    // the sync date or building the list happen outside
                                                    // this handler, so they fail the whole sequence
                                                    // instead.
                                                    @Override
                                                    public Single<Optional<Null>> apply(List<IncomingMBDataFileEntity> dataToSynchronize)
                                                    {
                                                        // An empty interval list completes at once and still
                                                        // yields a present Optional, so outbound processing
                                                        // goes ahead when there is nothing to pull.
                                                        return Observable.fromIterable(dataToSynchronize)
                                                            // on each interval value, fetch all the data
                                                            // from backend to a temporary location on the device
                                                            // and import that data to the database for local consumption
                                                            .concatMap(new Function<IncomingMBDataFileEntity, Observable<Object>>()
                                                            {
                                                                // concatMap runs one interval at a time, so files
                                                                // are received and processed in order of their start
                                                                // date.
                                                                @Override
                                                                public Observable<Object> apply(final IncomingMBDataFileEntity entity)
                                                                {
                                                                    // generate a random filename
                                                                    // within medicalbusiness data cache dir
                                                                    entity.filename = new File(
                                                                        Utils.getCacheDir("mbdata", app),
                                                                        UUID.randomUUID().toString());

                                                                    // Each interval downloads to its own file with a
                                                                    // random UUID name, so files from different
                                                                    // intervals or ticks cannot overwrite each other.
                                                                    return medicalBusinessService.fetchAllData(
                                                                            entity.updatessincedate,
                                                                            inboundFetchIntervalDays,
                                                                            entity.filename)
                                                                        .flatMapCompletable(
                                                                            new Function<Pair<Date, File>, Completable>()
                                                                            {
                                                                                // The emitted date and file are not used; the entity
                                                                                // already holds the target file. The received time
                                                                                // is recorded just before the entity is stored.
                                                                                @Override
                                                                                public Completable apply(Pair<Date, File> unused)
                                                                                {
                                                                                    // mark the entity as received now
                                                                                    entity.filedate = new Date(System.currentTimeMillis());

                                                                                    // and save it to db

                                                                                    return repository.receiveIncomingMBDataFile(entity);
                                                                                }
                                                                            })

                                                                        // now, tell the repo to process all received files
                                                                        .andThen(repository.processIncomingMBDataFiles(medicalBusinessUri))

                                                                        // convert to observable of anonymous objects
                                                                        .andThen(Observable.just(RxUtils.SIGNAL));
                                                                }
                                                            })

                                                            // ignore everything that's emitted
                                                            .ignoreElements()

                                                            // and finally, when everything is complete, emit a single
                                                            // non-empty optional, which leads to outbound task processing;
                                                            // on error an empty optional is emitted instead
                                                            .andThen(Single.just(Optional.of(Null.INSTANCE)))
                                                            .onErrorReturn(new Function<Throwable, Optional<Null>>()
                                                            {
                                                                // Turns any fetch or import failure into an absent
                                                                // Optional. That lets IncomingEnded still be emitted
                                                                // while the outbound step is skipped.
                                                                @Override
                                                                public Optional<Null> apply(Throwable error)
                                                                {
                                                                    // if there was an error, just log it and return empty
                                                                    // optional down the pipeline
                                                                    Log.e("cyrenix.log.sync",
                                                                        "an error occurred while attempting to fetch mb data",
                                                                        error);

                                                                    return Optional.absent();
                                                                }
                                                            });
                                                    }
                                                });
                                        }
                                    })

                                    .doOnSuccess(new Consumer<Optional<Null>>()
                                    {
                                        // Runs on success and on a handled fetch failure, so
                                        // IncomingEnded is emitted in both cases. It is skipped
                                        // only when reading the sync date failed.
                                        @Override
                                        public void accept(Optional<Null> unused)
                                        {
                                            eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.IncomingEnded);
                                        }
                                    })
                                    .flatMapCompletable(new Function<Optional<Null>,CompletableSource>()
                                    {
                                        // Outbound work only runs after a fully successful pull.
                                        // Missing create tasks are rebuilt before the task list is
                                        // read again, so the loop sees them too.
                                        @Override
                                        public CompletableSource apply(Optional<Null> nullOptional)
                                        {
                                            // only process outbound tasks if the incoming fetch succeeded
                                            if (!nullOptional.isPresent())
                                                return Completable.complete();

                                            // get all outbound sync tasks and begin processing!
                                            return repository.reconstructMissingOutboundCreateTasks(medicalBusinessUri)
                                                .andThen(processOutboundSynchronizationTasks(
                                                    medicalBusinessUri,
                                                    repository,
                                                    outboundSynchronizerRegistry))
                                                .doOnSubscribe(new Consumer<Disposable>()
                                                    {
                                                        // OutgoingStarted and OutgoingEnded are emitted only
                                                        // on this branch; a sequence that skips outbound
                                                        // goes from IncomingEnded straight to the gallery
                                                        // step.
                                                        @Override
                                                        public void accept(Disposable disposable)
                                                        {
                                                            eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.OutgoingStarted);
                                                        }
                                                    })
                                                .doOnComplete(new Action()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                        eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.OutgoingEnded);
                                                        }
                                                    });
                                        }
                                    })
                                    .andThen(synchronizeDocumentGalleryAssetContent(
                                        app,
                                        medicalBusiness,
                                        medicalBusinessService,
                                        repository)
                                        .doOnSubscribe(new Consumer<Disposable>()
                                        {
                                            // The gallery step runs whether or not outbound
                                            // processing ran, and it reuses the Incoming stages.
                                            // waitUntilIdle with its default stage therefore also
                                            // waits through this step.
                                            @Override
                                            public void accept(Disposable disposable)
                                            {
                                                // The gallery completable swallows its own errors,
                                                // so this pair of events always comes as start then
                                                // end once it is subscribed.
                                                eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.IncomingStarted);
                                            }
                                        })
                                        .doOnComplete(new Action()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                eventSubject.onNext(MedicalBusinessDataSynchronizer.Event.IncomingEnded);
                                            }
                                        }))
                                    .doOnComplete(new Action()
                                    {
                                        // Reached after the gallery step; the stage goes back to
                                        // Idle until the next tick.
                                        @Override
                                        public void run()
                                        {
                                            // all received mb data has been now synchronized
                                            eventSubject.onNext(Event.Idle);
                                        }
                                    })
                                    .doOnError(new Consumer<Throwable>()
                                    {
                                        // Catches failures not handled further in: storing the
                                        // business, reading tasks or the sync date, and exceptions
                                        // from the outbound loop. It logs them and resets the
                                        // stage so waiters are not left blocked.
                                        @Override
                                        public void accept(Throwable error)
                                        {
                                            Log.e("cyrenix.log.sync",
                                                "an error occurred during the synchronization sequence",
                                                error);
                                            // onErrorComplete follows, so the tick stream of this
                                            // user keeps running after a failed sequence.
                                            eventSubject.onNext(Event.Idle);
                                        }
                                    })
                                    .onErrorComplete();
                            }
                        });
                }
            })
            .subscribe();

        // Second subscription: follows the signed-in user's business and drives the two
        // indicators. LATEST keeps only the newest business if values arrive faster than they are
        // handled.
        app.observables.authenticatedUserMedicalBusiness()
            .toFlowable(BackpressureStrategy.LATEST)
            .switchMap(new Function<Optional<IMedicalBusiness>, Flowable<Pair<Integer,Integer>>>()
            {
                // switchMap drops the previous business's count stream, so the indicators only
                // ever reflect the current business.
                @Override
                public Flowable<Pair<Integer,Integer>> apply(Optional<IMedicalBusiness>
                    medicalBusinessOptional)
                {
                    // With no business signed in, both counts are reported as zero, which sets
                    // both indicators to false.
                    if (!medicalBusinessOptional.isPresent())
                        return Flowable.just(Pair.with(0,0));

                    // Each emitted pair holds the number of outbound tasks first and the number of
                    // tasks with errors second, as read by the handler below.
                    return repository.flowCountsOfOutboundSynchronizationTasksAndTasksWithErrors(
                        medicalBusinessOptional.get().getURI());
                }
            })
            .doOnNext(new Consumer<Pair<Integer, Integer>>()
            {
                // Example: counts (3, 0) set pending to true and errors to false; counts (0, 0)
                // set both to false.
                @Override
                public void accept(Pair<Integer, Integer> counts)
                {
                    if (counts.getValue0() > 0)
                        outboundTasksPendingIndicator.onNext(true);
                    else
                        outboundTasksPendingIndicator.onNext(false);

                    if (counts.getValue1() > 0)
                        outboundTasksHaveErrorsIndicator.onNext( true);
                    else
                        outboundTasksHaveErrorsIndicator.onNext(false);
                }
            })
            .subscribe();
    }

    /**
     * Current stage first, because the subject replays it, then each later stage. hide stops
     * callers from casting back to the subject and emitting.
     */
    public Observable<Event> events()
    {
        return eventSubject.hide();
    }

    /**
     * Emits the stage held right now and completes. eventSubject always holds a value and is never
     * terminated in this class, so the Maybe is never empty here.
     */
    public Maybe<Event> latestEvent()
    {
        return eventSubject.take(1).lastElement();
    }

    /**
     * Only objects synchronized after subscription are delivered.
     */
    public Observable<ObjectSynchronizedEvent> objectSynchronizedEvents()
    {
        return objectSynchronizedEventSubject.hide();
    }

    /**
     * Wraps a stream of optional models. For each present model it emits absent first, then every
     * object that an outbound task later returns for that model's URI. The caller must make sure
     * the synchronizer for that URI returns a T, because the cast below is unchecked and a
     * mismatch fails only where the value is used as a T.
     */
    public <T extends IModel>
    Observable<Optional<T>> observeOutboundSynchronizationUpdatesOnOptional(
        Observable<Optional<T>> ofObject)
    {
        // switchMap stops listening for the previous model's URI as soon as the source emits a new
        // Optional.
        return ofObject.switchMap(new Function<Optional<T>, Observable<Optional<T>>>()
        {
            @Override
            public Observable<Optional<T>> apply(final Optional<T> modelOptional)
            {
                // An absent model gives one absent value and nothing more.
                if (!modelOptional.isPresent())
                    return Observable.just(Optional.absent());


                // The leading absent value means there is no synced replacement yet. Callers keep
                // their own model until a present value arrives.
                return Observable.just(Optional.<T>absent())
                    .concatWith(

                    // now, any further changes to observable object
                    objectSynchronizedEvents()
                        .filter(new Predicate<ObjectSynchronizedEvent>()
                        {
                            @Override
                            public boolean test(ObjectSynchronizedEvent objectSynchronizedEvent)
                            {
                                // Compared with the URI under which the task was queued, read
                                // again from the model for each event.
                                return objectSynchronizedEvent.originalUri
                                    .equals(modelOptional.get().getURI());
                            }
                        })
                        .map(new Function<ObjectSynchronizedEvent, Optional<T>>()
                        {
                            @Override
                            public Optional<T> apply(ObjectSynchronizedEvent event)
                            {
                                // Unchecked cast under erasure; no type check happens at this
                                // point.
                                return Optional.of((T)event.synchronizedObject);
                            }
                        }));
            }
        });
    }

    /**
     * Starts as false and is updated only by the count subscription in the constructor.
     */
    public Observable<Boolean> outboundTasksHaveErrorsIndicator()
    {
        return outboundTasksHaveErrorsIndicator.hide();
    }

    /**
     * Starts as false and is updated only by the count subscription in the constructor.
     */
    public Observable<Boolean> outboundTasksPendingIndicator()
    {
        return outboundTasksPendingIndicator.hide();
    }

    /**
     * Completes once the given URI is absent from the set of URIs still being processed. The
     * subject replays the current set, so if the URI is absent already this completes at once.
     * takeUntil lets the first matching set through and then completes, and ignoreElements drops
     * the sets. If the URI never leaves the set, this never completes.
     */
    public Completable waitUntilUriIsNotBeingProcessed(final Uri objectUri)
    {
        return outboundSyncUrisInProcess
            .takeUntil(new Predicate<Set<Uri>>()
            {
                @Override
                public boolean test(Set<Uri> uriSet)
                {
                    return !uriSet.contains(objectUri);
                }
            })
            .ignoreElements();
    }

    /**
     * Same as passing null: waits until the stage is back to Idle.
     */
    public Completable waitUntilIdle()
    {
        return waitUntilIdle(null);
    }

    /**
     * Completes at the first stage whose ordinal is below the given stage's ordinal. Idle
     * completes at once, and null means IncomingStarted. Example: with OutgoingStarted (3), a
     * current stage of OutgoingEnded (4) is skipped and the next Idle (0) completes the wait. A
     * current IncomingStarted (1) completes it at once.
     */
    public Completable waitUntilIdle(Event ifAfterEvent)
    {
        if (ifAfterEvent == Event.Idle)
            return Completable.complete();

        // by default, wait for any synchronization activity to end
        final Event finalIfAfterEvent = (ifAfterEvent == null)
            ? Event.IncomingStarted
            : ifAfterEvent;
        // The subject replays the current stage, so a wait started while already past the
        // threshold still counts that stage as its first test.
        return eventSubject
            .skipWhile(new Predicate<Event>()
            {
                @Override
                public boolean test(Event synchronizationEvent)
                {
                    // skip events while synchronization is at or past the given stage
                    return (synchronizationEvent.ordinal() >= finalIfAfterEvent.ordinal());
                }
            })
            .take(1)
            .ignoreElements();
    }

    /**
     * Reads the business's outbound tasks again and works through them, synchronously, in repeated
     * passes. A task with dependencies waits until the tasks it depends on finish. Connection loss
     * stops all work at once. Blocking calls are used, so the thread on which this Completable is
     * subscribed is held until the loop ends.
     */
    private Completable processOutboundSynchronizationTasks(final Uri medicalBusinessUri,
                                                            final LocalMedicalBusinessRepository repository,
                                                            final OutboundSynchronizerRegistry outboundSynchronizerRegistry)
    {
        return repository.fetchOutboundSynchronizationTasks(medicalBusinessUri)
            .flatMapCompletable(new Function<List<LocalMedicalBusinessRepository.OutboundSynchronizationTask>,Completable>()
            {
                @Override
                public Completable apply(final List<LocalMedicalBusinessRepository.OutboundSynchronizationTask> cachedJobs)
                {
                    // A new Action, with both flags false, is built for each task list, so no flag
                    // state carries over between sequences.
                    return Completable.fromAction((Action) new Action()
                    {
                        // Set once a task is completed, has failed for good, or has been scheduled
                        // for retry in the current pass. A pass with no such task ends the loop.
                        boolean atLeastOneTaskProcessed = false;
                        // Set when a task fails with ServiceUnavailable or ServiceConnectTimeout.
                        // It stops the current pass and the outer loop.
                        boolean connectionLost = false;

                        @Override
                        public void run()
                        {
                            // Example: tasks A (depends on B) then B. Pass one skips A, syncs B
                            // and removes B from A's dependencies; pass two syncs A; pass three
                            // sees an empty list and stops. If every remaining task still has
                            // dependencies, a pass processes nothing and the loop ends.
                            while (true)
                            {
                                if (cachedJobs.isEmpty() || connectionLost)
                                    break;

                                // iterate repeatedly (in case offline edits took place with
                                // internal dependencies); at least one job needs to complete
                                // before the outer loop tries to process the remaining jobs again
                                final Iterator<LocalMedicalBusinessRepository.OutboundSynchronizationTask> jobsIt =
                                    cachedJobs.iterator();
                                // The iterator is used so that handled tasks can be removed during
                                // the pass. Tasks further on in the same pass whose dependencies
                                // were cleared earlier in it are handled in that same pass.
                                while (jobsIt.hasNext())
                                {

                                    final LocalMedicalBusinessRepository.OutboundSynchronizationTask job = jobsIt.next();
                                    // A task stays in the list for a later pass while it has
                                    // dependencies. Dependencies are cleared only when another
                                    // task in this list completes or fails for good.
                                    if (job.hasDependencies())
                                    {
                                        // wait until dependencies are removed
                                        // due to other tasks completing first
                                        continue;
                                    }

                                    // get synchronizer for this sync job
                                    OutboundSynchronizer synchronizer =
                                        outboundSynchronizerRegistry.getSynchronizerForName(
                                            job.getSynchronizerName());

                                    // an "update" task for an object that doesn't have a persistent URI yet
                                    // is replaced with the corresponding "create" synchronizer, if one exists

                                    if (synchronizer.isForUpdate() &&
                                        !IModel.Helpers.isPersistentURI(
                                            synchronizer.getBaseObjectUri(job.getObjectUri())))
                                    {
                                        // Used when a task for an update refers to an object whose
                                        // base URI is not yet persistent. The create variant is
                                        // run in its place if one exists; otherwise the update
                                        // runs as it is.
                                        OutboundSynchronizer createVariant =
                                            synchronizer.getCreateVariant();
                                        if (createVariant != null)
                                        {
                                            Log.w("cyrenix.log.sync",
                                                "unexpected scenario: 'update' synchronizer '"
                                                    + synchronizer.getName() + "' is specified for non-persistent object "
                                                    + "with uri '" + job.getObjectUri() + "' and is being replaced with"
                                                    + " corresponding 'create' synchronizer '"
                                                    + createVariant.getName() + "'");
                                            synchronizer = createVariant;
                                        } else
                                            Log.w("cyrenix.log.sync",
                                                "unexpected scenario: 'update' synchronizer '"
                                                    + synchronizer.getName() + "' is specified for non-persistent object "
                                                    + "with uri '" + job.getObjectUri() + "', but no corresponding "
                                                    + "'create' synchronizer is available; the task will most likely fail");
                                    }

                                    // A final copy is needed because the anonymous handlers below
                                    // capture the synchronizer, which may have been swapped above.
                                    final OutboundSynchronizer finalSynchronizer = synchronizer;
                                    // Syncs the object, publishes the returned object if there is
                                    // one, then marks the task complete. A failure in either the
                                    // sync or the marking is passed to the error handler below.
                                    // blockingAwait makes each task finish before the next one
                                    // starts.
                                    synchronizer.synchronizeModel(job.getObjectUri())
                                        .doOnSubscribe(new Consumer<Disposable>()
                                        {
                                            @Override
                                            public void accept(Disposable disposable)
                                            {
                                                Log.v("cyrenix.log.sync",
                                                    "starting task " + finalSynchronizer.getName()
                                                        + " for outbound object " + job.getObjectUri());
                                            }
                                        })
                                        .doOnSuccess(new Consumer<Optional<IModel>>()
                                        {
                                            @Override
                                            public void accept(Optional<IModel> synchronizedObjectOptional)
                                            {
                                                // An empty result is not published, but the task is
                                                // still marked complete.
                                                if (synchronizedObjectOptional.isPresent())
                                                    objectSynchronizedEventSubject.onNext(
                                                        new ObjectSynchronizedEvent(
                                                            job.getObjectUri(),
                                                            synchronizedObjectOptional.get()));
                                            }
                                        })

                                        // and then mark the task as complete
                                        .ignoreElement()
                                        .andThen(job.markAsComplete()
                                            .doOnComplete(new Action()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // Dependencies are released only after
                                                    // markAsComplete succeeds. If marking fails,
                                                    // dependents stay blocked and the error path handles
                                                    // this task.
                                                    atLeastOneTaskProcessed = true;

                                                    // on complete, remove completed job from other
                                                    // job dependencies
                                                    for (int i=0; i < cachedJobs.size(); ++i)
                                                    {
                                                        LocalMedicalBusinessRepository.OutboundSynchronizationTask
                                                            continueJobDependencyRemoval = cachedJobs.get(i);
                                                        // Identity comparison skips the task that just
                                                        // finished. removeDependency changes only the tasks
                                                        // themselves, not the list, so the iterator of the
                                                        // pass stays valid.
                                                        if (continueJobDependencyRemoval != job)
                                                        {
                                                            continueJobDependencyRemoval.removeDependency(job);
                                                        }
                                                    }

                                                    Log.v("cyrenix.log.sync",
                                                        "task " + finalSynchronizer.getName()
                                                            + " for outbound object " + job.getObjectUri()
                                                            + " completed successfully");
                                                }
                                            })
                                        )

                                        // if an error occurred,
                                        .onErrorResumeNext(new Function<Throwable, Completable>()
                                        {
                                            // Errors here come from the sync or from
                                            // markAsComplete. If the Completable returned here
                                            // fails as well, blockingAwait throws, the whole loop
                                            // ends, and the outer sequence logs the error and goes
                                            // back to Idle.
                                            @Override
                                            public Completable apply(Throwable error)
                                            {
                                                // before anything else, check if it was a network connectivity
                                                // error: in which case, we
                                                //
                                                // log the error without signaling retry through the synchronizer,
                                                // as synchronizing is repeatedly attempted until the server
                                                // is back online
                                                //
                                                // break out of our loop over tasks, as if we try sending
                                                // new ones to the server, they will probably all fail as well

                                                if (error instanceof APIClientServiceException)
                                                {
                                                    APIClientServiceException.Reason reason =
                                                        ((APIClientServiceException)error).getReason();
                                                    // Only these two reasons count as lost connectivity.
                                                    // Every other failure, including other API client
                                                    // reasons, goes to the synchronizer's retry
                                                    // decision.
                                                    if (reason == APIClientServiceException.Reason.ServiceUnavailable ||
                                                        reason == APIClientServiceException.Reason.ServiceConnectTimeout)
                                                    {
                                                        // Set before the error is logged. The check after
                                                        // blockingAwait reads it to clear the set of URIs in
                                                        // process and end the pass; atLeastOneTaskProcessed
                                                        // is not set on this path.
                                                        connectionLost = true;

                                                        // log that the task will be retried
                                                        // as a result of a connectivity error
                                                        Log.w("cyrenix.log.sync",
                                                            "task " + finalSynchronizer.getName()
                                                                + " for outbound object " + job.getObjectUri()
                                                                + " is being marked for retry due to network "
                                                                + "connectivity loss or timeout");

                                                        // The error is recorded on the task and the task is
                                                        // left incomplete, so the repository still returns
                                                        // it in a later sequence.
                                                        return job.logError(error);
                                                    }
                                                }

                                                // Logged under the name stored on the task, which
                                                // may differ from the create variant that actually
                                                // ran.
                                                Log.e("cyrenix.log.sync",
                                                    "an error occurred processing task "
                                                        + job.getSynchronizerName()
                                                        + " for outbound object " + job.getObjectUri(), error);

                                                // otherwise, let the associated synchronizer
                                                // determine if we need to retry
                                                return finalSynchronizer.handleFailureAndSignalRetry(
                                                    job.getObjectUri(),
                                                    error,
                                                    job.getErrorCount())
                                                    .flatMapCompletable(new Function<Boolean, Completable>()
                                                    {
                                                        // The synchronizer decides from the error and the
                                                        // task's error count so far; true keeps the task for
                                                        // a later sequence, false ends it now.
                                                        @Override
                                                        public Completable apply(Boolean isRetrying)
                                                        {
                                                            Completable actualTask;

                                                            // A retried task keeps its dependents blocked, since
                                                            // their dependency on it is not removed.
                                                            if (isRetrying)
                                                            {
                                                                Log.w("cyrenix.log.sync",
                                                                    "task " + finalSynchronizer.getName()
                                                                        + " for outbound object " + job.getObjectUri()
                                                                        + " is being marked for retry");

                                                                // leave this job untouched
                                                                // (without marking it as complete)
                                                                // so it gets retried in the next round...
                                                                // ...but save the error
                                                                actualTask = job.logError(error);
                                                            }

                                                            // if it didn't want us to retry
                                                            else
                                                            {
                                                                // mark it as complete, let the synchronizer
                                                                // handle the failure and note it in logs
                                                                actualTask =
                                                                    job.markAsComplete()
                                                                        .concatWith(
                                                                            finalSynchronizer.onTaskFailedWithNoRetry(
                                                                                job.getObjectUri(),
                                                                                repository))
                                                                        .doOnComplete(new Action()
                                                                        {
                                                                            // A task that failed for good releases its
                                                                            // dependents in the same way as a successful one, so
                                                                            // they can still run in a later pass.
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                // on complete, remove failed job from other job dependencies
                                                                                for (int i=0; i < cachedJobs.size(); ++i)
                                                                                {
                                                                                    LocalMedicalBusinessRepository.OutboundSynchronizationTask
                                                                                        continueJobDependencyRemoval =
                                                                                        cachedJobs.get(i);
                                                                                    if (continueJobDependencyRemoval != job)
                                                                                        continueJobDependencyRemoval.removeDependency(job);
                                                                                }

                                                                                Log.w("cyrenix.log.sync",
                                                                                    "task " + finalSynchronizer.getName()
                                                                                        + " for outbound object "
                                                                                        + job.getObjectUri()
                                                                                        + " has failed, but has "
                                                                                        + "not been marked for retry "
                                                                                        + "and has thus been completed");
                                                                            }
                                                                        });
                                                            }



                                                            // Both outcomes count as progress for the pass. This
                                                            // flag is set only if the logging or the completion
                                                            // succeeds.
                                                            return actualTask
                                                                .doOnComplete(new Action()
                                                                    {
                                                                        @Override
                                                                        public void run()
                                                                        {
                                                                            // if this task was either
                                                                            // marked as complete or
                                                                            // scheduled to be retried,
                                                                            // that qualifies as
                                                                            // a new queue pass
                                                                            atLeastOneTaskProcessed = true;
                                                                        }
                                                                    });
                                                        }
                                                    });
                                            }
                                        })

                                        .blockingAwait();

                                    // exit early if we are in a connectivity loss scenario
                                    if (connectionLost)
                                    {
                                        // The set is cleared for every URI, including tasks not
                                        // yet attempted, so anything waiting in
                                        // waitUntilUriIsNotBeingProcessed is released. The outer
                                        // loop then stops on its connectionLost check.
                                        Log.w("cyrenix.log.sync",
                                            "network connection lost while processing sync jobs");

                                        // just remove all uris from the pending set
                                        outboundSyncUrisInProcess.onNext(Collections.<Uri>emptySet());
                                        break;
                                    }

                                    // on completion, remove this object uri from the pending set
                                    Set<Uri> urisBeingProcessed = outboundSyncUrisInProcess.getValue();
                                    // Reached after success, after a failure with no retry, and
                                    // after a retry schedule alike, so the URI leaves the set in
                                    // all three cases. The task is also removed from the list, so
                                    // a retried task is not attempted again in this sequence.
                                    urisBeingProcessed.remove(job.getObjectUri());
                                    outboundSyncUrisInProcess.onNext(urisBeingProcessed);

                                    // remove this job from the iterator
                                    jobsIt.remove();
                                }

                                // if nothing has been processed by now, bail
                                if (!atLeastOneTaskProcessed)
                                    break;

                                // reset for the next pass
                                atLeastOneTaskProcessed = false;
                            }
                        }
                    });
                }
            });
    }

    /**
     * Refreshes document gallery assets for a business allowed to browse the gallery. It takes one
     * snapshot of the remote collection, compares ETags with local copies, stores changed asset
     * records, then downloads changed root contents at a limited rate. It never fails: every error
     * is logged and turned into completion.
     */
    private Completable synchronizeDocumentGalleryAssetContent(final CyreNixApplication app,
                                                               final IMedicalBusiness medicalBusiness,
                                                               final MedicalBusinessService medicalBusinessService,
                                                               final LocalMedicalBusinessRepository repository)
    {
        // Businesses that cannot browse the gallery skip the step entirely, so it completes with
        // nothing done.
        if (!medicalBusiness.isCanBrowseDocumentGallery())
            return Completable.complete();

        // The arguments to Input are passed as they stand; the query result feeds the ETag
        // comparison below.
        return medicalBusinessService.createGalleryAssetsQuery(
                new MedicalBusinessService.GalleryAssetsQuery.Input(Integer.MAX_VALUE, true)
                    .setForMedicalBusiness(medicalBusiness))
            .observeCollection(true)

            // only the first emitted copy of the collection is synchronized
            .take(1)
            .flatMapCompletable(
                new Function<Service.CollectionResults<IGalleryAsset>, Completable>()
            {
                // The counters live in this Function instance. take(1) means apply runs at most
                // once per call, so each call's counts start at zero and are used only for the
                // summary log.
                int assetsUpToDateCount = 0;
                int assetsToUpdateCount = 0;
                int assetsUpdatedCount = 0;

                int assetContentsUpToDateCount = 0;
                int assetContentsToUpdateCount = 0;
                int assetContentsUpdatedCount = 0;

                @Override
                public Completable apply(Service.CollectionResults<IGalleryAsset> allAssetsCollectionResults)
                {
                    // A null result list is treated as empty, which ends the step without touching
                    // the repository.
                    final List<IGalleryAsset> allAssets =
                        Utils.emptyListIfNull(allAssetsCollectionResults.getAllResults());
                    if (allAssets.isEmpty())
                        return Completable.complete();

                    Log.v("cyrenix.log.sync", "beginning synchronization of "
                        + allAssets.size() + " document gallery assets");

                    return repository.fetchAllGalleryAssetsForSynchronization(
                            medicalBusiness.getURI())
                        .flatMapCompletable(new Function<List<IGalleryAsset>, Completable>()
                        {
                            // Builds two maps keyed by asset URI: the local asset's ETag, and the
                            // ETag of its content with no language. If an asset has several
                            // contents with no language, the last one wins.
                            @Override
                            public Completable apply(List<IGalleryAsset> localAssets)
                            {
                                // build local asset index
                                Map<Uri,String> localAssetETagsIndex =new HashMap<>();
                                Map<Uri,String> localAssetContentsETagsIndex = new HashMap<>();
                                for (IGalleryAsset localAsset : localAssets)
                                {
                                    localAssetETagsIndex.put(localAsset.getURI(),
                                        localAsset.getETag());
                                    // Assets with no content still have their asset ETag indexed
                                    // above; only the content map skips them.
                                    if (Utils.isEmptyList(localAsset.getContent()))
                                        continue;

                                    for (final IGalleryAsset.Content localContent : localAsset.getContent())
                                    {
                                        // skip individual language-specific contents
                                        if (localContent.getLanguage() != null)
                                            continue;

                                        // we only care about root/non-lang-specific
                                        // contents
                                        localAssetContentsETagsIndex.put(
                                            localAsset.getURI(),
                                            localContent.getETag());
                                    }
                                }

                                // compare local index against collection contents
                                List<IGalleryAsset> localAssetsToUpdate = new ArrayList<>();
                                // An asset is added once for each of its differing root contents,
                                // so an asset with two such contents would be downloaded twice.
                                List<IGalleryAsset> assetContentsToDownload = new ArrayList<>();
                                for (IGalleryAsset asset : allAssets)
                                {
                                    // check root/asset-level eTag
                                    Uri assetUri = asset.getURI();
                                    // Assets that are new locally or whose ETag differs are stored
                                    // again. Example: local ETag "a" against remote "b" counts
                                    // toward the update count; equal ETags count as up to date.
                                    if (!localAssetETagsIndex.containsKey(assetUri) ||
                                        !asset.getETag().equals(localAssetETagsIndex.get(assetUri)))
                                    {
                                        localAssetsToUpdate.add(asset);
                                        assetsToUpdateCount++;
                                    }
                                    else
                                        assetsUpToDateCount++;

                                    if (Utils.isEmptyList(asset.getContent()))
                                        continue;

                                    // Only contents with no language are compared, matching the
                                    // local index; contents tied to a language never trigger a
                                    // download.
                                    for (final IGalleryAsset.Content content : asset.getContent())
                                    {
                                        // skip individual language-specific contents
                                        if (content.getLanguage() != null)
                                            continue;

                                        // check contents' eTag
                                        if (!localAssetContentsETagsIndex.containsKey(
                                            assetUri) ||
                                                !content.getETag().equals(localAssetContentsETagsIndex.get(assetUri)))
                                        {
                                            assetContentsToDownload.add(asset);
                                            assetContentsToUpdateCount++;
                                        }
                                        else
                                            assetContentsUpToDateCount++;
                                    }
                                }

                                // Asset records are stored before any content download starts, and
                                // a storage failure skips all downloads. The updated count is
                                // copied from the planned count only after storage completes.
                                return repository.storeGalleryAssets(
                                        medicalBusiness.getURI(),
                                        localAssetsToUpdate)
                                    .doOnComplete(new Action()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // if all assets have been saved
                                            assetsUpdatedCount = assetsToUpdateCount;
                                        }
                                    })
                                    .andThen(Observable.fromIterable(assetContentsToDownload)
                                        // process at most one asset every 10 seconds
                                        .zipWith(
                                            Observable.interval(0, 10, TimeUnit.SECONDS),
                                            RxUtils.<IGalleryAsset, Long>biFunctionFirstArgument())
                                        .takeUntil(
                                            app.observables.authenticatedUserMedicalBusiness()
                                            .filter(new Predicate<Optional<IMedicalBusiness>>()
                                            {
                                                @Override
                                                public boolean test(Optional<IMedicalBusiness> mb)
                                                {
                                                    // Stops downloads as soon as the signed-in business
                                                    // is absent or has a different URI. If the source
                                                    // replays the current business on subscribe and it
                                                    // is the same one, the filter lets nothing through.
                                                    return !mb.isPresent() ||
                                                        !mb.get().getURI().equals(
                                                            medicalBusiness.getURI());
                                                }
                                            })
                                            .doOnNext(new Consumer<Optional<IMedicalBusiness>>()
                                            {
                                                @Override
                                                public void accept(Optional<IMedicalBusiness> mb)
                                                    {
                                                        Log.w("cyrenix.log.sync",
                                                            "the authenticated user medical " +
                                                                "business has changed, so gallery " +
                                                                "asset processing is being halted");
                                                    }
                                            }))
                                        .concatMap(new Function<IGalleryAsset, Observable<IGalleryAsset>>()
                                        {
                                            // Downloads one asset's content. Only connectivity
                                            // errors end the whole download run; any other failure
                                            // drops that asset and moves on to the next.
                                            @Override
                                            public Observable<IGalleryAsset> apply(IGalleryAsset asset)
                                            {
                                                return medicalBusinessService.fetchGalleryAssetContent(
                                                        asset,
                                                        null)
                                                    .doOnSuccess(new Consumer<IGalleryAsset>()
                                                    {
                                                        @Override
                                                        public void accept(IGalleryAsset asset)
                                                        {
                                                            // Counts only successful downloads, so the summary
                                                            // can show, for example, 2 of 3 contents updated.
                                                            assetContentsUpdatedCount++;
                                                        }
                                                    })
                                                    .toObservable()
                                                    .map(RxUtils.<IGalleryAsset>functionIdentity())
                                                    .onErrorResumeNext(new Function<Throwable, Observable<IGalleryAsset>>()
                                                    {
                                                        @Override
                                                        public Observable<IGalleryAsset> apply(Throwable error)
                                                        {
                                                            // Connect timeouts and an unavailable service are
                                                            // passed on, because the remaining downloads would
                                                            // most likely fail too.
                                                            if (APIClientServiceException.hasAnyReason(error, APIClientServiceException.Reason.ServiceConnectTimeout,
                                                                    APIClientServiceException.Reason.ServiceUnavailable))
                                                                return Observable.error(error);

                                                            return Observable.empty();
                                                        }
                                                    });
                                            }
                                        })
                                        .ignoreElements()
                                        .doOnError(new Consumer<Throwable>()
                                        {
                                            // Logs the connectivity error that ended the
                                            // downloads; onErrorComplete then turns it into
                                            // completion, so the summary below is still logged.
                                            @Override
                                            public void accept(Throwable error)
                                            {
                                                Log.e("cyrenix.log.sync",
                                                    "an error occurred while synchronizing document gallery assets", error);
                                            }
                                        })
                                        .onErrorComplete()
                                        .doOnComplete(new Action()
                                        {
                                            // Writes a summary of the run, one line for each group
                                            // whose count is above zero.
                                            @Override
                                            public void run()
                                            {
                                                // log the result
                                                if (assetsToUpdateCount > 0)
                                                    Log.v("cyrenix.log.sync", MessageFormat.format(
                                                        "{0} of {1} assets successfully updated",
                                                        assetsToUpdateCount,
                                                        assetsToUpdateCount));
                                                if (assetsUpToDateCount > 0)
                                                    Log.v("cyrenix.log.sync", MessageFormat.format(
                                                        "{0} assets already up-to-date",
                                                        assetsUpToDateCount));

                                                if (assetContentsToUpdateCount > 0)
                                                    Log.v("cyrenix.log.sync", MessageFormat.format(
                                                        "{0} of {1} asset contents successfully updated",
                                                        assetContentsUpdatedCount,
                                                        assetContentsToUpdateCount));
                                                if (assetContentsUpToDateCount > 0)
                                                    Log.v("cyrenix.log.sync", MessageFormat.format(
                                                        "{0} asset contents already up-to-date",
                                                        assetContentsUpToDateCount));
                                            }
                                        }));
                            }
                        });
                }
            })
            .doOnError(new Consumer<Throwable>()
            {
                // Catches errors from the query, the local asset fetch and asset storage, so a
                // gallery failure never fails the surrounding sequence.
                @Override
                public void accept(Throwable error)
                {
                    Log.w("cyrenix.log.sync", "an error was encountered while fetching gallery assets for synchronization", error);
                }
            })

            .onErrorComplete();
    }

    /**
     * Produces one signal per sync sequence: one at once, then one per configured number of
     * minutes; for example a value of 5 ticks at 0, 5 and 10 minutes. It ends when the signed-in
     * user's URI differs from the given one, including sign-out, or when the service disconnects.
     */
    private Observable<Object> initiateSynchronizationSequenceSignals(final CyreNixApplication app,
                                                               final APIClientService apiClientService,
                                                               final Uri authenticatedUserUri) {
        // synchronization will be initiated on the following conditions:
        return

            // immediately and then every few minutes (specified by app resources)
            Observable.interval(
                    0,
                    app.getResources().getInteger(R.integer.sync_interval_timer_mins),
                    TimeUnit.MINUTES)

            // until the authenticated user changes (user logs off) or Web API service disconnects
            .takeUntil(Observable.merge(

                app.observables.authenticatedUserDistinct()
                    .filter(new Predicate<Optional<IPerson>>()
                    {
                        @Override
                        public boolean test(Optional<IPerson> person)
                        {
                            // The URIs are compared with null allowed, so a signed-out state
                            // (null) never equals the user's URI and ends the ticks.
                            return !Utils.areObjectsEqual(
                                person.isPresent() ? person.get().getURI() : null,
                                authenticatedUserUri);
                        }
                    })
                    .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL),

                apiClientService.observables.serviceConnectedDistinct()
                    .filter(RxUtils.PREDICATE_FALSE)
                    .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL))

            )
            // this method's output stream will contain a single
            // signal object for every synchronization sequence initiated
            .map(RxUtils.FUNCTION_OBJECT_TO_SIGNAL);
    }
}
