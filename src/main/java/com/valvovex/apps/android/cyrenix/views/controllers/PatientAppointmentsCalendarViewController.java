/*
 * Runs a week-based appointment calendar. It loads appointments a few weeks at a time, keeps them
 * as CalendarEvent objects indexed by id, by appointment URI and by week, and gives the view
 * sorted event lists for any day range, with gray blocks added for non-business hours. Input comes
 * from the RxJava streams passed to the constructor (selected prescriber and business, active
 * patient, role flag, proposed appointment, external create, update and delete) and from the
 * public Consumer fields the view calls. Output leaves through Subjects that are exposed as
 * Observables. A change of patient, prescriber or role clears every cache and reloads; scrolling
 * fetches only weeks that are not cached yet. Week load results and external changes are moved to
 * the Android main thread before they change the shared lists and maps.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import android.net.Uri;

import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.helpers.DayOfWeek;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.common.helpers.Time;
import com.valvovex.apps.android.cyrenix.common.helpers.TimeRange;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IModel;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServicePatientAccountWrapper;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.viewmodels.helpers.common.AppointmentTimesAndDatesHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import org.javatuples.Pair;
import org.javatuples.Triplet;

public class PatientAppointmentsCalendarViewController extends ViewControllerBase {

    /**
     * True once the active patient's full appointment list has been fetched by the week loader;
     * while it is true, later week loads fetch nothing, because that list already covers every
     * week.
     */
    private boolean activePatientAppointmentsLoaded;
    /**
     * Position in activePatientAppointments of the appointment the user last stepped to; -1 means
     * none is selected, and it is reset whenever that list changes order or content.
     */
    private int selectedActivePatientAppointmentsIndex;

    /**
     * Appointment shown as proposed; getCalendarEvents hides any stored event with the same URI so
     * that only the proposed copy appears.
     */
    private IScheduledPatientEncounter proposedAppointment;

    /**
     * Sorted by start time once events are added; null means not loaded, while an empty list means
     * loaded with nothing found.
     */
    private List<ServiceScheduledPatientEncounterWrapper> activePatientAppointments = null;
    /**
     * Master list of loaded appointment events; block-off events are never stored here and are
     * built on demand in getCalendarEvents.
     */
    private final List<CalendarEvent> calendarEvents;
    /**
     * Lookup used by consumeCalendarEventSelection, because the view reports selections by event
     * id.
     */
    private final Map<Long, CalendarEvent> calendarEventsById;
    /**
     * Lookup used to find the existing event when an external update or delete arrives for an
     * appointment.
     */
    private final Map<Uri, CalendarEvent> calendarEventsByAppointmentUri;
    /**
     * Keyed by getPeriodIndex of a week's first day; a key is present once that week has been
     * requested, even while its list is still empty, and this is what stops the same week from
     * being fetched twice.
     */
    private final Map<Long, List<CalendarEvent>> cachedEventsByYearWeekPeriodMap;
    /**
     * Shared counter from which every CalendarEvent takes its id, so ids are unique within one
     * controller.
     */
    private final AtomicLong calendarEventIdSequence;
    private CalendarEvent proposedAppointmentCalendarEvent;
    /**
     * Per day of week, the time ranges outside business hours in the device time zone; null means
     * no block-off events are drawn.
     */
    private Map<DayOfWeek, BusinessHours.TimeRangesAndDays> nonBusinessHoursTimeRangesAndDays = null;
    /**
     * URI of the selected prescriber; when it is set, external appointment changes for other
     * prescribers are ignored.
     */
    private Uri currentPrescriberUri = null;

    /**
     * Fired to make firstDayAndHourOfDay emit the current firstVisibleDateAndTime again.
     */
    private final PublishSubject<Object> refreshFirstDayAndHourOfDaySignals;
    /**
     * Each date pushed here starts a week load around that date; see the pipeline in the
     * constructor.
     */
    private final PublishSubject<Date> calendarEventLoadRequests;
    private final PublishSubject<Object> calendarEventsUpdatedSignals;
    private final PublishSubject<ServiceScheduledPatientEncounterWrapper> appointmentSelections;
    private final PublishSubject<Pair<Date, Time>> dateAndTimeSelections;
    private final BehaviorSubject<Optional<ServicePatientAccountWrapper>> activePatientAccountWrapper;
    /**
     * Pushed by consumeFindActivePatientAppointmentRequest; each signal steps to the next
     * appointment of the active patient.
     */
    private final PublishSubject<Object> advanceToNextActivePatientAppointmentSignals;
    /**
     * Tells enableFindActivePatientAppointments to re-check whether the active patient has any
     * appointments.
     */
    private final PublishSubject<Object> selectedPatientAccountAppointmentsLoadedSignals;
    /**
     * Each request carries the current visible date and a callback that moves the calendar to the
     * date the user picks.
     */
    private final PublishSubject<Pair<Date, Function<Date, Completable>>> datePickerLaunchRequests;
    /**
     * Starts at false; set to true when a fetch subscribes and back to false after it ends.
     */
    private final BehaviorSubject<Boolean> calendarEventsLoading;

    /**
     * Drives both the scroll position reported to the view and the date around which weeks are
     * loaded.
     */
    private Date firstVisibleDateAndTime;

    private PatientAppointmentsCalendarViewController(
        final CyreNixApplication app,
        final MedicalBusinessService medicalBusinessService,
        final PatientService patientService,
        final Observable<Boolean> accountHasMyAppointmentsRole,
        final Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> prescriberAndBusiness,
        final Observable<Optional<ServicePatientAccountWrapper>> patientAccountWrapper,
        final Observable<Optional<IScheduledPatientEncounter>> proposeAppointment,
        final boolean useBusinessHoursForDragging,
        final Observable<ServiceScheduledPatientEncounterWrapper> externalCreatedAppointments,
        final Observable<ServiceScheduledPatientEncounterWrapper> externalUpdatedAppointments,
        final Observable<ServiceScheduledPatientEncounterWrapper> externalDeletedAppointments,
        final Observable<Boolean> sessionAccountReady
    ) {

        super( app );

        // -1 is the "nothing selected" marker that getSelectedAppointment checks.
        this.selectedActivePatientAppointmentsIndex = -1;
        this.calendarEvents = new ArrayList<>();
        this.calendarEventsById = new HashMap<>();
        this.calendarEventsByAppointmentUri = new HashMap<>();
        this.calendarEventIdSequence = new AtomicLong( 0 );
        this.cachedEventsByYearWeekPeriodMap = new HashMap<>();
        this.refreshFirstDayAndHourOfDaySignals = PublishSubject.create();
        this.calendarEventLoadRequests = PublishSubject.create();
        this.calendarEventsUpdatedSignals = PublishSubject.create();
        this.appointmentSelections = PublishSubject.create();
        this.dateAndTimeSelections = PublishSubject.create();
        // BehaviorSubject so that getValue always returns the current patient; the default absent
        // value means no patient is active before the first emission.
        this.activePatientAccountWrapper = BehaviorSubject.createDefault( Optional.absent() );
        this.advanceToNextActivePatientAppointmentSignals = PublishSubject.create();
        this.selectedPatientAccountAppointmentsLoadedSignals = PublishSubject.create();
        this.datePickerLaunchRequests = PublishSubject.create();
        this.calendarEventsLoading = BehaviorSubject.createDefault( false );

        // Initial position is 8 AM on the first day of the current week, using the locale from the
        // base class.
        this.firstVisibleDateAndTime = TIME_8AM.setAsTimePortionOfDate( Utils.getFirstDayOfWeek( new Date(), true, locale ) );

        // The doOnNext sits upstream of ReplayingShare, so the business-hours work runs once per
        // emission however many subscribers there are, and late take(1) subscribers get the latest
        // value at once.
        final Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> sharedPrescriberAndBusiness =
            prescriberAndBusiness
                .doOnNext( optionalPrescriberAndBusiness -> {

                    final Pair<IMedicalBusiness, IPrescriber> prescriberAndBusinessPair = optionalPrescriberAndBusiness.orNull();

                    final IMedicalBusiness medicalBusiness = ( prescriberAndBusinessPair != null ? prescriberAndBusinessPair.getValue0() : null );
                    final IPrescriber prescriber = ( prescriberAndBusinessPair != null ? prescriberAndBusinessPair.getValue1() : null );

                    // A null pair or a null prescriber clears the URI, which turns off the
                    // prescriber filter in addAppointment, removeAppointment and
                    // updateAppointment.
                    currentPrescriberUri = ( prescriber != null ? prescriber.getURI() : null );

                    // With dragging bound to business hours, the business's own hours are used
                    // when present, otherwise the helper's default hours; without it the map
                    // becomes null and no gray blocks are produced.
                    if( useBusinessHoursForDragging ) {

                        if( medicalBusiness != null && medicalBusiness.getBusinessHours() != null ) {

                            calculateNonBusinessHoursTimeRangesAndDays( optionalPrescriberAndBusiness.get().getValue0().getBusinessHours() );

                        } else {

                            calculateNonBusinessHoursTimeRangesAndDays( AppointmentTimesAndDatesHelper.getDEFAULT_BUSINESSHOURS() );
                        }

                    } else {

                        calculateNonBusinessHoursTimeRangesAndDays( null );
                    }

                } )
                .compose( ReplayingShare.instance() );


        // Shared and replaying so that each take(1) inside the load pipeline reads the latest role
        // flag without subscribing to the source again.
        final Observable<Boolean> sharedAccountHasMyAppointmentsRole =
            accountHasMyAppointmentsRole.compose( ReplayingShare.instance() );

        // Each patient emission is paired with the first role value. switchMap then holds the pair
        // until sessionAccountReady emits true, and a newer patient emission cancels an older one
        // that is still waiting.
        final Observable<Pair<Optional<ServicePatientAccountWrapper>, Boolean>> sharedPatientAccountWrapperWithAccountHasMyAppointmentsRole =
            patientAccountWrapper
                .flatMap( RxUtils.functionPairWith( sharedAccountHasMyAppointmentsRole.take( 1 ) ) )
                .switchMap( patientWrapperAndHasRole ->

                    sessionAccountReady
                        .filter( ready -> ready )
                        .take( 1 )
                        .map( ready -> patientWrapperAndHasRole )
                )
                .doOnNext( patientWrapperAndHasRole -> {

                    // Cleared before the new patient is published so that no colors or selection
                    // index from the previous patient survive.
                    clearActivePatientAppointments();

                    activePatientAccountWrapper.onNext( patientWrapperAndHasRole.getValue0() );

                    // With the role, everything is cleared and reloaded so the new patient's own
                    // appointments are fetched; without it only colors change, since the loaded
                    // events do not depend on the patient.
                    if( patientWrapperAndHasRole.getValue1() ) {

                        refreshAll();

                    } else {

                        updateAllCalendarEvents();
                        refreshCalendar();
                    }

                } );

        // The pipeline above does all its work in doOnNext, so this bare subscribe is what starts
        // it; without it patient changes would have no effect.
        this.addDisposable(
            sharedPatientAccountWrapperWithAccountHasMyAppointmentsRole.subscribe()
        );


        // Each proposal, or its removal, rebuilds the proposed event, redraws, and when there is a
        // proposal scrolls to the week of its start time.
        this.addDisposable(
            proposeAppointment
                .doOnNext( optionalProposedAppointment -> {

                    this.proposedAppointment = optionalProposedAppointment.orNull();

                    if( this.proposedAppointment != null ) {

                        // A null wrapper marks this as the proposed copy; it is kept only in
                        // proposedAppointmentCalendarEvent and never in the indexed collections.
                        this.proposedAppointmentCalendarEvent = createCalendarEvent(
                            null,
                            this.proposedAppointment,
                            getActivePatientAccount(),
                            true
                        );

                    } else {

                        this.proposedAppointmentCalendarEvent = null;
                    }

                    refreshCalendar();

                    if( this.proposedAppointment != null ) {

                        goToDateAndTime( this.proposedAppointment.getStartTime() );
                    }
                } )
                .subscribe()
        );

        // Week loader: turns a visible date into the uncached weeks around it, marks them cached,
        // fetches their appointments and adds the results as events.
        this.addDisposable(
            this.calendarEventLoadRequests
                .map( dateAndTime -> {

                    // The load is centred on the week that contains the visible day.
                    final Date startingDay = Utils.getBeginningOfDay( dateAndTime );
                    final Date firstDayOfWeekForStartingDay = Utils.getFirstDayOfWeek( startingDay, true, app );
                    final int diffStartingDayAndFirstDayOfWeek = Utils.getDateDiffDays( startingDay, firstDayOfWeekForStartingDay, false );

                    // When getDateDiffDays reports a gap of 1 to 3 days between the visible day
                    // and its week start, the centre moves back one week; any other gap keeps the
                    // week that contains the day.
                    final Date firstDayOfWeek = ( diffStartingDayAndFirstDayOfWeek > 0 && diffStartingDayAndFirstDayOfWeek < 4 ? Utils.addWeeksTo( firstDayOfWeekForStartingDay, -1 ) : firstDayOfWeekForStartingDay );
                    final Date previousWeek = Utils.addWeeksTo( firstDayOfWeek, -1 );
                    final Date nextWeek = Utils.addWeeksTo( firstDayOfWeek, 1 );
                    final long firstDayOfWeekPeriodIndex = getPeriodIndex( firstDayOfWeek );
                    final long previousWeekPeriodIndex = getPeriodIndex( previousWeek );
                    final long nextWeekPeriodIndex = getPeriodIndex( nextWeek );

                    // Example: the previous week is cached and the current and next are not, so
                    // loading starts at the current week with dayCount 14 and both weeks are added
                    // to the set. If all three are cached, the start stays null and nothing is
                    // queried.
                    final Set<Date> dayOfWeeksToLoad = new HashSet<>();
                    Date dayOfWeekToLoadFrom = null;
                    int dayCount = 7;

                    // Only the weeks around the visible one that are not cached yet get loaded
                    if( !this.cachedEventsByYearWeekPeriodMap.containsKey( previousWeekPeriodIndex ) ) {

                        dayOfWeekToLoadFrom = previousWeek;

                        dayOfWeeksToLoad.add( previousWeek );

                        if( !this.cachedEventsByYearWeekPeriodMap.containsKey( nextWeekPeriodIndex ) ) {

                            dayOfWeeksToLoad.add( firstDayOfWeek );
                            dayOfWeeksToLoad.add( nextWeek );

                            // Previous and next are both missing, so one 21-day query covers all
                            // three weeks, even when the middle week is already cached.
                            dayCount = 21;

                        } else if( !this.cachedEventsByYearWeekPeriodMap.containsKey( firstDayOfWeekPeriodIndex ) ) {

                            dayOfWeeksToLoad.add( firstDayOfWeek );

                            dayCount = 14;
                        }

                    } else if( !this.cachedEventsByYearWeekPeriodMap.containsKey( firstDayOfWeekPeriodIndex ) ) {

                        dayOfWeekToLoadFrom = firstDayOfWeek;

                        dayOfWeeksToLoad.add( firstDayOfWeek );

                        if( !this.cachedEventsByYearWeekPeriodMap.containsKey( nextWeekPeriodIndex ) ) {

                            dayOfWeeksToLoad.add( nextWeek );

                            dayCount = 14;
                        }

                    } else if( !this.cachedEventsByYearWeekPeriodMap.containsKey( nextWeekPeriodIndex ) ) {

                        dayOfWeekToLoadFrom = nextWeek;

                        dayOfWeeksToLoad.add( nextWeek );
                    }

                    // Value0 is the query start (null means nothing to fetch), value1 is the
                    // number of days, value2 is the week starts to mark as cached.
                    return Triplet.with( dayOfWeekToLoadFrom, dayCount, dayOfWeeksToLoad );

                } )
                .doOnNext( dayOfWeeksToLoadAndCount -> {

                    // Weeks are marked cached with empty lists before the fetch runs, so a second
                    // load request for the same dates arriving during the fetch does not query
                    // them again.
                    for( final Date dayOfWeekToLoad : dayOfWeeksToLoadAndCount.getValue2() ) {

                        // The key is recomputed from the week start of each date so it matches the
                        // key addCalendarEventsToAndUpdateCalendar uses when it stores events.
                        final long periodIndex = getPeriodIndex( Utils.getFirstDayOfWeek( dayOfWeekToLoad, true, app ) );

                        if( !this.cachedEventsByYearWeekPeriodMap.containsKey( periodIndex ) ) {

                            this.cachedEventsByYearWeekPeriodMap.put( periodIndex, new ArrayList<>() );
                        }
                    }

                } )
                .flatMapCompletable( dayOfWeeksToLoadAndCount -> {

                    // The active patient's full list is already present, so a week query would
                    // only duplicate events already loaded.
                    if( this.activePatientAppointmentsLoaded ) {

                        return Completable.complete();
                    }

                    // Emits the active patient's appointments only when the role flag is true and
                    // a patient is present; otherwise it is empty, which lets the week query below
                    // take over through switchIfEmpty.
                    final Observable<List<ServiceScheduledPatientEncounterWrapper>> activePatientAppointmentObservable =
                        sharedAccountHasMyAppointmentsRole
                            .doOnSubscribe( disposable -> this.calendarEventsLoading.onNext( true ) )
                            .take( 1 )
                            .flatMap( hasMyAppointmentsRole -> {

                                if( !hasMyAppointmentsRole ) {

                                    return Observable.empty();
                                }

                                return patientAccountWrapper
                                    .take( 1 )
                                    .flatMap( RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservable() )
                                    .flatMap( accountWrapper -> {

                                        return patientService
                                            .fetchAppointments( accountWrapper )
                                            .toObservable()
                                            .map( RxUtils.functionIdentity() );
                                    } )
                                    .doOnNext( activePatientAppointments -> {

                                        // Stores the list and sets the loaded flag, so later week
                                        // loads return at once; the signal makes
                                        // enableFindActivePatientAppointments re-check it.
                                        this.activePatientAppointments = activePatientAppointments;
                                        this.activePatientAppointmentsLoaded = true;

                                        this.selectedPatientAccountAppointmentsLoadedSignals.onNext( RxUtils.SIGNAL );
                                    } );
                            } );


                    // Runs only when the week computation found something to load; an empty result
                    // falls through to first(emptyList), and the add step then returns early.
                    final Observable<List<ServiceScheduledPatientEncounterWrapper>> otherAppointmentWrappers =
                        Observable
                            .just( dayOfWeeksToLoadAndCount.getValue0() != null )
                            .flatMap( hasDateOfWeekToLoadFrom -> {

                                if( !hasDateOfWeekToLoadFrom ) {

                                    return Observable.empty();
                                }

                                return sharedPrescriberAndBusiness
                                    .take( 1L )
                                    .flatMap( optionalPrescriberAndBusiness -> {

                                        // Limits the query to the user's own appointments when the
                                        // signed-in person has the Prescriber role, asks for open
                                        // appointments only, and uses a page size of
                                        // Integer.MAX_VALUE so that one page holds the whole
                                        // range.
                                        final MedicalBusinessService.AppointmentsQuery.Input queryInput = new MedicalBusinessService.AppointmentsQuery.Input()
                                            .setMyAppointmentsOnly( authenticatedUser.hasRole( IPerson.Role.Prescriber ) )
                                            .setIncludeOpenAppointmentsOnly( true )
                                            .setPageSize( Integer.MAX_VALUE )
                                            .setStartingAt( dayOfWeeksToLoadAndCount.getValue0() )
                                            .setNumberOfDays( dayOfWeeksToLoadAndCount.getValue1() );

                                        // Target order: selected prescriber first, then selected
                                        // business, then the signed-in user's business when
                                        // nothing is selected or both parts of the pair are null.
                                        if( !optionalPrescriberAndBusiness.isPresent() ) {

                                            queryInput.setForMedicalBusiness(
                                                authenticatedUserMedicalBusiness
                                            );

                                        } else {

                                            final Pair<IMedicalBusiness, IPrescriber> selectedPrescriberAndBusiness = optionalPrescriberAndBusiness.get();

                                            if( selectedPrescriberAndBusiness.getValue1() != null ) {

                                                queryInput.setForPrescriber(
                                                    selectedPrescriberAndBusiness.getValue1()
                                                );

                                            } else if( selectedPrescriberAndBusiness.getValue0() != null ) {

                                                queryInput.setForMedicalBusiness(
                                                    selectedPrescriberAndBusiness.getValue0()
                                                );

                                            } else {

                                                queryInput.setForMedicalBusiness(
                                                    authenticatedUserMedicalBusiness
                                                );
                                            }
                                        }

                                        // observeCollection(true) followed by take(1) yields a
                                        // single snapshot of the results rather than a live
                                        // stream.
                                        return medicalBusinessService
                                            .createAppointmentsQuery( queryInput )
                                            .observeCollection( true )
                                            .take( 1L );
                                    } )
                                    .map( queryResults -> new ArrayList<>( queryResults.getAllResults() ) );
                            } );

                    return activePatientAppointmentObservable
                        .switchIfEmpty( otherAppointmentWrappers )
                        .map( serviceAppointmentWrappers -> {

                            final List<CalendarEvent> calendarEvents = new ArrayList<>( serviceAppointmentWrappers.size() );

                            for( final ServiceScheduledPatientEncounterWrapper appointmentWrapper : serviceAppointmentWrappers ) {

                                // Appointments without their own patient account are titled with
                                // the active patient; that is null when no patient is active, and
                                // createCalendarEvent then falls back to the appointment again.
                                IPatientAccount patientAccount = appointmentWrapper.unwrap().getPatientAccount();

                                if( patientAccount == null ) {

                                    patientAccount = getActivePatientAccount();
                                }

                                calendarEvents.add(
                                    createCalendarEvent(
                                        appointmentWrapper,
                                        appointmentWrapper.unwrap(),
                                        patientAccount,
                                        false
                                    )
                                );
                            }

                            return calendarEvents;
                        } )
                        .first( Collections.emptyList() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .doOnSuccess( this::addCalendarEventsToAndUpdateCalendar )
                        .doOnError( consumeThrowableAndShowToast )
                        .ignoreElement()
                        .onErrorComplete()
                        .doAfterTerminate( () -> this.calendarEventsLoading.onNext( false ) );
                } )
                .subscribe()
        );

        // skip(1) ignores the first emission, which arrives during setup; only later prescriber or
        // business changes clear the caches and reload.
        this.addDisposable(
            sharedPrescriberAndBusiness
                .skip( 1 )
                .doOnNext( optionalPrescriberAndBusiness -> refreshAll() )
                .subscribe()
        );

        // As above, only role changes after the first value trigger a full reload.
        this.addDisposable(
            sharedAccountHasMyAppointmentsRole
                .skip( 1 )
                .doOnNext( hasMyAppointmentsRole -> refreshAll() )
                .subscribe()
        );

        this.addDisposable(
            this.advanceToNextActivePatientAppointmentSignals
                .concatMap( signal -> {

                    final Optional<ServicePatientAccountWrapper> currentPatientAccountWrapper = this.activePatientAccountWrapper.getValue();

                    // With no active patient an empty list is emitted, and the doOnNext below
                    // returns without moving.
                    if( !currentPatientAccountWrapper.isPresent() ) {

                        return Observable.just( Collections.<ServiceScheduledPatientEncounterWrapper>emptyList() );
                    }

                    return Observable
                        .defer(
                            () -> Observable
                                .just( Optional.fromNullable( this.activePatientAppointments ) )
                                .flatMap( loadedAppointments -> {

                                    if( loadedAppointments.isPresent() ) {

                                        return Observable.just( loadedAppointments );
                                    }

                                    // Fetches the list only when it is not loaded yet, and stores
                                    // it for later steps; fetch errors show a toast and produce no
                                    // emission.
                                    return patientService
                                        .fetchAppointments( currentPatientAccountWrapper.get() )
                                        .doOnSubscribe( disposable -> this.calendarEventsLoading.onNext( true ) )
                                        .doOnSuccess( activePatientAppointments -> {

                                            this.activePatientAppointments = activePatientAppointments;

                                            this.selectedPatientAccountAppointmentsLoadedSignals.onNext( RxUtils.SIGNAL );
                                        } )
                                        .map( RxUtils.functionWrapWithOptional() )
                                        .doAfterTerminate( () -> this.calendarEventsLoading.onNext( false ) )
                                        .toObservable()
                                        .doOnError( consumeThrowableAndShowToast )
                                        .onErrorResumeNext( Observable.empty() );
                                } )
                                .flatMap( RxUtils.functionUnwrapOptionalOrEmptyIfAbsentObservableWithExtends() )

                        );
                } )
                .doOnNext( loadedAppointments -> {

                    if( Utils.isEmptyList( loadedAppointments ) ) {

                        return;
                    }

                    // Pre-increment with wrap-around: with 3 appointments and the index at -1,
                    // successive requests select 0, 1, 2, then 3 equals the size and selection
                    // goes back to 0.
                    if( ++this.selectedActivePatientAppointmentsIndex == loadedAppointments.size() ) {

                        this.selectedActivePatientAppointmentsIndex = 0;
                    }

                    goToDateAndTime(
                        loadedAppointments
                            .get( this.selectedActivePatientAppointmentsIndex )
                            .unwrap()
                            .getStartTime()
                    );

                    // Colors are recomputed so that the newly selected appointment gets the
                    // selected color.
                    updateAllCalendarEvents();
                    refreshCalendar();
                } )
                .subscribe()
        );

        // Each external stream is optional; events are moved to the main thread because the
        // handlers change the event collections.
        if( externalCreatedAppointments != null ) {

            this.addDisposable(
                externalCreatedAppointments
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( this::addAppointment )
            );
        }

        if( externalUpdatedAppointments != null ) {

            this.addDisposable(
                externalUpdatedAppointments
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( this::updateAppointment )
            );
        }

        if( externalDeletedAppointments != null ) {

            this.addDisposable(
                externalDeletedAppointments
                    .observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( this::removeAppointment )
            );
        }
    }

    /**
     * Completing the subjects sends onComplete to every view subscription, after the base class
     * has run its own disposal.
     */
    @Override
    protected void onDispose() {

        super.onDispose();

        this.refreshFirstDayAndHourOfDaySignals.onComplete();
        this.calendarEventLoadRequests.onComplete();
        this.calendarEventsUpdatedSignals.onComplete();
        this.calendarEventsLoading.onComplete();
        this.appointmentSelections.onComplete();
        this.dateAndTimeSelections.onComplete();
        this.activePatientAccountWrapper.onComplete();
        this.advanceToNextActivePatientAppointmentSignals.onComplete();
        this.selectedPatientAccountAppointmentsLoadedSignals.onComplete();
        this.datePickerLaunchRequests.onComplete();
    }

    /**
     * Adds an event for an appointment created elsewhere. With a prescriber selected, appointments
     * whose principal participant is missing or different are ignored; with none selected, every
     * appointment is accepted.
     */
    public void addAppointment( final ServiceScheduledPatientEncounterWrapper appointmentWrapper ) {

        final Uri appointmentPrescriberUri = ( appointmentWrapper.unwrap().getPrincipalParticipant() != null ? appointmentWrapper.unwrap().getPrincipalParticipant().getURI() : null );

        if( this.currentPrescriberUri != null && ( appointmentPrescriberUri == null || !appointmentPrescriberUri.equals( this.currentPrescriberUri ) ) ) {

            return;
        }

        // A null patient account makes the title come from the appointment's own patient account.
        addCalendarEventsToAndUpdateCalendar(
            Collections.singleton(
                createCalendarEvent(
                    appointmentWrapper,
                    appointmentWrapper.unwrap(),
                    null,
                    false
                )
            )
        );
    }

    /**
     * Returns events whose day falls in the half-open range [startingDay, startingDay +
     * numberOfDays), plus the proposed event and one gray block per non-business range per day,
     * sorted by day.
     */
    public List<CalendarEvent> getCalendarEvents(
        final Date startingDay,
        final int numberOfDays
    ) {

        final Date beginningOfStartingAt = Utils.getBeginningOfDay( startingDay );
        final Date beginningOfEndingAt = Utils.addDaysTo( beginningOfStartingAt, numberOfDays );
        final List<CalendarEvent> calendarEventsInTimePeriod = new ArrayList<>();

        for( final CalendarEvent calendarEvent : this.calendarEvents ) {

            // Event dates are set to the start of the appointment's day, so comparing against day
            // starts includes every event of the last day up to, but not including, the end day.
            final boolean inTimeRange = ( calendarEvent.getDate() != null &&
                calendarEvent.getDate().compareTo( beginningOfStartingAt ) >= 0 &&
                calendarEvent.getDate().compareTo( beginningOfEndingAt ) < 0 );

            if( inTimeRange ) {

                // Hides the stored version of the appointment being proposed so the proposed copy
                // added below stands in for it.
                if( this.proposedAppointment != null && IModel.Helpers.areModelURIsEqual( this.proposedAppointment, calendarEvent.appointmentWrapper.unwrap() ) ) {

                    continue;
                }

                calendarEventsInTimePeriod.add( calendarEvent );
            }

        }

        if( this.proposedAppointmentCalendarEvent != null &&
            this.proposedAppointmentCalendarEvent.getDate() != null &&
            this.proposedAppointmentCalendarEvent.getDate().compareTo( beginningOfStartingAt ) >= 0 &&
            this.proposedAppointmentCalendarEvent.getDate().compareTo( beginningOfEndingAt ) < 0 ) {

            calendarEventsInTimePeriod.add( this.proposedAppointmentCalendarEvent );
        }

        if( this.nonBusinessHoursTimeRangesAndDays != null ) {

            // Walks one day at a time from the start day: with numberOfDays 7 it looks up seven
            // days of the week, and each range found for a day becomes a separate gray event.
            final Calendar currentDay = Calendar.getInstance();

            currentDay.setTime( beginningOfStartingAt );

            for( int dayIndex = 0; dayIndex < numberOfDays; ++dayIndex ) {

                final DayOfWeek dayOfWeek = DayOfWeek.forCalendar( currentDay );
                final BusinessHours.TimeRangesAndDays timeRangesAndDays = nonBusinessHoursTimeRangesAndDays.get( dayOfWeek );

                if( timeRangesAndDays != null ) {

                    for( final TimeRange timeRange : timeRangesAndDays.timeRanges ) {

                        // Block-off events have no appointment, are not clickable and are built
                        // fresh on each call, so they take new ids and are never stored.
                        calendarEventsInTimePeriod.add(
                            new CalendarEvent( null, false, true, false )
                                .setDate( currentDay.getTime() )
                                .setTimeRange( timeRange )
                                .setBackgroundColor( R.color.cyrenix_gray )
                        );
                    }
                }

                currentDay.add( Calendar.DATE, 1 );
            }
        }

        // compareTo orders by day only and Collections.sort is stable, so events on the same day
        // keep the order in which they were added.
        Collections.sort( calendarEventsInTimePeriod );

        return calendarEventsInTimePeriod;
    }

    public int getFirstDayOfWeek() {

        // Day constant from java.util.Calendar for the controller's locale.
        return Calendar.getInstance( this.locale ).getFirstDayOfWeek();
    }

    /**
     * Clears every cache, tells the view to redraw from empty, then loads the weeks around the
     * visible date again.
     */
    public void refreshAll() {

        clearAllData();
        refreshCalendar();
        loadCalendarEvents();
    }

    /**
     * Same prescriber filter as addAppointment; appointments with no loaded event are ignored.
     */
    public void removeAppointment( final ServiceScheduledPatientEncounterWrapper appointmentWrapper ) {

        final Uri appointmentPrescriberUri = ( appointmentWrapper.unwrap().getPrincipalParticipant() != null ? appointmentWrapper.unwrap().getPrincipalParticipant().getURI() : null );

        if( this.currentPrescriberUri != null && ( appointmentPrescriberUri == null || !appointmentPrescriberUri.equals( this.currentPrescriberUri ) ) ) {

            return;
        }

        final CalendarEvent calendarEvent = findCalendarEvent( appointmentWrapper );

        if( calendarEvent != null ) {

            removeCalendarEventsFromAndUpdateCalendar(
                Collections.singleton( calendarEvent )
            );
        }
    }

    public void updateAppointment( final ServiceScheduledPatientEncounterWrapper appointmentWrapper ) {

        final Uri appointmentPrescriberUri = ( appointmentWrapper.unwrap().getPrincipalParticipant() != null ? appointmentWrapper.unwrap().getPrincipalParticipant().getURI() : null );

        // The appointment no longer matches the selected prescriber, so any event it had is
        // removed rather than re-added.
        if( this.currentPrescriberUri != null && ( appointmentPrescriberUri == null || !appointmentPrescriberUri.equals( this.currentPrescriberUri ) ) ) {

            final CalendarEvent staleCalendarEvent = findCalendarEvent( appointmentWrapper );

            if( staleCalendarEvent != null ) {

                removeCalendarEventsFromAndUpdateCalendar(
                    Collections.singleton( staleCalendarEvent )
                );
            }

            return;
        }

        // An update is a remove followed by an add, so the event gets a new id, date, title and
        // color from the new data.
        removeAppointment( appointmentWrapper );
        addAppointment( appointmentWrapper );
    }

    public Observable<ServiceScheduledPatientEncounterWrapper> appointmentSelections() {

        return this.appointmentSelections.hide();
    }

    /**
     * Builds the selection stream the caller asks for: optional minute flooring, optional
     * filtering of past times, then dropping of repeated identical pairs.
     */
    public Observable<Pair<Date, Time>> dateAndTimeSelections(
        final Integer floorToNearestMinuteIfNotNull,
        final boolean futureDatesOnly
    ) {

        Observable<Pair<Date, Time>> selections = this.dateAndTimeSelections;

        if( floorToNearestMinuteIfNotNull != null ) {

            selections = selections
                .map( dateAndTime -> {

                    final Time floored = dateAndTime.getValue1().floorToNearestMinute( floorToNearestMinuteIfNotNull );

                    // When the floored time reads midnight but the original hour was after
                    // midnight, the date moves to the start of the next day; otherwise the date is
                    // reduced to the start of its own day.
                    if( floored.isMidnight() && dateAndTime.getValue1().h > 0 ) {

                        return Pair.with( Utils.getBeginningOfDay( Utils.addDaysTo( dateAndTime.getValue0(), 1 ) ), floored );

                    } else {

                        return Pair.with( Utils.getBeginningOfDay( dateAndTime.getValue0() ), floored );
                    }
                } );
        }

        if( futureDatesOnly ) {

            selections = selections
                .filter( dateAndTime -> {

                    // Joins the time into the date and keeps only selections later than the
                    // current moment, checked when each selection arrives.
                    final Date dateAndTimeValue = dateAndTime.getValue1().setAsTimePortionOfDate(
                        dateAndTime.getValue0()
                    );

                    final Date nowDate = new Date();

                    return ( dateAndTimeValue.compareTo( nowDate ) > 0 );
                } );
        }

        return selections.distinctUntilChanged(
            RxUtils.biPredicatePairsAreEqual()
        );
    }

    public Observable<Pair<Date, Function<Date, Completable>>> datePickerLaunchRequests() {

        return this.datePickerLaunchRequests.hide();
    }

    public Observable<Boolean> enableFindActivePatientAppointments() {

        // switchMap restarts for every patient change: false while no patient is present; for a
        // patient, true at once, then after each load signal true only if the appointment list is
        // non-empty.
        return this.activePatientAccountWrapper
            .switchMap( patientAccountWrapper -> {

                if( !patientAccountWrapper.isPresent() ) {

                    return Observable
                        .just( false )
                        .concatWith( Observable.never() );
                }

                return Observable
                    .just( true )
                    .concatWith(
                        this.selectedPatientAccountAppointmentsLoadedSignals
                            .map( signal -> !Utils.isEmptyList( this.activePatientAppointments ) )
                    );
            } );
    }

    public Observable<Boolean> eventsLoading() {

        return this.calendarEventsLoading.hide();
    }

    public Observable<Object> eventsUpdatedSignals() {

        return this.calendarEventsUpdatedSignals.hide();
    }

    public Observable<Pair<Date, Integer>> firstDayAndHourOfDay() {

        // Emits once on subscription and again on each refresh signal, giving the start of the
        // visible day and the hour to scroll to.
        return RxUtils.signalNowAndWhen( this.refreshFirstDayAndHourOfDaySignals )
            .map( nothing -> Pair.with(
                Utils.getBeginningOfDay( this.firstVisibleDateAndTime ),
                Time.forDate( this.firstVisibleDateAndTime ).h
            ) );
    }

    /**
     * Stores new events in all indexes, keeps the active patient's sorted list in step, and
     * signals the view; every event here must carry an appointment wrapper.
     */
    private void addCalendarEventsToAndUpdateCalendar(
        final Collection<CalendarEvent> calendarEventsToAdd
    ) {

        if( Utils.isEmptyCollection( calendarEventsToAdd ) ) {

            return;
        }

        // Duplicates are not filtered here; an appointment already present would be stored a
        // second time under a new id, and the URI map would point to the newer event.
        this.calendarEvents.addAll( calendarEventsToAdd );

        final IPatientAccount activePatientAccount = getActivePatientAccount();
        boolean patientAppointmentsUpdated = false;

        for( final CalendarEvent calendarEvent : calendarEventsToAdd ) {

            final IScheduledPatientEncounter appointment = calendarEvent.appointmentWrapper.unwrap();

            this.calendarEventsById.put( calendarEvent.id, calendarEvent );
            this.calendarEventsByAppointmentUri.put( appointment.getURI(), calendarEvent );

            final long periodIndex = getPeriodIndex( Utils.getFirstDayOfWeek( calendarEvent.date, true, this.app ) );

            MapUtils.putToMapOfArrayLists(
                this.cachedEventsByYearWeekPeriodMap,
                periodIndex,
                calendarEvent
            );

            // An appointment belongs to the active patient unless its patient URI is set and
            // differs; appointments without a patient URI count as that patient's.
            if( activePatientAccount == null || activePatientAccount.getURI() == null ||
                ( appointment.getPatientAccountUri() != null && !activePatientAccount.getURI().equals( appointment.getPatientAccountUri() ) ) ) {

                continue;
            }

            if( this.activePatientAppointments != null &&
                ServiceScheduledPatientEncounterWrapper.findWrapper( appointment, this.activePatientAppointments ) != null ) {

                continue;
            }

            // Creating the list here makes a patient with no fetched list start collecting
            // appointments as they are added.
            if( this.activePatientAppointments == null ) {

                this.activePatientAppointments = new ArrayList<>();
            }

            // The signal is needed only when the list goes from empty to non-empty, because that
            // is when enableFindActivePatientAppointments changes value.
            if( Utils.isEmptyList( this.activePatientAppointments ) ) {

                patientAppointmentsUpdated = true;
            }

            this.activePatientAppointments.add( calendarEvent.appointmentWrapper );

            Collections.sort(
                this.activePatientAppointments,
                ServiceScheduledPatientEncounterWrapper.COMPARATOR_SORT_BY_STARTTIME
            );

            // Sorting moves positions, so the old index could point at another appointment;
            // clearing it also clears the selected highlight.
            this.selectedActivePatientAppointmentsIndex = -1;
        }

        refreshCalendar();

        if( patientAppointmentsUpdated ) {

            this.selectedPatientAccountAppointmentsLoadedSignals.onNext( RxUtils.SIGNAL );
        }
    }

    private void advanceToFirstVisibleDate() {

        this.refreshFirstDayAndHourOfDaySignals.onNext( RxUtils.SIGNAL );
    }

    /**
     * Converts the hours to the device time zone, takes their inverse, and indexes those ranges by
     * day; if a day occurs in several entries, the last one put wins.
     */
    private void calculateNonBusinessHoursTimeRangesAndDays( final BusinessHours originalBusinessHours ) {

        if( originalBusinessHours == null ) {

            this.nonBusinessHoursTimeRangesAndDays = null;

            return;
        }

        final BusinessHours convertedBusinessHours = originalBusinessHours.convertToTimeZone( TimeZone.getDefault() );

        this.nonBusinessHoursTimeRangesAndDays = new HashMap<>();

        for( final BusinessHours.TimeRangesAndDays timeRangesAndDays : convertedBusinessHours.getInverseTimeRangesAndDays() ) {

            for( final DayOfWeek dayOfWeek : timeRangesAndDays.daysOfWeek ) {

                this.nonBusinessHoursTimeRangesAndDays.put( dayOfWeek, timeRangesAndDays );
            }
        }
    }

    private void clearActivePatientAppointments() {

        // Resetting the flag makes the next week load fetch the active patient's list again.
        this.activePatientAppointmentsLoaded = false;

        if( this.activePatientAppointments != null ) {

            this.activePatientAppointments.clear();
            this.activePatientAppointments = null;
        }

        this.selectedActivePatientAppointmentsIndex = -1;
    }

    private void clearAllData() {

        clearActivePatientAppointments();

        this.calendarEvents.clear();
        this.calendarEventsById.clear();
        this.calendarEventsByAppointmentUri.clear();
        // Clearing the week cache means every week counts as unloaded, so the next load request
        // fetches them again.
        this.cachedEventsByYearWeekPeriodMap.clear();
    }

    /**
     * Builds an event from an appointment. The title comes from the given account, else the
     * appointment's own, else empty text; the date is the start of the appointment's day and the
     * range is the first one forDateAndDuration returns.
     */
    private CalendarEvent createCalendarEvent(
        final ServiceScheduledPatientEncounterWrapper appointmentWrapper,
        final IScheduledPatientEncounter appointment,
        final IPatientAccount patientAccount,
        final boolean isProposed
    ) {

        final IPatientAccount titlePatientAccount = ( patientAccount != null ? patientAccount : appointment.getPatientAccount() );

        return new CalendarEvent( appointmentWrapper, isProposed, false, true )
            .setDate( Utils.getBeginningOfDay( appointment.getStartTime() ) )
            .setTitle( titlePatientAccount != null ? titlePatientAccount.getPatient().getOrConstructFullName() : "" )
            .setTimeRange(
                TimeRange.forDateAndDuration(
                    appointment.getStartTime(),
                    appointment.getDuration()
                )[0]
            )
            .setBackgroundColor( resolveAppointmentBackgroundColor( appointment, isProposed ) );
    }

    /**
     * Returns null when the appointment has no loaded event, which callers check before removing.
     */
    private CalendarEvent findCalendarEvent( final ServiceScheduledPatientEncounterWrapper appointmentWrapper ) {

        return this.calendarEventsByAppointmentUri.get( appointmentWrapper.unwrap().getURI() );
    }

    private ServicePatientAccountWrapper getActivePatientAccountWrapper() {

        return this.activePatientAccountWrapper.getValue().orNull();
    }

    private IPatientAccount getActivePatientAccount() {

        final ServicePatientAccountWrapper patientAccountWrapper = getActivePatientAccountWrapper();

        return patientAccountWrapper != null ? patientAccountWrapper.unwrap() : null;
    }

    /**
     * Formats the date with the year, month, day pattern in the default time zone and parses the
     * digits as a long, so every day, and therefore every week start, maps to its own key.
     */
    private long getPeriodIndex( final Date dateIncludedInPeriod ) {

        return Long.parseLong(
            PERIODINDEXFORMAT.format( dateIncludedInPeriod )
        );
    }

    /**
     * Null when the list is empty or nothing is selected; the index is only valid while the list
     * is unchanged, which every mutation enforces by resetting it to -1.
     */
    private IScheduledPatientEncounter getSelectedAppointment() {

        return ( !Utils.isEmptyList( this.activePatientAppointments ) && this.selectedActivePatientAppointmentsIndex != -1 ?
            this.activePatientAppointments.get( this.selectedActivePatientAppointmentsIndex ).unwrap() : null );
    }

    /**
     * Moves the view to the week of the given date and signals it to scroll; unlike goToToday, no
     * 8 AM time is applied here.
     */
    private void goToDateAndTime( final Date dateAndTime ) {

        this.firstVisibleDateAndTime = Utils.getFirstDayOfWeek( dateAndTime, false, this.locale );

        advanceToFirstVisibleDate();
    }

    private void goToToday() {

        this.firstVisibleDateAndTime = TIME_8AM.setAsTimePortionOfDate(
            Utils.getFirstDayOfWeek( new Date(), true, this.locale )
        );

        advanceToFirstVisibleDate();
    }

    /**
     * Only requests a load; the pipeline in the constructor decides which weeks are still missing.
     */
    private void loadCalendarEvents() {

        this.calendarEventLoadRequests.onNext( this.firstVisibleDateAndTime );
    }

    private void refreshCalendar() {

        this.calendarEventsUpdatedSignals.onNext( RxUtils.SIGNAL );
    }

    /**
     * Mirror of addCalendarEventsToAndUpdateCalendar: removes the events from every index and from
     * the active patient's list, signalling only when that list becomes empty.
     */
    private void removeCalendarEventsFromAndUpdateCalendar(
        final Collection<CalendarEvent> calendarEventsToRemove
    ) {

        // Events compare by id, so removal matches by identity of the event, not by appointment
        // content.
        this.calendarEvents.removeAll( calendarEventsToRemove );

        final IPatientAccount activePatientAccount = getActivePatientAccount();
        boolean patientAppointmentsUpdated = false;

        for( final CalendarEvent calendarEvent : calendarEventsToRemove ) {

            final IScheduledPatientEncounter appointment = calendarEvent.appointmentWrapper.unwrap();

            this.calendarEventsById.remove( calendarEvent.id );
            this.calendarEventsByAppointmentUri.remove( appointment.getURI() );

            final long periodIndex = getPeriodIndex( Utils.getFirstDayOfWeek( calendarEvent.date, true, this.app ) );
            final List<CalendarEvent> eventsInPeriod = this.cachedEventsByYearWeekPeriodMap.get( periodIndex );

            if( eventsInPeriod != null ) {

                eventsInPeriod.remove( calendarEvent );
            }

            if( activePatientAccount == null || activePatientAccount.getURI() == null ||
                ( appointment.getPatientAccountUri() != null && !activePatientAccount.getURI().equals( appointment.getPatientAccountUri() ) ) ) {

                continue;
            }

            if( this.activePatientAppointments == null ||
                ServiceScheduledPatientEncounterWrapper.findWrapper( appointment, this.activePatientAppointments ) == null ) {

                continue;
            }

            ServiceScheduledPatientEncounterWrapper.removeWrappedModel(
                appointment,
                this.activePatientAppointments
            );

            // Any removal from the patient list invalidates the current index.
            this.selectedActivePatientAppointmentsIndex = -1;

            if( Utils.isEmptyList( this.activePatientAppointments ) ) {

                patientAppointmentsUpdated = true;
            }
        }

        refreshCalendar();

        if( patientAppointmentsUpdated ) {

            this.selectedPatientAccountAppointmentsLoadedSignals.onNext( RxUtils.SIGNAL );
        }
    }

    /**
     * Chooses a color from four cases. Proposed events always get the selected color. With no
     * active patient, active or overdue. With a matching patient, selected only when this is the
     * selected appointment, else active or overdue. A non-matching patient gets the regular color.
     */
    private int resolveAppointmentBackgroundColor(
        final IScheduledPatientEncounter appointment,
        final boolean isProposed
    ) {

        // Overdue means the start time is already in the past at the moment of the call, so colors
        // only change when they are recomputed.
        final boolean isOverdue = new Date().after( appointment.getStartTime() );

        if( isProposed ) {

            return ( !isOverdue ? R.color.appointment_active_selected : R.color.appointment_overdue_selected );

        } else {

            final Optional<ServicePatientAccountWrapper> activePatientAccountWrapper =
                this.activePatientAccountWrapper.getValue();

            final boolean hasActivePatientAccountWrapper = activePatientAccountWrapper.isPresent();
            // As in the add and remove methods, an appointment without a patient URI counts as the
            // active patient's.
            final boolean patientAccountMatches = hasActivePatientAccountWrapper &&
                ( appointment.getPatientAccountUri() == null || appointment.getPatientAccountUri().equals( activePatientAccountWrapper.get().unwrap().getURI() ) );

            if( !hasActivePatientAccountWrapper ) {

                return ( !isOverdue ? R.color.appointment_active : R.color.appointment_overdue );

            } else {

                if( patientAccountMatches ) {

                    final IScheduledPatientEncounter selectedAppointment = getSelectedAppointment();

                    if( selectedAppointment != null && selectedAppointment.getURI().equals( appointment.getURI() ) ) {

                        return ( !isOverdue ? R.color.appointment_active_selected : R.color.appointment_overdue_selected );

                    } else {

                        return ( !isOverdue ? R.color.appointment_active : R.color.appointment_overdue );
                    }

                } else {

                    return R.color.appointment_regular;
                }
            }
        }
    }

    /**
     * Recomputes every stored event's color, for example after a patient change or selection step;
     * events are recolored as non-proposed.
     */
    private void updateAllCalendarEvents() {

        for( CalendarEvent calendarEvent : this.calendarEvents ) {

            if( calendarEvent.isBlockOffEvent ) {

                calendarEvent.setBackgroundColor( R.color.cyrenix_gray );
                continue;
            }

            calendarEvent.setBackgroundColor( resolveAppointmentBackgroundColor( calendarEvent.appointmentWrapper.unwrap(), false ) );
        }
    }

    /**
     * Inner class so each event can draw its id from the controller's counter; identity, equals
     * and hashCode all rest on that id, while ordering uses the day only.
     */
    public class CalendarEvent implements Comparable<CalendarEvent>{

        public final long id;
        private final ServiceScheduledPatientEncounterWrapper appointmentWrapper;
        private final boolean isProposed;
        private final boolean isBlockOffEvent;
        private final boolean isClickable;
        private CharSequence title;
        private Date date;
        private TimeRange timeRange;
        private int backgroundColor;

        private CalendarEvent(
            final ServiceScheduledPatientEncounterWrapper appointmentWrapper,
            final boolean isProposed,
            final boolean isBlockOffEvent,
            final boolean isClickable
        ) {

            // Ids start at 1 and increase by one per event, including every block-off event built
            // by getCalendarEvents.
            this.id = calendarEventIdSequence.incrementAndGet();
            this.appointmentWrapper = appointmentWrapper;
            this.isProposed = isProposed;
            this.isBlockOffEvent = isBlockOffEvent;
            this.isClickable = isClickable;
        }

        @Override
        public int compareTo( final CalendarEvent o ) {

            // Events without a date sort after all dated events and compare equal to each other.
            if( this.date == null ) {

                return ( o.date != null ? 1 : 0 );
            }

            if( o.date == null ) {

                return -1;
            }

            return this.date.compareTo( o.date );
        }

        @Override
        public boolean equals( final Object o ) {

            if( this == o ) { return true; }
            if( o == null || getClass() != o.getClass() ) { return false; }

            CalendarEvent that = (CalendarEvent) o;

            return this.id == that.id;
        }

        public int getBackgroundColor() {

            return this.backgroundColor;
        }

        public Date getDate() {

            return this.date;
        }

        public CharSequence getTitle() {

            return this.title;
        }

        public TimeRange getTimeRange() {

            return this.timeRange;
        }

        @Override
        public int hashCode() {

            // Folds the 64-bit id into an int the same way Long.hashCode does, consistent with
            // equals comparing ids.
            return (int) ( id ^ ( id >>> 32 ) );
        }

        public boolean isClickable() {

            return this.isClickable;
        }

        private CalendarEvent setBackgroundColor( final int backgroundColor ) {

            this.backgroundColor = backgroundColor;
            return this;
        }

        private CalendarEvent setDate( final Date date ) {

            this.date = date;
            return this;
        }

        private CalendarEvent setTimeRange( final TimeRange timeRange ) {

            this.timeRange = timeRange;
            return this;
        }

        private CalendarEvent setTitle( final CharSequence title ) {

            this.title = title;
            return this;
        }

        @Override
        public String toString() {

            return "CalendarEvent{" +
                "id=" + id +
                ", appointmentWrapper=" + appointmentWrapper +
                ", isProposed=" + isProposed +
                ", title=" + title +
                ", date=" + date +
                ", timeRange=" + timeRange +
                ", backgroundColor=" + backgroundColor +
                '}';
        }
    }

    /**
     * The view reports taps by event id; unknown ids and non-clickable events are ignored, and a
     * hit publishes the appointment.
     */
    public final Consumer<Long> consumeCalendarEventSelection = eventId -> {

        final CalendarEvent calendarEvent = PatientAppointmentsCalendarViewController.this.calendarEventsById.get( eventId );

        if( calendarEvent != null && calendarEvent.isClickable ) {

            PatientAppointmentsCalendarViewController.this.appointmentSelections.onNext( calendarEvent.appointmentWrapper );
        }
    };

    /**
     * Sends the current visible date and a callback; the move to 8 AM on the first day of the
     * picked week only happens once the returned Completable is subscribed.
     */
    public final Consumer<Object> consumeDatePickerLaunchRequest = signal -> PatientAppointmentsCalendarViewController.this.datePickerLaunchRequests.onNext(
        Pair.with( this.firstVisibleDateAndTime, (Function<Date, Completable>) pickedDate -> Completable
            .complete()
            .doOnComplete(
                () -> {

                    this.firstVisibleDateAndTime = TIME_8AM.setAsTimePortionOfDate(
                        Utils.getFirstDayOfWeek( pickedDate, true, this.locale )
                    );

                    advanceToFirstVisibleDate();
                }
            ) )

    );

    /**
     * Each request steps to the next appointment of the active patient through the concatMap
     * pipeline.
     */
    public final Consumer<Object> consumeFindActivePatientAppointmentRequest = signal -> PatientAppointmentsCalendarViewController.this.advanceToNextActivePatientAppointmentSignals.onNext( RxUtils.SIGNAL );

    /**
     * The view reports its new visible range after scrolling; its start becomes the visible date
     * and a load is requested, which only fetches uncached weeks.
     */
    public final Consumer<Pair<Calendar, Calendar>> consumeFirstVisibleDayChange = dayRange -> {

        this.firstVisibleDateAndTime = dayRange.getValue0().getTime();

        loadCalendarEvents();
    };

    public final Consumer<Object> consumeGoToTodayRequest = signal -> goToToday();

    /**
     * Moves to the week of the date and also publishes it as a selection, so subscribers see the
     * same pair a tap on that time would produce.
     */
    public final Consumer<Date> consumeGoToDateAndTimeRequest = dateAndTime -> {

        goToDateAndTime( dateAndTime );

        final Time time = Time.forDate( dateAndTime );

        PatientAppointmentsCalendarViewController.this.dateAndTimeSelections.onNext( Pair.with( dateAndTime, time ) );
    };

    /**
     * A tapped time slot is published with its time part taken out, for the filtering in
     * dateAndTimeSelections.
     */
    public final Consumer<Calendar> consumeTimeSelection = selectedTime -> {

        final Date dateAndTime = selectedTime.getTime();
        final Time time = Time.forDate( dateAndTime );

        PatientAppointmentsCalendarViewController.this.dateAndTimeSelections.onNext( Pair.with( dateAndTime, time ) );
    };

    private final static Time TIME_8AM = new Time( 8, 0 );

    /**
     * Shared format whose output getPeriodIndex turns into week keys.
     */
    private final static DateFormat PERIODINDEXFORMAT = new SimpleDateFormat( "yyyyMMdd" );

    /**
     * Injected with the application and the two services; newInstance adds the per-screen streams
     * and builds a controller.
     */
    public static class Factory {

        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;
        private final PatientService patientService;

        @Inject
        public Factory(
            final CyreNixApplication app,
            final MedicalBusinessService medicalBusinessService,
            final PatientService patientService
        ) {

            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
            this.patientService = patientService;
        }

        public PatientAppointmentsCalendarViewController newInstance(
            final Observable<Boolean> accountHasMyAppointmentsRole,
            final Observable<Optional<Pair<IMedicalBusiness, IPrescriber>>> prescriberAndBusiness,
            final Observable<Optional<ServicePatientAccountWrapper>> patientAccountWrapper,
            final Observable<Optional<IScheduledPatientEncounter>> proposeAppointment,
            final boolean useBusinessHoursForDragging,
            final Observable<ServiceScheduledPatientEncounterWrapper> externalCreatedAppointments,
            final Observable<ServiceScheduledPatientEncounterWrapper> externalUpdatedAppointments,
            final Observable<ServiceScheduledPatientEncounterWrapper> externalDeletedAppointments,
            final Observable<Boolean> sessionAccountReady
        ) {

            return new PatientAppointmentsCalendarViewController(
                this.app,
                this.medicalBusinessService,
                this.patientService,
                accountHasMyAppointmentsRole,
                prescriberAndBusiness,
                patientAccountWrapper,
                proposeAppointment,
                useBusinessHoursForDragging,
                externalCreatedAppointments,
                externalUpdatedAppointments,
                externalDeletedAppointments,
                sessionAccountReady
            );
        }
    }
}
