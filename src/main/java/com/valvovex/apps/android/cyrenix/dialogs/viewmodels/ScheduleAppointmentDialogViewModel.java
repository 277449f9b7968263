/*
 * Backs a dialog that schedules, views, updates, reschedules or cancels a patient's appointment.
 * It holds one mutable appointment in a BehaviorSubject, exposes Rx streams for the dialog to
 * render and Consumers for the dialog to feed user input into. Startup takes the first Input
 * together with the primary business configuration, reuses or prepares an appointment, records its
 * original start time and pushes it into the subject. Later edits mutate that same object in place
 * and fire signal subjects, so dependent streams (durations, notices, conflict message, calendar
 * position, title, layout) re-read it and recompute. A moved start time on an existing appointment
 * creates a rescheduledFrom record that decides between Update and Reschedule, and each action
 * ends the dialog with a Result holding the appointment, an optional prescriber and the action.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.jakewharton.rx.ReplayingShare;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.LocalesHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Time;
import com.valvovex.apps.android.cyrenix.common.helpers.TimeRange;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPerson;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.ValueWithUnit;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PatientAccountHelper;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceScheduledPatientEncounterWrapper;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.PrescriberSelectionViewController;
import com.cyrenix.app.viewmodels.helpers.common.AppointmentTimeState;
import com.cyrenix.app.viewmodels.helpers.common.AppointmentTimesAndDatesHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import org.javatuples.Pair;
import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Built through Factory, since the constructor is private; the dialog drives it through the public
 * Consumer fields and the stream methods, and every subscription made here is handed to
 * addDisposable so it lives as long as the view model.
 */
public class ScheduleAppointmentDialogViewModel
        extends DialogViewModelBase<ScheduleAppointmentDialogViewModel.Input, ScheduleAppointmentDialogViewModel.Result, ScheduleAppointmentDialogViewModel.Result>
{
    /**
     * How the department field appears; departmentsDisplayType() yields HIDDEN for any
     * non-inpatient type, SPINNER when the configured department list has entries and EDITTEXT
     * when that list is empty.
     */
    public enum DepartmentsDisplayType
    {
        HIDDEN,
        EDITTEXT,
        SPINNER,
    }

    /**
     * Value returned when the dialog ends; createResult builds it for the action buttons and
     * createNegativeDialogResult builds it for a negative dismissal.
     */
    public static class Result
    {
        /**
         * NoAction is produced by the update button when nothing was edited; Cancel comes both
         * from the cancel button and from a negative dismissal.
         */
        public enum Action
        {
            NoAction,
            Schedule,
            Update,
            Reschedule,
            Cancel,
            StartEncounter
        }

        /**
         * The working appointment after all edits; for an edit or reschedule it is the same object
         * the caller placed in Input.
         */
        public final IScheduledPatientEncounter.Default appointment;
        /**
         * Set from the prescriber picker for a new appointment; null for edit or reschedule
         * results and for negative results.
         */
        public final IPrescriber prescriber;
        public final Action action;

        private Result(IScheduledPatientEncounter.Default appointment, IPrescriber prescriber, Action action)
        {
            this.appointment = appointment;
            this.prescriber = prescriber;
            this.action = action;
        }
    }

    /**
     * Parcelable launch arguments for the dialog; startup reads the appointment held here either
     * directly (edit) or as the source of a new appointment.
     */
    public static class Input
            implements Parcelable
    {
        public final IPatientAccount account;
        public IPatientEncounter encounter;
        public final boolean isEditOrReschedule;
        public final boolean isAllowUpdatingPrescriber;
        public final boolean isViewOnly;
        public final boolean allowStartEncounter;
        private final IScheduledPatientEncounter.Default appointment;

        /**
         * Shortcut for scheduling a brand-new appointment: no appointment and all flags false, so
         * the full constructor creates a fresh appointment with a random client UUID.
         */
        public Input(IPatientAccount account)
        {
            this(account, null, false, false, false, false);
        }

        /**
         * Without an appointment the edit, view-only and start-encounter flags are forced false
         * whatever the caller passed. Prescriber updating survives only for new appointments:
         * Input(account, null, true, true, true, true) yields isEditOrReschedule false and
         * isAllowUpdatingPrescriber true, while an appointment with isEditOrReschedule true yields
         * isAllowUpdatingPrescriber false.
         */
        public Input(IPatientAccount account, IScheduledPatientEncounter.Default appointment, boolean isEditOrReschedule, boolean isAllowUpdatingPrescriber, boolean isViewOnly, boolean allowStartEncounter)
        {
            this.account = account;
            if (appointment != null)
            {
                this.appointment = appointment;
                this.isEditOrReschedule = isEditOrReschedule;
                this.isViewOnly = isViewOnly;
                this.allowStartEncounter = allowStartEncounter;
            }
            else
            {
                // The new appointment carries only a client UUID here; method, reason, source,
                // duration, location, start time and type get their defaults during the view
                // model's startup.
                this.appointment = (IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default()
                        .setClientUUID(Utils.createRandomUUID());
                this.isEditOrReschedule = false;
                this.isViewOnly = false;
                this.allowStartEncounter = false;
            }
            // Reads the field rather than the parameter, so it sees the value after the
            // null-appointment override above.
            this.isAllowUpdatingPrescriber = isAllowUpdatingPrescriber && !this.isEditOrReschedule;
        }

        /**
         * Reads in exactly the order writeToParcel writes: account, encounter, appointment, then
         * the four booleans; a change on one side must be mirrored on the other or every later
         * value is read into the wrong field.
         */
        protected Input(Parcel in)
        {
            this.account = in.readParcelable(IPatientAccount.class.getClassLoader());
            this.encounter = in.readParcelable(IPatientEncounter.class.getClassLoader());
            this.appointment = in.readParcelable(IScheduledPatientEncounter.Default.class.getClassLoader());
            this.isEditOrReschedule = Utils.readParcelBoolean(in);
            this.isAllowUpdatingPrescriber = Utils.readParcelBoolean(in);
            this.isViewOnly = Utils.readParcelBoolean(in);
            this.allowStartEncounter = Utils.readParcelBoolean(in);
        }

        /**
         * Booleans go through the Utils helpers in the same sequence the Parcel constructor reads
         * them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(this.account, flags);
            dest.writeParcelable(this.encounter, flags);
            dest.writeParcelable(this.appointment, flags);
            Utils.writeParcelBoolean(this.isEditOrReschedule, dest);
            Utils.writeParcelBoolean(this.isAllowUpdatingPrescriber, dest);
            Utils.writeParcelBoolean(this.isViewOnly, dest);
            Utils.writeParcelBoolean(this.allowStartEncounter, dest);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Lets the Android framework rebuild an Input from a Parcel, as Parcelable requires.
         */
        public static final Creator<Input> CREATOR = new Creator<Input>()
        {
            @Override
            public Input createFromParcel(Parcel in)
            {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size)
            {
                return new Input[size];
            }
        };

        public IPatientAccount getAccount()
        {
            return account;
        }

        public IScheduledPatientEncounter.Default getAppointment()
        {
            return appointment;
        }

        public IPatientEncounter getEncounter()
        {
            return encounter;
        }

        public boolean isEditOrReschedule()
        {
            return isEditOrReschedule;
        }

        public boolean isAllowUpdatingPrescriber()
        {
            return isAllowUpdatingPrescriber;
        }

        public boolean isViewOnly()
        {
            return isViewOnly;
        }

        public boolean isAllowStartEncounter()
        {
            return allowStartEncounter;
        }

        /**
         * The setters return this for chaining; all but setEncounter write straight into the
         * appointment held by this Input, which startup uses as the source for the dialog's
         * appointment.
         */
        public Input setEncounter(IPatientEncounter encounter)
        {
            this.encounter = encounter;
            return this;
        }

        public Input setMethod(IScheduledPatientEncounter.Method method)
        {
            appointment.setMethod(method);
            return this;
        }

        public Input setScheduledReason(IPatientEncounter.Reason scheduledReason)
        {
            appointment.setScheduledReason(scheduledReason);
            return this;
        }

        public Input setStartTime(Date startTime)
        {
            appointment.setStartTime(startTime);
            return this;
        }

        public Input setSource(IScheduledPatientEncounter.Source source)
        {
            appointment.setSource(source);
            return this;
        }

        @Override
        @NonNull
        public String toString()
        {
            return "Input{" +
                    "account=" + account +
                    ", encounter=" + encounter +
                    ", isEditOrReschedule=" + isEditOrReschedule +
                    ", isAllowUpdatingPrescriber=" + isAllowUpdatingPrescriber +
                    ", isViewOnly=" + isViewOnly +
                    ", allowStartEncounter=" + allowStartEncounter +
                    ", appointment=" + appointment +
                    '}';
        }
    }

    /*
     * statics
     */

    public static class LayoutState
    {
        /**
         * Department visibility flags, filled in layoutState() from the DepartmentsDisplayType
         * stream.
         */
        public boolean showDepartmentEditText;
        public boolean showDepartmentSpinner;
        /**
         * Taken from locationsViewController.showEncounterLocationList(), while
         * encounterLocationsState comes from the same controller's state stream.
         */
        public boolean showChooseLocationSpinner;
        public EncounterLocationsViewController.EncounterLocationsState encounterLocationsState;

        /**
         * Notice flags; the conflicts flag is true whenever the conflicts message is non-blank.
         */
        public boolean showOutsideOfBusinessHoursNotice;
        public boolean showStartTimeInThePastNotice;
        public boolean showStartTimeConflictsMessage;

        /**
         * Shows the rescheduling-reason section; set only for an editable existing appointment
         * whose start time differs from the original.
         */
        public boolean showRescheduling;
        /**
         * Set from !isViewOnly, so view-only dialogs hide the date and time pickers.
         */
        public boolean showChooseTimeAndDateButtons;
        public boolean showCalendar;

        /**
         * Action buttons, first set by resolveInitialActionButtonState and then switched between
         * Update and Reschedule as start time changes arrive.
         */
        public boolean showScheduleButton;
        public boolean showRescheduleButton;
        public boolean showUpdateButton;
        public boolean showCancelButton;
        public boolean showStartEncounterButton;

        /**
         * Compares all fifteen fields, the locations state null-safely, so two states are equal
         * only when every flag and the locations state match.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            LayoutState that = (LayoutState) o;

            if (showDepartmentEditText != that.showDepartmentEditText)
            {
                return false;
            }
            if (showDepartmentSpinner != that.showDepartmentSpinner)
            {
                return false;
            }
            if (showChooseLocationSpinner != that.showChooseLocationSpinner)
            {
                return false;
            }
            if (showOutsideOfBusinessHoursNotice != that.showOutsideOfBusinessHoursNotice)
            {
                return false;
            }
            if (showStartTimeInThePastNotice != that.showStartTimeInThePastNotice)
            {
                return false;
            }
            if (showStartTimeConflictsMessage != that.showStartTimeConflictsMessage)
            {
                return false;
            }
            if (showRescheduling != that.showRescheduling)
            {
                return false;
            }
            if (showChooseTimeAndDateButtons != that.showChooseTimeAndDateButtons)
            {
                return false;
            }
            if (showCalendar != that.showCalendar)
            {
                return false;
            }
            if (showScheduleButton != that.showScheduleButton)
            {
                return false;
            }
            if (showRescheduleButton != that.showRescheduleButton)
            {
                return false;
            }
            if (showUpdateButton != that.showUpdateButton)
            {
                return false;
            }
            if (showCancelButton != that.showCancelButton)
            {
                return false;
            }
            if (showStartEncounterButton != that.showStartEncounterButton)
            {
                return false;
            }
            return encounterLocationsState != null ?
                    encounterLocationsState.equals(that.encounterLocationsState) :
                    that.encounterLocationsState == null;
        }

        @Override
        public int hashCode()
        {
            // Uses the same fifteen fields as equals with the usual 31 multiplier, booleans
            // counted as 1 or 0, so equal states hash equally.
            int result = (showDepartmentEditText ? 1 : 0);
            result = 31 * result + (showDepartmentSpinner ? 1 : 0);
            result = 31 * result + (showChooseLocationSpinner ? 1 : 0);
            result = 31 * result + (encounterLocationsState != null ? encounterLocationsState.hashCode() : 0);
            result = 31 * result + (showOutsideOfBusinessHoursNotice ? 1 : 0);
            result = 31 * result + (showStartTimeInThePastNotice ? 1 : 0);
            result = 31 * result + (showStartTimeConflictsMessage ? 1 : 0);
            result = 31 * result + (showRescheduling ? 1 : 0);
            result = 31 * result + (showChooseTimeAndDateButtons ? 1 : 0);
            result = 31 * result + (showCalendar ? 1 : 0);
            result = 31 * result + (showScheduleButton ? 1 : 0);
            result = 31 * result + (showRescheduleButton ? 1 : 0);
            result = 31 * result + (showUpdateButton ? 1 : 0);
            result = 31 * result + (showCancelButton ? 1 : 0);
            result = 31 * result + (showStartEncounterButton ? 1 : 0);
            return result;
        }

        @Override
        public String toString()
        {
            return "LayoutState{" +
                    "showDepartmentEditText=" + showDepartmentEditText +
                    ", showDepartmentSpinner=" + showDepartmentSpinner +
                    ", showChooseLocationSpinner=" + showChooseLocationSpinner +
                    ", encounterLocationsState=" + encounterLocationsState +
                    ", showOutsideOfBusinessHoursNotice=" + showOutsideOfBusinessHoursNotice +
                    ", showStartTimeInThePastNotice=" + showStartTimeInThePastNotice +
                    ", showStartTimeConflictsMessage=" + showStartTimeConflictsMessage +
                    ", showRescheduling=" + showRescheduling +
                    ", showChooseTimeAndDateButtons=" + showChooseTimeAndDateButtons +
                    ", showCalendar=" + showCalendar +
                    ", showScheduleButton=" + showScheduleButton +
                    ", showRescheduleButton=" + showRescheduleButton +
                    ", showUpdateButton=" + showUpdateButton +
                    ", showCancelButton=" + showCancelButton +
                    ", showStartEncounterButton=" + showStartEncounterButton +
                    '}';
        }
    }

    /**
     * Pairs an Input with an observer so other view models can open this dialog; getViewModelClass
     * names the view model class to build.
     */
    public static class InputAndObserver
            extends DialogInputAndViewModelObserver<Input, ScheduleAppointmentDialogViewModel>
    {
        /**
         * Constructor reference used as the factory that the dialog-opening helpers call.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, Result, Result, ScheduleAppointmentDialogViewModel> FACTORY = InputAndObserver::new;

        public InputAndObserver(Input input, DialogViewModelObserver<ScheduleAppointmentDialogViewModel> dialogViewModelObserver)
        {
            super(input, dialogViewModelObserver);
        }

        @Override
        public Class<ScheduleAppointmentDialogViewModel> getViewModelClass()
        {
            return ScheduleAppointmentDialogViewModel.class;
        }
    }

    /**
     * ViewModelProvider factory that receives the injected services and passes them to the private
     * constructor.
     */
    public static class Factory
            implements ViewModelProvider.Factory
    {
        private final CyreNixApplication app;
        private final APIClientService clientService;
        private final MedicalBusinessService medicalBusinessService;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;
        private final ServiceModelWrapperFactory serviceModelWrapperFactory;
        /**
         * A Provider, so the calendar controller factory is fetched only when a view model is
         * actually built.
         */
        private final Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider;

        @Inject
        Factory(
                CyreNixApplication app,
                APIClientService clientService,
                MedicalBusinessService medicalBusinessService,
                CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer,
                ServiceModelWrapperFactory serviceModelWrapperFactory,
                Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider)
        {
            this.app = app;
            this.clientService = clientService;
            this.medicalBusinessService = medicalBusinessService;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
            this.serviceModelWrapperFactory = serviceModelWrapperFactory;
            this.patientAppointmentsCalendarViewControllerFactoryProvider = patientAppointmentsCalendarViewControllerFactoryProvider;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass)
        {
            // isAssignableFrom also accepts supertypes such as ViewModel; any other requested
            // class gets an IllegalArgumentException.
            if (modelClass.isAssignableFrom(ScheduleAppointmentDialogViewModel.class))
            {
                return (T) new ScheduleAppointmentDialogViewModel(app, clientService, medicalBusinessService, cachedMedicalBusinessDataContainer, serviceModelWrapperFactory, patientAppointmentsCalendarViewControllerFactoryProvider);
            }
            throw new IllegalArgumentException("modelClass must be " + ScheduleAppointmentDialogViewModel.class.getName());
        }
    }

    /*
     * RIL
     */

    public final Consumer<Object> consumeActionCancel;

    /**
     * Dismisses without producing an action result.
     */
    public final Consumer<Object> consumeActionClose;

    /**
     * Each action consumer except Close builds its Result at click time, so the result reflects
     * every edit made up to that moment.
     */
    public final Consumer<Object> consumeActionReschedule;

    public final Consumer<Object> consumeActionSchedule;

    public final Consumer<Object> consumeActionStartEncounter;

    public final Consumer<Object> consumeActionUpdate;

    /**
     * Position in latestAppointmentTimeState.dates; ignored until startTimeState() has produced a
     * state.
     */
    public final Consumer<Integer> consumeAppointmentDateSelectionIndex;

    /**
     * Position in latestAppointmentTimeState.times, with the same dependency on startTimeState().
     */
    public final Consumer<Integer> consumeAppointmentTimeSelectionIndex;

    /**
     * Typed duration text; an entry that parses to Duration.ZERO is not stored and the displayed
     * value is refreshed instead.
     */
    public final Consumer<Optional<String>> consumeAppointmentDurationString;

    /**
     * Opens a date picker whose result becomes the day of the start time.
     */
    public final Consumer<Object> consumeStartDateSelectDateRequest;

    /**
     * Opens a time picker whose result becomes the time of day of the start time.
     */
    public final Consumer<Object> consumeStartDateSelectTimeRequest;

    /**
     * Department text from either the edit text or the spinner.
     */
    public final Consumer<? super Optional<? extends CharSequence>> setAppointmentDepartment;

    /**
     * Position in the encounterTypes() list; the only input consumer field that is not final.
     */
    public Consumer<? super Integer> setAppointmentEncounterType;

    /**
     * Text for method, reason and source is matched against display strings, falling back to Other
     * with the text kept verbatim.
     */
    public final Consumer<Optional<String>> setAppointmentMethod;

    /**
     * Free-text notes, stored as the appointment's start notes.
     */
    public final Consumer<CharSequence> setAppointmentNotes;

    public final Consumer<Optional<String>> setAppointmentReason;

    /**
     * Name of the referring person; an empty name removes the referrer.
     */
    public final Consumer<CharSequence> setAppointmentReferredBy;

    /**
     * Writes into rescheduledFrom rather than the appointment.
     */
    public final Consumer<Optional<String>> setAppointmentReschedulingReason;

    public final Consumer<Optional<String>> setAppointmentSource;

    /*
     * fields
     */

    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    /**
     * The one appointment under edit; emitted once at startup, after which edits mutate the held
     * object instead of emitting a new one, so dependents learn of changes only through the signal
     * subjects below.
     */
    private final BehaviorSubject<IScheduledPatientEncounter.Default> appointment = BehaviorSubject.create();
    /**
     * Fired after an encounter type change so the department streams re-read the appointment.
     */
    private final PublishSubject<Object> appointmentEncounterTypeChangedSignals = PublishSubject.create();
    /**
     * Fired after any start time or duration change; drives durations, both notices, the conflict
     * check, the time state and the calendar input.
     */
    private final PublishSubject<Object> appointmentStartTimeOrDurationChangedSignals = PublishSubject.create();
    /**
     * Fired when a typed duration is rejected so durationsAndSelection re-emits the stored
     * duration.
     */
    private final PublishSubject<Object> refreshDurationSignals = PublishSubject.create();
    /**
     * Fired only for start time changes; drives the title, calendar navigation and the
     * Update/Reschedule switch in layoutState().
     */
    private final PublishSubject<Object> appointmentStartTimeChangedSignals = PublishSubject.create();
    /**
     * Fired whenever rescheduledFrom is created or cleared so the rescheduling reason list is
     * rebuilt.
     */
    private final PublishSubject<Object> refreshReschedulingReasonsSignals = PublishSubject.create();
    /**
     * Registered with the base class like the other subjects; departmentsDisplayType() derives its
     * values from the appointment instead of reading this subject.
     */
    private final BehaviorSubject<DepartmentsDisplayType> departmentsDisplayType = BehaviorSubject.createDefault(DepartmentsDisplayType.HIDDEN);
    /**
     * True while a day's appointments are being fetched for the conflict check, false once the
     * fetch ends.
     */
    private final BehaviorSubject<Boolean> showFetchingAppointmentsIndicator = BehaviorSubject.createDefault(false);

    /*
     * smart fields
     */

    public final EncounterLocationsViewController locationsViewController;
    /**
     * Prescriber picker; its selection feeds the business/prescriber pair and, for new
     * appointments, the principal participant in createResult.
     */
    public final PrescriberSelectionViewController prescriberSelectionViewController;
    /**
     * Calendar of existing appointments; its taps set the start time, and it is moved to follow
     * start time changes.
     */
    public final PatientAppointmentsCalendarViewController patientAppointmentsCalendarViewController;

    /*
     * computed fields
     */

    private final Single<String[]> departmentsArray;
    /**
     * Display strings and enum values come as parallel resource arrays: entry i of a display array
     * names the enum constant at entry i of its enum-values array, and every setter and
     * *AndSelection method translates through that shared index, so the pairs must stay equal in
     * length and order.
     */
    private final String[] reasons;
    private final String[] reasonEnumValues;
    private final String[] methods;
    private final String[] methodEnumValues;
    private final String[] sources;
    private final String[] sourceEnumValues;
    private final String[] rescheduleReasons;
    private final String[] rescheduleReasonEnumValues;

    /**
     * Built once in the constructor and shared; an empty string means no conflicts.
     */
    private final Observable<CharSequence> startTimeConflictsMessage;

    /*
     * state fields
     */

    private Date originalStartTime;
    /**
     * Non-null only while an existing appointment's start time differs from originalStartTime;
     * holds the original URI plus a cancellation reason and is attached to the appointment by
     * createResult.
     */
    private IScheduledPatientEncounter.Default rescheduledFrom;
    /**
     * Set by every effective change, and at startup for new appointments; consumeActionUpdate
     * turns it into Update versus NoAction.
     */
    private boolean edited;

    /**
     * Latest state from startTimeState(); the date and time index consumers read it, so they do
     * nothing until that stream has emitted at least once.
     */
    private AppointmentTimeState latestAppointmentTimeState;

    /*
     * ctor
     */

    private ScheduleAppointmentDialogViewModel(
            CyreNixApplication app,
            APIClientService clientService,
            MedicalBusinessService medicalBusinessService,
            CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer,
            ServiceModelWrapperFactory serviceModelWrapperFactory,
            Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider)
    {
        super(app);

        /*
         * RIL
         */

        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;


        // Cancel goes through the positive path so the caller receives a Result with the Cancel
        // action.
        consumeActionCancel = aVoid -> doPositiveAction(createResult(Result.Action.Cancel), true);

        consumeActionClose = aVoid -> dismiss();

        consumeActionReschedule = aVoid -> doPositiveAction(createResult(Result.Action.Reschedule), true);

        consumeActionSchedule = aVoid -> doPositiveAction(createResult(Result.Action.Schedule), true);

        consumeActionStartEncounter = aVoid -> doPositiveAction(createResult(Result.Action.StartEncounter), true);

        // Reports NoAction when no effective change was made since the dialog opened, Update
        // otherwise.
        consumeActionUpdate = new Consumer<Object>()
        {
            @Override
            public void accept(Object aVoid)
            {
                Result.Action action = (edited ? Result.Action.Update : Result.Action.NoAction);
                doPositiveAction(createResult(action), true);
            }
        };

        consumeAppointmentDateSelectionIndex = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer index)
            {
                // The appointment is null until startup emits it; any input arriving earlier is
                // dropped.
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // -1 is the spinner's no-selection position.
                if (index == -1)
                {
                    return;
                }

                if (latestAppointmentTimeState == null)
                {
                    return;
                }

                if (Utils.isEmptyList(latestAppointmentTimeState.dates))
                {
                    return;
                }

                // Guards against an index outside the latest list, e.g. a position left over from
                // a state that has since been recomputed.
                if (latestAppointmentTimeState.dates.size() <= index)
                {
                    return;
                }

                // Keeps the time of day and replaces the day: with a start time of 14:30 and
                // chosen entry D, the new start is D.plusHours(14).plusMinutes(30).
                DateTime date = latestAppointmentTimeState.dates.get(index);
                Time time = Time.forDate(appointment.getStartTime());
                Date newStartTime = date
                        .plusHours(time.h)
                        .plusMinutes(time.m)
                        .toDate();

                // Picking the day already in use changes nothing and fires no signal.
                if (Utils.areObjectsEqual(appointment.getStartTime(), newStartTime))
                {
                    return;
                }

                appointment.setStartTime(newStartTime);

                // Marks the form edited, creates or clears rescheduledFrom for edits, then
                // notifies both signal subjects so dependent streams re-read the mutated
                // appointment.
                edited = true;
                updateRescheduledFrom();
                appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
                appointmentStartTimeChangedSignals.onNext(RxUtils.SIGNAL);
            }
        };

        consumeAppointmentTimeSelectionIndex = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer index)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                if (index == -1)
                {
                    return;
                }

                if (latestAppointmentTimeState == null)
                {
                    return;
                }

                if (Utils.isEmptyList(latestAppointmentTimeState.times))
                {
                    return;
                }

                if (latestAppointmentTimeState.times.size() <= index)
                {
                    return;
                }

                // Chosen hour and minute from the time list built by startTimeState().
                Time time = latestAppointmentTimeState.times.get(index);

                // Keeps the day and replaces the time: start on day D at 10:00 and chosen 15:45
                // gives D at midnight plus 15 hours plus 45 minutes, i.e. D 15:45.
                Date newStartTime = new DateTime(appointment.getStartTime())
                        .withTimeAtStartOfDay()
                        .plusHours(time.h)
                        .plusMinutes(time.m)
                        .toDate();

                // Picking the time already in use changes nothing and fires no signal.
                if (Utils.areObjectsEqual(appointment.getStartTime(), newStartTime))
                {
                    return;
                }

                appointment.setStartTime(newStartTime);

                edited = true;
                updateRescheduledFrom();
                appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
                appointmentStartTimeChangedSignals.onNext(RxUtils.SIGNAL);
            }
        };

        consumeAppointmentDurationString = new Consumer<Optional<String>>()
        {
            @Override
            public void accept(Optional<String> optional)
            {
                // An absent value is ignored without touching the appointment.
                if (!optional.isPresent())
                {
                    return;
                }

                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                Duration duration = Utils.parseHoursAndMinutesString(optional.get());
                // A ZERO result makes durationsAndSelection re-emit the stored duration, so the
                // field shows the current value again in place of the entry.
                if (duration == Duration.ZERO)
                {
                    refreshDurationSignals.onNext(RxUtils.SIGNAL);
                    return;
                }

                // An equal duration, such as the current value typed back in, fires nothing.
                if (Utils.areObjectsEqual(Utils.convertValueWithUnitToDuration(appointment.getDuration()), duration, true))
                {
                    return;
                }

                appointment.setDuration(Utils.convertDurationToValueWithUnit(duration));

                // Only the combined signal fires; a duration change leaves rescheduledFrom and the
                // Update/Reschedule choice alone.
                edited = true;
                appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
            }
        };

        consumeStartDateSelectDateRequest = new Consumer<Object>()
        {
            @Override
            public void accept(Object o)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // The picker opens on the current start date with its minimum set one day from now
                // via Utils.getNDaysFromDate; the result subscription is kept with the view
                // model's disposables.
                addDisposable(openDialogMaybeWithPositiveResult(
                        new DatePickerDialogViewModel.Input(appointment.getStartTime())
                                .setMinDate(Utils.getNDaysFromDate(1, new Date())),
                        DatePickerDialogViewModel.InputAndObserver.FACTORY)
                        .subscribe(new Consumer<Date>()
                        {
                            @Override
                            public void accept(Date result)
                            {
                                // The picked day receives the current time of day, so a start at
                                // 09:15 stays at 09:15 on the new day.
                                Date newStartTime = Time.forDate(appointment.getStartTime())
                                        .setAsTimePortionOfDate(result);

                                if (Utils.areObjectsEqual(appointment.getStartTime(), newStartTime))
                                {
                                    return;
                                }

                                appointment.setStartTime(newStartTime);

                                edited = true;
                                updateRescheduledFrom();
                                appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
                                appointmentStartTimeChangedSignals.onNext(RxUtils.SIGNAL);
                            }
                        }));
            }
        };

        consumeStartDateSelectTimeRequest = new Consumer<Object>()
        {
            @Override
            public void accept(Object o)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // The clock format follows the device setting read through LocalesHelper.
                addDisposable(openDialogMaybeWithPositiveResult(
                        new TimePickerDialogViewModel.Input(Time.forDate(appointment.getStartTime()))
                                .setUse24HourClock(LocalesHelper.isContextUses24HourClock(app)),
                        TimePickerDialogViewModel.InputAndObserver.FACTORY)
                        .subscribe(new Consumer<Time>()
                        {
                            @Override
                            public void accept(Time result)
                            {
                                // Compares Time values, so choosing the same hour and minute again
                                // is a no-op.
                                if (Utils.areObjectsEqual(Time.forDate(appointment.getStartTime()), result))
                                {
                                    return;
                                }

                                // Replaces only the time portion of the existing start date.
                                appointment.setStartTime(result.setAsTimePortionOfDate(appointment.getStartTime()));

                                edited = true;
                                updateRescheduledFrom();
                                appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
                                appointmentStartTimeChangedSignals.onNext(RxUtils.SIGNAL);
                            }
                        }));
            }
        };

        setAppointmentDepartment = new Consumer<Optional<? extends CharSequence>>()
        {
            @Override
            public void accept(Optional<? extends CharSequence> optional)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Input is normalised through Utils.nullIfBlank before comparing, so the stored
                // department and the comparison use the same form.
                String department = Utils.nullIfBlank(optional.orNull());
                if (Utils.areObjectsEqual(appointment.getDepartment(), department, true))
                {
                    return;
                }

                appointment.setDepartment(department);
                // Only the edited flag changes; no signal subject is fired.
                edited = true;
            }
        };

        setAppointmentEncounterType = new Consumer<Integer>()
        {
            @Override
            public void accept(Integer selectedIndex)
            {
                // -1 is the spinner's no-selection position.
                if (selectedIndex == -1)
                {
                    return;
                }

                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                IPatientEncounter.Type type = null;
                // The index is read in the IPD or non-IPD enum array, matching the display list
                // encounterTypes() chose through the same isIPDSupported() check.
                if (isIPDSupported())
                {
                    String[] values = app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd);
                    type = IPatientEncounter.Type.valueOf(values[selectedIndex]);
                }
                else
                {
                    String[] values = app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues);
                    type = IPatientEncounter.Type.valueOf(values[selectedIndex]);
                }

                // Reselecting the current type keeps the chosen locations untouched.
                if (Utils.areObjectsEqual(appointment.getType(), type, true))
                {
                    return;
                }

                appointment.setType(type);
                // A new type resets location 1 to the first location listed for that type and
                // clears its detail and levels 2 and 3, so no location picked for the previous
                // type is kept.
                appointment.setLocation1(EncounterLocation.valueOf(
                        app.getResources().getStringArray(type.locationsEnumValuesArrayResId)[0]));
                appointment.setLocation1Detail(null);
                appointment.setLocation2(null);
                appointment.setLocation2Detail(null);
                appointment.setLocation3(null);
                appointment.setLocation3Detail(null);

                edited = true;

                // Tells the locations controller first, then fires the signal that makes
                // departmentsDisplayType() and departmentsAndSelection() re-read the appointment.
                locationsViewController.onEncounterTypeChanged();

                appointmentEncounterTypeChangedSignals.onNext(RxUtils.SIGNAL);
            }
        };

        setAppointmentMethod = new Consumer<Optional<String>>()
        {
            @Override
            public void accept(Optional<String> optional)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Blank or absent text is ignored, leaving the previous method in place.
                String methodText = Utils.nullIfBlank(optional.orNull());
                if (methodText == null)
                {
                    return;
                }

                // Text found among the display strings maps to the enum at the same index;
                // anything else becomes Other with the text kept in methodOther. E.g. a typed
                // value missing from the list is stored verbatim as Other.
                int index = Utils.getIndexOfString(methodText, methods);
                IScheduledPatientEncounter.Method method;
                String methodOther;
                if (index == -1)
                {
                    method = IScheduledPatientEncounter.Method.Other;
                    methodOther = methodText;
                }
                else
                {
                    method = Utils.safeEnumLookup(IScheduledPatientEncounter.Method.class, methodEnumValues[index]);
                    methodOther = null;
                }

                // Both the enum and the other-text must match to skip, so changing Other text from
                // one value to another still counts as an edit.
                if (Utils.areObjectsEqual(method, appointment.getMethod(), true) && Utils.areObjectsEqual(methodOther, appointment.getMethodOther(), true))
                {
                    return;
                }

                appointment.setMethod(method);
                appointment.setMethodOther(methodOther);
                edited = true;
            }
        };

        setAppointmentNotes = new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence charSequence)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Blank notes are normalised by Utils.nullIfBlank before the comparison and
                // storage.
                String startNotes = Utils.nullIfBlank(charSequence);
                if (Utils.areObjectsEqual(appointment.getStartNotes(), startNotes, true))
                {
                    return;
                }

                appointment.setStartNotes(startNotes);

                edited = true;
            }
        };

        setAppointmentReason = new Consumer<Optional<String>>()
        {
            @Override
            public void accept(Optional<String> optional)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Blank or absent text is ignored, leaving the previous reason in place.
                String reasonText = Utils.nullIfBlank(optional.orNull());
                if (reasonText == null)
                {
                    return;
                }

                // Same display-string-to-enum translation as the method setter, using the
                // encounter reason arrays.
                int index = Utils.getIndexOfString(reasonText, reasons);
                IPatientEncounter.Reason reason;
                String reasonOther;
                if (index == -1)
                {
                    reason = IPatientEncounter.Reason.Other;
                    reasonOther = reasonText;
                }
                else
                {
                    reason = Utils.safeEnumLookup(IPatientEncounter.Reason.class, reasonEnumValues[index]);
                    reasonOther = null;
                }

                // Skips only when both the reason and its Other text already match.
                if (Utils.areObjectsEqual(reason, appointment.getScheduledReason(), true) && Utils.areObjectsEqual(reasonOther, appointment.getScheduledReasonOther(), true))
                {
                    return;
                }

                appointment.setScheduledReason(reason);
                appointment.setScheduledReasonOther(reasonOther);

                edited = true;
            }
        };

        setAppointmentReferredBy = new Consumer<CharSequence>()
        {
            @Override
            public void accept(CharSequence charSequence)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Normalised through Utils.nullIfBlank before comparing with the current name.
                String referredByName = Utils.nullIfBlank(charSequence);
                IPerson.Default referredBy = appointment.getReferredBy();

                if (Utils.areObjectsEqual((referredBy != null ? referredBy.getName() : null), referredByName, true))
                {
                    return;
                }

                // An empty name removes the whole referring person; otherwise an existing person
                // is reused with only the name replaced, or a new one is created on the first
                // entry.
                if (referredByName == null)
                {
                    appointment.setReferredBy(null);
                }
                else
                {
                    if (referredBy == null)
                    {
                        referredBy = new IPerson.Default();
                        appointment.setReferredBy(referredBy);
                    }

                    referredBy.setName(referredByName);
                }

                edited = true;
            }
        };

        setAppointmentReschedulingReason = new Consumer<Optional<String>>()
        {
            @Override
            public void accept(Optional<String> optional)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Blank or absent text is ignored, leaving the previous reason in place.
                String reasonText = Utils.nullIfBlank(optional.orNull());
                if (reasonText == null)
                {
                    return;
                }

                // Same translation as the method setter, against the cancellation reason arrays.
                int index = Utils.getIndexOfString(reasonText, rescheduleReasons);
                IScheduledPatientEncounter.CancellationReason reason;
                String reasonOther;
                if (index == -1)
                {
                    reason = IScheduledPatientEncounter.CancellationReason.Other;
                    reasonOther = reasonText;
                }
                else
                {
                    reason = Utils.safeEnumLookup(IScheduledPatientEncounter.CancellationReason.class, rescheduleReasonEnumValues[index]);
                    reasonOther = null;
                }

                // Reads and writes rescheduledFrom, which updateRescheduledFrom creates once the
                // start time has moved; reschedulingReasonsAndSelection offers this list only in
                // that case.
                if (Utils.areObjectsEqual(reason, rescheduledFrom.getCancellationReason(), true) && Utils.areObjectsEqual(reasonOther, rescheduledFrom.getCancellationReasonOther(), true))
                {
                    return;
                }

                rescheduledFrom.setCancellationReason(reason);
                rescheduledFrom.setCancellationReasonOther(reasonOther);

                edited = true;
            }
        };

        setAppointmentSource = new Consumer<Optional<String>>()
        {
            @Override
            public void accept(Optional<String> optional)
            {
                IScheduledPatientEncounter.Default appointment = appointment();
                if (appointment == null)
                {
                    return;
                }

                // Blank or absent text is ignored, leaving the previous source in place.
                String sourceText = Utils.nullIfBlank(optional.orNull());
                if (sourceText == null)
                {
                    return;
                }

                // Same translation as the method setter, against the appointment source arrays.
                int index = Utils.getIndexOfString(sourceText, sources);
                IScheduledPatientEncounter.Source source;
                String sourceOther;
                if (index == -1)
                {
                    source = IScheduledPatientEncounter.Source.Other;
                    sourceOther = sourceText;
                }
                else
                {
                    source = Utils.safeEnumLookup(IScheduledPatientEncounter.Source.class, sourceEnumValues[index]);
                    sourceOther = null;
                }

                // Skips only when both the source and its Other text already match.
                if (Utils.areObjectsEqual(source, appointment.getSource(), true) && Utils.areObjectsEqual(sourceOther, appointment.getSourceOther(), true))
                {
                    return;
                }

                appointment.setSource(source);
                appointment.setSourceOther(sourceOther);

                edited = true;
            }
        };

        /*
         * smart fields
         */

        locationsViewController = new EncounterLocationsViewController(
                appointment
                        .map(new Function<IScheduledPatientEncounter.Default, Optional<EncounterLocationsAware>>()
                        {
                            @Override
                            public Optional<EncounterLocationsAware> apply(IScheduledPatientEncounter.Default returnedAppointment)
                            {
                                // Wraps each emitted appointment so the locations controller reads
                                // and writes the appointment's own location fields.
                                return Optional.<EncounterLocationsAware>of(new EncounterLocationsAware.IPatientEncounterEncounterLocationsAware(returnedAppointment));
                            }
                        }),
                cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(),
                readOnlyForm(),
                app);
        // The controller is disposed together with the view model.
        addDisposable(locationsViewController);

        // Arguments: an immediate trigger, a read-only flag, the account's business URI when one
        // resolves, and the appointment's current principal participant URI, empty when there is
        // none.
        prescriberSelectionViewController = new PrescriberSelectionViewController(
                Maybe.just(RxUtils.SIGNAL),
                input()
                        .map(new Function<Input, Boolean>()
                        {
                            @Override
                            public Boolean apply(Input input)
                            {
                                // The picker is read-only when prescriber updates are disallowed
                                // or when editing; Input already forces isAllowUpdatingPrescriber
                                // false for edits.
                                return !input.isAllowUpdatingPrescriber || input.isEditOrReschedule;
                            }
                        }),
                input()
                        .filter(input -> getPatientAccountMedicalBusiness(input.account) != null)
                        .map(input -> getPatientAccountMedicalBusiness(input.account).getURI()),
                input()
                        .take(1)
                        .firstElement()
                        .flatMap(input ->
                        {
                            // Only the first input seeds the initial selection; a missing
                            // principal participant leaves the picker without a preselected
                            // prescriber.
                            if (input.appointment.getPrincipalParticipant() == null)
                            {
                                return Maybe.empty();
                            }
                            return Maybe.just(input.appointment.getPrincipalParticipant().getURI());
                        }),
                medicalBusinessService, clientService, app);
        addDisposable(prescriberSelectionViewController);

        // Pairs the account's business with the prescriber whose schedule matters; ReplayingShare
        // lets the calendar and the conflict stream share one upstream subscription and gives late
        // subscribers the latest pair.
        Observable<Pair<IMedicalBusiness, IPrescriber>> medicalBusinessAndPrescriber = Observable.combineLatest(
                input()
                        .map(new Function<Input, Optional<IMedicalBusiness>>()
                        {
                            @Override
                            public Optional<IMedicalBusiness> apply(Input input)
                            {
                                return Optional.fromNullable(getPatientAccountMedicalBusiness(input.account));
                            }
                        }),
                app.observables.authenticatedUser()
                        .switchMap(new Function<Optional<IPerson>, ObservableSource<Optional<IPrescriber>>>()
                        {
                            @Override
                            public ObservableSource<Optional<IPrescriber>> apply(Optional<IPerson> optional)
                            {
                                // A signed-in user without the Prescriber role follows the
                                // picker's selection, with duplicate selections dropped; a
                                // prescriber user or no user yields absent, leaving the pair's
                                // prescriber null.
                                if (optional.isPresent() && !optional.get().hasRole(IPerson.Role.Prescriber))
                                {
                                    return prescriberSelectionViewController
                                            .selectedPerson()
                                            .distinctUntilChanged(RxUtils.biPredicateOptionalsAreEqual())
                                            .map(person -> Optional.fromNullable((IPrescriber) person.orNull()));
                                }
                                return Observable.just(Optional.<IPrescriber>absent());
                            }
                        }),
                RxUtils.<IMedicalBusiness, IPrescriber>functionAsPairOfUnwrappedOptionals())
                .map(new Function<Pair<IMedicalBusiness, IPrescriber>, Pair<IMedicalBusiness, IPrescriber>>()
                {
                    @Override
                    public Pair<IMedicalBusiness, IPrescriber> apply(Pair<IMedicalBusiness, IPrescriber> pair)
                    {
                        // Re-wraps the business and prescriber into a new Pair with the same two
                        // values.
                        return Pair.with(pair.getValue0(), pair.getValue1());
                    }
                })
                .compose(ReplayingShare.<Pair<IMedicalBusiness, IPrescriber>>instance());

        // cached fields
        departmentsArray = UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();
        // Resource arrays read once at construction; each display array is paired by position with
        // the enum-values array loaded right after it.
        reasons = app.getResources().getStringArray(R.array.array_encounter_reason_displaystrings);
        reasonEnumValues = app.getResources().getStringArray(R.array.array_encounter_reason_enumvalues);
        methods = app.getResources().getStringArray(R.array.array_appointment_method_displaystrings);
        methodEnumValues = app.getResources().getStringArray(R.array.array_appointment_method_enumvalues);
        sources = app.getResources().getStringArray(R.array.array_appointment_source_displaystrings);
        sourceEnumValues = app.getResources().getStringArray(R.array.array_appointment_source_enumvalues);
        rescheduleReasons = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_displaystrings);
        rescheduleReasonEnumValues = app.getResources().getStringArray(R.array.array_appointment_cancellationreason_enumvalues);

        // calendar
        patientAppointmentsCalendarViewController = patientAppointmentsCalendarViewControllerFactoryProvider.get()
                .newInstance(
                        Observable.just(false),
                        medicalBusinessAndPrescriber
                                .<Optional<Pair<IMedicalBusiness, IPrescriber>>>map(RxUtils.<Pair<IMedicalBusiness, IPrescriber>>functionWrapWithOptional()),
                        input()
                                .map(input -> Optional.of(serviceModelWrapperFactory.wrapPatientAccount(input.account))),
                        RxUtils.signalNowAndWhen(appointmentStartTimeOrDurationChangedSignals)
                                .switchMap(new Function<Object, Observable<Optional<IScheduledPatientEncounter>>>()
                                {
                                    @Override
                                    @CheckResult
                                    public Observable<Optional<IScheduledPatientEncounter>> apply(Object ignore)
                                    {
                                        // Resubscribes to the appointment on each start time or
                                        // duration change so the calendar receives the mutated
                                        // appointment again, since the subject itself emits only
                                        // at startup.
                                        return appointment.map(RxUtils.<IScheduledPatientEncounter>functionWrapWithOptional());
                                    }
                                }),
                        false,
                        null,
                        null,
                        null,
                        uiShown());
        // The calendar controller is disposed together with the view model.
        addDisposable(patientAppointmentsCalendarViewController);

        // other conflicts display
        startTimeConflictsMessage = medicalBusinessAndPrescriber
                .switchMap(new Function<Pair<IMedicalBusiness, IPrescriber>, ObservableSource<CharSequence>>()
                {
                    @Override
                    @CheckResult
                    public ObservableSource<CharSequence> apply(final Pair<IMedicalBusiness, IPrescriber> businessAndPrescriber)
                    {
                        // Either value may be null, depending on whether the account's business
                        // resolved and whether a prescriber was chosen.
                        final IMedicalBusiness medicalBusiness = businessAndPrescriber.getValue0();
                        final IPrescriber prescriber = businessAndPrescriber.getValue1();

                        // No business and no prescriber: there is no schedule to check, so the
                        // message stays empty.
                        if (medicalBusiness == null && prescriber == null)
                        {
                            return Observable.just("");
                        }
                        else if (prescriber == null && !authenticatedUser.hasRole(medicalBusiness.getURI(), IPerson.Role.Prescriber))
                        {
                            // No chosen prescriber and the user is not a prescriber at this
                            // business: no personal schedule to check. The business is non-null
                            // here because the previous branch caught the both-null case.
                            return Observable.just("");
                        }

                        // Per-day cache keyed by the day's midnight in milliseconds; switchMap
                        // builds a new one for each business/prescriber pair, so lists fetched for
                        // another prescriber are never reused.
                        final Map<Long, List<ServiceScheduledPatientEncounterWrapper>> cache = new HashMap<>();

                        // Debouncing means several quick changes, e.g. three within 100 ms, cause
                        // a single check with the last start time.
                        return RxUtils.signalNowAndWhen(appointmentStartTimeOrDurationChangedSignals)
                                .debounce(100, TimeUnit.MILLISECONDS) // wait for start time changes to settle before querying
                                .switchMap(new Function<Object, Observable<CharSequence>>()
                                {
                                    @Override
                                    @CheckResult
                                    public Observable<CharSequence> apply(Object ignore)
                                    {
                                        // The appointment subject replays its current, already
                                        // mutated, value on each resubscription.
                                        return appointment
                                                .flatMapSingle(new Function<IScheduledPatientEncounter.Default, SingleSource<CharSequence>>()
                                                {
                                                    @Override
                                                    @CheckResult
                                                    public SingleSource<CharSequence> apply(final IScheduledPatientEncounter.Default appointment)
                                                    {
                                                        // an existing appointment that keeps its original start time is not checked
                                                        if (input.isEditOrReschedule &&
                                                                !isStartTimeChanged())
                                                        {
                                                            return Single.just("");
                                                        }

                                                        // Queries by the start day's beginning, so all start
                                                        // times on one day share one cache entry; moving
                                                        // from 09:00 to 11:00 on the same day reuses the
                                                        // cached list with no request.
                                                        return Single.just(Utils.getBeginningOfDay(appointment.getStartTime()))
                                                                .flatMap(new Function<Date, SingleSource<List<ServiceScheduledPatientEncounterWrapper>>>()
                                                                {
                                                                    @Override
                                                                    @CheckResult
                                                                    public SingleSource<List<ServiceScheduledPatientEncounterWrapper>> apply(final Date dateOnly)
                                                                    {
                                                                        List<ServiceScheduledPatientEncounterWrapper> cached = cache.get(dateOnly.getTime());
                                                                        // A cache hit returns immediately without toggling
                                                                        // the fetching indicator.
                                                                        if (cached != null)
                                                                        {
                                                                            return Single.<List<ServiceScheduledPatientEncounterWrapper>>just(cached);
                                                                        }

                                                                        // Asks for one day starting at dateOnly, all results
                                                                        // in one page, open appointments only; with a
                                                                        // prescriber set the business filter is dropped and
                                                                        // the prescriber filter applies instead.
                                                                        return medicalBusinessService.createAppointmentsQuery(
                                                                                new MedicalBusinessService.AppointmentsQuery.Input()
                                                                                        .setStartingAt(dateOnly)
                                                                                        .setNumberOfDays(1)
                                                                                        .setForMedicalBusiness((prescriber != null ? null : medicalBusiness))
                                                                                        .setPageSize(Integer.MAX_VALUE)
                                                                                        .setIncludeOpenAppointmentsOnly(true)
                                                                                        .setForPrescriber(prescriber)
                                                                                        .setMyAppointmentsOnly(true))
                                                                                .observeCollection(true)
                                                                                .<List<ServiceScheduledPatientEncounterWrapper>>map(results ->
                                                                                {
                                                                                    // collect all results and sort them by start time
                                                                                    ArrayList<ServiceScheduledPatientEncounterWrapper> wrappers = new ArrayList<>(results.getAllResults());
                                                                                    // Sorted by start time so the conflict bullets
                                                                                    // appear in chronological order.
                                                                                    Collections.sort(
                                                                                            wrappers,
                                                                                            new Comparator<ServiceScheduledPatientEncounterWrapper>()
                                                                                            {
                                                                                                @Override
                                                                                                public int compare(ServiceScheduledPatientEncounterWrapper l, ServiceScheduledPatientEncounterWrapper r)
                                                                                                {
                                                                                                    return l.unwrap().getStartTime().compareTo(r.unwrap().getStartTime());
                                                                                                }
                                                                                            });
                                                                                    return wrappers;
                                                                                })
                                                                                .first(Collections.<ServiceScheduledPatientEncounterWrapper>emptyList())
                                                                                .doOnSubscribe(new Consumer<Disposable>()
                                                                                {
                                                                                    @Override
                                                                                    public void accept(Disposable disposable)
                                                                                    {
                                                                                        // The indicator turns on at subscription and off
                                                                                        // after success or error; only successful lists
                                                                                        // reach the cache, so a failed day is queried again
                                                                                        // on the next signal.
                                                                                        showFetchingAppointmentsIndicator.onNext(true);
                                                                                    }
                                                                                })
                                                                                .doOnSuccess(new Consumer<List<ServiceScheduledPatientEncounterWrapper>>()
                                                                                {
                                                                                    @Override
                                                                                    public void accept(List<ServiceScheduledPatientEncounterWrapper> wrappers)
                                                                                    {
                                                                                        cache.put(dateOnly.getTime(), wrappers);
                                                                                    }
                                                                                })
                                                                                .doAfterTerminate(new io.reactivex.functions.Action()
                                                                                {
                                                                                    @Override
                                                                                    public void run()
                                                                                    {
                                                                                        showFetchingAppointmentsIndicator.onNext(false);
                                                                                    }
                                                                                });
                                                                    }
                                                                })
                                                                .map(new Function<List<ServiceScheduledPatientEncounterWrapper>, CharSequence>()
                                                                {
                                                                    @Override
                                                                    @NonNull
                                                                    public CharSequence apply(List<ServiceScheduledPatientEncounterWrapper> appointments)
                                                                    {
                                                                        // An empty or missing day list means no conflicts.
                                                                        if (Utils.isEmptyList(appointments))
                                                                        {
                                                                            return "";
                                                                        }

                                                                        Date startTime = appointment.getStartTime();
                                                                        // Its own time range exists only when a duration is
                                                                        // set; without one, only the start instant is tested
                                                                        // against other appointments.
                                                                        TimeRange appointmentTimeRange =
                                                                                (appointment.getDuration() != null ?
                                                                                        TimeRange.forDateAndDuration(startTime, appointment.getDuration())[0] :
                                                                                        null);

                                                                        // Header line first, then one bullet per conflicting
                                                                        // appointment.
                                                                        SpannableStringBuilder issuesMessage = new SpannableStringBuilder();
                                                                        issuesMessage.append(app.getString(R.string.text_appointment_conflict_other_appointment));
                                                                        issuesMessage.append("\n");

                                                                        boolean hasConflicts = false;
                                                                        for (ServiceScheduledPatientEncounterWrapper serviceAppointment : appointments)
                                                                        {
                                                                            IScheduledPatientEncounter otherAppointment = serviceAppointment.unwrap();

                                                                            // Skips the appointment being edited, recognised by
                                                                            // URI, so it never conflicts with itself.
                                                                            if (otherAppointment.getURI().equals(appointment.getURI()))
                                                                            {
                                                                                continue;
                                                                            }

                                                                            TimeRange otherAppointmentTimeRange = TimeRange.forDateAndDuration(otherAppointment.getStartTime(), otherAppointment.getDuration())[0];
                                                                            // A conflict is an overlap between the two ranges,
                                                                            // or the other range containing this start time,
                                                                            // checked with contains' flag set to true.
                                                                            if ((appointmentTimeRange != null &&
                                                                                    appointmentTimeRange.overlapsWith(otherAppointmentTimeRange)) ||
                                                                                    otherAppointmentTimeRange.contains(startTime, true))
                                                                            {
                                                                                hasConflicts = true;

                                                                                // Each bullet names the other patient and shows that
                                                                                // appointment's opening and closing times.
                                                                                issuesMessage.append(Utils.createBulletedText(
                                                                                        app.getString(
                                                                                                R.string.text_appointment_conflict_other_appointment_details,
                                                                                                otherAppointment.getPatientAccount().getPatient().getOrConstructFullName(),
                                                                                                otherAppointmentTimeRange.getOpeningTime(null).asString(false,
                                                                                                        false),
                                                                                                otherAppointmentTimeRange.getClosingTime(null).asString(false,
                                                                                                        false)),
                                                                                        R.color.black,
                                                                                        app));
                                                                            }
                                                                        }

                                                                        // The header alone is never shown; with no conflicts
                                                                        // the result is an empty string.
                                                                        if (!hasConflicts)
                                                                        {
                                                                            return "";
                                                                        }

                                                                        return issuesMessage;
                                                                    }
                                                                });
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .share();

        /*
         * calendar selections
         */

        addDisposable(cachedMedicalBusinessDataContainer
                .getPrimaryMedicalBusinessConfigurationAsset()
                .flatMapObservable(new Function<MedicalBusinessConfigurationAsset, ObservableSource<? extends Pair<Date, Time>>>()
                {
                    @Override
                    @CheckResult
                    public ObservableSource<? extends Pair<Date, Time>> apply(MedicalBusinessConfigurationAsset medicalBusinessConfiguration)
                    {
                        // Calendar taps are snapped to the configured minute denomination.
                        int timePickerDenomination = AppointmentTimesAndDatesHelper
                                .resolveMinuteDenomination(medicalBusinessConfiguration.appointmentTimeDenominator);

                        // Merges taps on free slots with taps on existing appointments; the latter
                        // produce that appointment's day and time, so the start is set to its
                        // start time.
                        return patientAppointmentsCalendarViewController
                                .dateAndTimeSelections(timePickerDenomination, true)
                                .mergeWith(patientAppointmentsCalendarViewController
                                        .appointmentSelections()
                                        .map(new Function<ServiceScheduledPatientEncounterWrapper, Pair<Date, Time>>()
                                        {
                                            @Override
                                            @CheckResult
                                            public Pair<Date, Time> apply(ServiceScheduledPatientEncounterWrapper serviceAppointmentWrapper)
                                            {
                                                Date startTime = serviceAppointmentWrapper.unwrap().getStartTime();
                                                Time time = Time.forDate(startTime);
                                                // Splits the tapped appointment's start into the
                                                // day's beginning and its time of day, the same
                                                // shape slot taps produce.
                                                return Pair.with(Utils.getBeginningOfDay(startTime), time);
                                            }
                                        }));
                    }
                })
                .subscribe(new Consumer<Pair<Date, Time>>()
                {
                    @Override
                    public void accept(Pair<Date, Time> pair)
                    {
                        // The appointment is null until startup emits it; taps before then are
                        // dropped.
                        IScheduledPatientEncounter.Default appointment = appointment();
                        if (appointment == null)
                        {
                            return;
                        }

                        // Puts the tapped time onto the tapped day: (D, 14:00) gives D at 14:00.
                        Date newStartTime = pair.getValue1().setAsTimePortionOfDate(pair.getValue0());
                        if (Utils.areObjectsEqual(appointment.getStartTime(), newStartTime))
                        {
                            return;
                        }

                        // Updates state and signals exactly as the date and time consumers do.
                        appointment.setStartTime(newStartTime);

                        edited = true;
                        updateRescheduledFrom();
                        appointmentStartTimeOrDurationChangedSignals.onNext(RxUtils.SIGNAL);
                        appointmentStartTimeChangedSignals.onNext(RxUtils.SIGNAL);
                    }
                }));

        // Keeps the calendar on the appointment's start time; each start time signal re-reads it,
        // and distinctUntilChanged stops repeated navigation when the time has not actually moved.
        addDisposable(
                appointment
                        .switchMap(new Function<IScheduledPatientEncounter.Default, Observable<Date>>()
                        {
                            @Override
                            public Observable<Date> apply(final IScheduledPatientEncounter.Default appointment)
                            {
                                return RxUtils
                                        .signalNowAndWhen(appointmentStartTimeChangedSignals)
                                        .map(new Function<Object, Date>()
                                        {
                                            @Override
                                            public Date apply(Object ignore)
                                            {
                                                return appointment.getStartTime();
                                            }
                                        });
                            }
                        })
                        .distinctUntilChanged()
                        .subscribe(patientAppointmentsCalendarViewController.consumeGoToDateAndTimeRequest));

        /*
         * state
         */

        this.addDisposable(input()
                .take(1)
                .zipWith(cachedMedicalBusinessDataContainer
                                .getPrimaryMedicalBusinessConfigurationAsset()
                                .toObservable(),
                        new BiFunction<Input, MedicalBusinessConfigurationAsset, IScheduledPatientEncounter.Default>()
                        {
                            // Runs once, on the first Input paired with the business
                            // configuration.
                            @NonNull
                            @Override
                            public IScheduledPatientEncounter.Default apply(Input input, MedicalBusinessConfigurationAsset medicalBusinessConfiguration) throws Exception
                            {
                                IScheduledPatientEncounter.Default appointment;

                                // Edits work on the caller's appointment object itself; new
                                // appointments go through CopyHelpers.copyOf for the appointment
                                // and the account and then receive defaults.
                                if (input.isEditOrReschedule)
                                {
                                    appointment = input.appointment;
                                }
                                else
                                {
                                    appointment = IScheduledPatientEncounter.Default.CopyHelpers.copyOf(input.appointment);
                                    appointment.setPatientAccount(IPatientAccount.Default.CopyHelpers.copyOf(input.account));

                                    // Method, reason and source defaults apply only where the
                                    // field is null.
                                    appointment.setMethod(Utils.defaultValue(appointment.getMethod(), IScheduledPatientEncounter.Method.AppointmentSystem));
                                    appointment.setScheduledReason(Utils.defaultValue(appointment.getScheduledReason(), IPatientEncounter.Reason.OfficeVisit));
                                    appointment.setSource(Utils.defaultValue(appointment.getSource(), IScheduledPatientEncounter.Source.Unknown));

                                    // A missing duration falls back to the configuration's
                                    // default, then to 15 minutes.
                                    if (appointment.getDuration() == null)
                                    {
                                        if (medicalBusinessConfiguration.defaultAppointmentDuration != null)
                                        {
                                            appointment.setDuration(medicalBusinessConfiguration.defaultAppointmentDuration);
                                        }
                                        else
                                        {
                                            ValueWithUnit duration = new ValueWithUnit(new BigDecimal("15"), UnitCode.MIN);
                                            appointment.setDuration(duration);
                                        }
                                    }

                                    // A missing location 1 becomes the first ambulatory-visit
                                    // location.
                                    if (appointment.getLocation1() == null)
                                    {
                                        appointment.setLocation1(EHRHelper.resolveEncounterLocation(0, IPatientEncounter.Type.AmbulatoryVisit, app));
                                    }

                                    // A missing start time, or one on a day before today, moves to
                                    // noon two weeks from today: today's midnight plus 12 hours
                                    // plus 2 weeks. An earlier time today is kept, since only
                                    // times before today's beginning are replaced.
                                    if (appointment.getStartTime() == null ||
                                            appointment.getStartTime().before(Utils.getBeginningOfDay(new Date())))
                                    {
                                        appointment.setStartTime(
                                                new DateTime().withTimeAtStartOfDay()
                                                        .plusHours(12)
                                                        .plusWeeks(2)
                                                        .toDate());
                                    }

                                    // The type defaults to AmbulatoryVisit, matching the location
                                    // default set above.
                                    if (appointment.getType() == null)
                                    {
                                        appointment.setType(IPatientEncounter.Type.AmbulatoryVisit);
                                    }

                                    // New appointments count as edited from the start.
                                    edited = true;
                                }
                                return appointment;
                            }
                        })
                .doOnNext(new Consumer<IScheduledPatientEncounter.Default>()
                {
                    @Override
                    public void accept(IScheduledPatientEncounter.Default returnedAppointmentToEdit)
                    {
                        // Set before the emission because subscribers reacting to it call
                        // isStartTimeChanged, which compares against originalStartTime.
                        originalStartTime = returnedAppointmentToEdit.getStartTime();

                        appointment.onNext(returnedAppointmentToEdit);
                    }
                })
                .subscribe());

        /*
         * register RIL subjects
         */

        registerSubject(appointment);
        // Signal and state subjects are handed to the base class alongside the appointment
        // subject.
        registerSubject(appointmentEncounterTypeChangedSignals);
        registerSubject(appointmentStartTimeChangedSignals);
        registerSubject(appointmentStartTimeOrDurationChangedSignals);
        registerSubject(refreshDurationSignals);
        registerSubject(departmentsDisplayType);
        registerSubject(refreshReschedulingReasonsSignals);
        registerSubject(showFetchingAppointmentsIndicator);
    }

    /*
     * functionality
     */

    public Observable<String> department()
    {
        // Current department, or an empty string when none is set.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, String>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public String apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        return Utils.defaultString(appointment.getDepartment(), "");
                    }
                });
    }

    public Observable<DepartmentsDisplayType> departmentsDisplayType()
    {
        // Re-evaluated at startup and after each encounter type change.
        return appointmentNowAndWhenEncounterTypeChanges()
                .flatMapSingle(new Function<IScheduledPatientEncounter.Default, SingleSource<DepartmentsDisplayType>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public SingleSource<DepartmentsDisplayType> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        // Only Inpatient appointments show a department field.
                        if (appointment.getType() != IPatientEncounter.Type.Inpatient)
                        {
                            return Single.just(DepartmentsDisplayType.HIDDEN);
                        }

                        return departmentsArray
                                .map(new Function<String[], DepartmentsDisplayType>()
                                {
                                    @Override
                                    @NonNull
                                    @CheckResult
                                    public DepartmentsDisplayType apply(@NonNull String[] departments)
                                    {
                                        // Configured departments present give a spinner; an empty
                                        // list gives free-text entry.
                                        return (departments.length > 0 ? DepartmentsDisplayType.SPINNER : DepartmentsDisplayType.EDITTEXT);
                                    }
                                });
                    }
                });
    }

    public Observable<Pair<String[], String>> departmentsAndSelection()
    {
        // Re-evaluated at startup and after each encounter type change.
        return appointmentNowAndWhenEncounterTypeChanges()
                .flatMapSingle(new Function<IScheduledPatientEncounter.Default, SingleSource<Pair<String[], String>>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public SingleSource<Pair<String[], String>> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        // Non-inpatient types get an empty list and no selection.
                        if (appointment.getType() != IPatientEncounter.Type.Inpatient)
                        {
                            return Single.just(Pair.with(Constants.EMPTY_STRING_ARRAY, (String) null));
                        }

                        // Read before the departments Single resolves, so the pair carries the
                        // department as it was when the type signal fired.
                        final String selectedDepartment = appointment.getDepartment();

                        return departmentsArray
                                .map(new Function<String[], Pair<String[], String>>()
                                {
                                    @Override
                                    @NonNull
                                    public Pair<String[], String> apply(@NonNull String[] departments)
                                    {
                                        return Pair.with(departments, selectedDepartment);
                                    }
                                });
                    }
                });
    }

    public Observable<Pair<String[], String>> durationsAndSelection()
    {
        // Minute values come from resources and are formatted once; e.g. an entry of 45 becomes
        // formatHoursAndMinutesString of a 45-minute Duration.
        return Observable.just(app.getResources().getIntArray(R.array.appointment_durations))
                .map(new Function<int[], String[]>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public String[] apply(@NonNull int[] durations)
                    {
                        String[] displayStrings = new String[durations.length];
                        for (int i = 0; i < durations.length; i++)
                        {
                            displayStrings[i] = Utils.formatHoursAndMinutesString(Duration.standardMinutes(durations[i]));
                        }
                        return displayStrings;
                    }
                })
                .flatMap(new Function<String[], Observable<Pair<String[], String>>>()
                {
                    @Override
                    @NonNull
                    public Observable<Pair<String[], String>> apply(@NonNull final String[] durations)
                    {
                        // Re-emits on each start time or duration change and on each rejected
                        // entry, pairing the fixed list with the current duration's string.
                        return RxUtils
                                .signalNowAndWhen(Observable.merge(appointmentStartTimeOrDurationChangedSignals, refreshDurationSignals))
                                .switchMap(new Function<Object, Observable<Pair<String[], String>>>()
                                {
                                    @Override
                                    @NonNull
                                    @CheckResult
                                    public Observable<Pair<String[], String>> apply(@NonNull Object ignore)
                                    {
                                        return appointment
                                                .map(new Function<IScheduledPatientEncounter.Default, Pair<String[], String>>()
                                                {
                                                    @Override
                                                    @NonNull
                                                    @CheckResult
                                                    public Pair<String[], String> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                                                    {
                                                        String duration = Utils.formatHoursAndMinutesString(
                                                                Utils.convertValueWithUnitToDuration(appointment.getDuration()));
                                                        return Pair.with(durations, duration);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    public Observable<List<String>> encounterTypes()
    {
        // Display list chosen by isIPDSupported(); positions must line up with the enum array
        // setAppointmentEncounterType and encounterTypeSelection() read.
        if (isIPDSupported())
        {
            return Observable.just(Arrays.asList(app.getResources().getStringArray(R.array.array_type_of_encounter_display_ipd)));
        }
        else
        {
            return Observable.just(Arrays.asList(app.getResources().getStringArray(R.array.array_type_of_encounter_display)));
        }
    }

    public Observable<Integer> encounterTypeSelection()
    {
        // Emits only when the appointment subject emits, not after type changes, since
        // setAppointmentEncounterType mutates in place.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, Integer>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public Integer apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        IPatientEncounter.Type type = appointment.getType();
                        // A missing type selects the first entry.
                        if (type == null)
                        {
                            return 0;
                        }

                        int index;
                        // Index in the same enum array setAppointmentEncounterType reads, so
                        // selection and input agree.
                        if (isIPDSupported())
                        {
                            index = Utils.indexOf(
                                    type.toString(),
                                    app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues_ipd));
                        }
                        else
                        {
                            index = Utils.indexOf(
                                    type.toString(),
                                    app.getResources().getStringArray(R.array.array_type_of_encounter_enumvalues));
                        }
                        return index;
                    }
                });
    }

    public Observable<LayoutState> layoutState()
    {
        // ReplayingShare lets the initial build and the skip(1) incremental stream share one
        // upstream, with the replayed value being the one the initial build already used.
        final Observable<Boolean> outsideOfBusinessHoursNotice = showOutsideOfBusinessHoursNotice()
                .compose(ReplayingShare.instance());

        final Observable<Boolean> startTimeInThePastNotice = showStartTimeInThePastNotice()
                .compose(ReplayingShare.instance());

        // Already shared through share() in the constructor.
        final Observable<CharSequence> conflictsMessage = startTimeConflictsMessage();

        // generateLayoutState gets the source list, a builder that reads the sources by position,
        // and a function returning incremental updates; the order of this list must match indices
        // 0 to 9 in the builder.
        return RxUtils
                .generateLayoutState(
                        Arrays.asList(
                                input()
                                        .flatMap(new Function<Input, ObservableSource<Input>>()
                                        {
                                            @Override
                                            public ObservableSource<Input> apply(final Input input)
                                            {
                                                // Re-emits the input on each appointment emission,
                                                // which delays the first layout until startup has
                                                // pushed the appointment.
                                                return appointment
                                                        .map(new Function<IScheduledPatientEncounter.Default, Input>()
                                                        {
                                                            @Override
                                                            public Input apply(IScheduledPatientEncounter.Default appointment)
                                                            {
                                                                return input;
                                                            }
                                                        });
                                            }
                                        }),
                                departmentsDisplayType(),
                                locationsViewController
                                        .encounterLocationsState(),
                                locationsViewController
                                        .showEncounterLocationList(),
                                input()
                                        .flatMap(new Function<Input, ObservableSource<Input>>()
                                        {
                                            @Override
                                            public ObservableSource<Input> apply(final Input input)
                                            {
                                                return appointment
                                                        .map(new Function<IScheduledPatientEncounter.Default, Input>()
                                                        {
                                                            @Override
                                                            public Input apply(IScheduledPatientEncounter.Default appointment)
                                                            {
                                                                return input;
                                                            }
                                                        });
                                            }
                                        })
                                        .map(new Function<Input, Boolean>()
                                        {
                                            @Override
                                            public Boolean apply(Input input)
                                            {
                                                // Initial rescheduling flag: an editable existing
                                                // appointment whose start time already differs from
                                                // the original.
                                                return (input.isEditOrReschedule &&
                                                        !input.isViewOnly &&
                                                        isStartTimeChanged());
                                            }
                                        }),
                                outsideOfBusinessHoursNotice,
                                startTimeInThePastNotice,
                                conflictsMessage,
                                input()
                                        .map(new Function<Input, Boolean>()
                                        {
                                            @Override
                                            public Boolean apply(Input input)
                                            {
                                                // Date and time buttons shown unless view-only.
                                                return !input.isViewOnly;
                                            }
                                        }),
                                showCalendar()),
                        new Function<Object[], LayoutState>()
                        {
                            @Override
                            @CheckResult
                            public LayoutState apply(Object[] objects)
                            {
                                // A fresh state object that the incremental updates below keep
                                // mutating and re-emitting.
                                LayoutState state = new LayoutState();

                                Input input = (Input) objects[0];
                                // Sets the action buttons from the input flags and whether the
                                // start time has moved.
                                resolveInitialActionButtonState(state, input);

                                DepartmentsDisplayType departmentsDisplayType = (DepartmentsDisplayType) objects[1];
                                // Turns the department display type into the two department
                                // visibility flags.
                                switch (departmentsDisplayType)
                                {
                                    case EDITTEXT:
                                        state.showDepartmentEditText = true;
                                        state.showDepartmentSpinner = true;
                                        break;
                                    case SPINNER:
                                        state.showDepartmentEditText = false;
                                        state.showDepartmentSpinner = true;
                                        break;
                                    case HIDDEN:
                                        state.showDepartmentEditText = false;
                                        state.showDepartmentSpinner = false;
                                        break;
                                }

                                // Indices follow the source list order: 2 and 3 from the locations
                                // controller, 4 rescheduling, 5 to 7 notices, 8 pickers, 9
                                // calendar.
                                state.encounterLocationsState = (EncounterLocationsViewController.EncounterLocationsState) objects[2];
                                state.showChooseLocationSpinner = (Boolean) objects[3];

                                state.showRescheduling = (Boolean) objects[4];
                                state.showOutsideOfBusinessHoursNotice = (Boolean) objects[5];
                                state.showStartTimeInThePastNotice = (Boolean) objects[6];
                                // Any non-blank conflicts message shows the conflicts area.
                                state.showStartTimeConflictsMessage = Utils.isNotBlank((CharSequence) objects[7]);

                                state.showChooseTimeAndDateButtons = (Boolean) objects[8];
                                state.showCalendar = (Boolean) objects[9];

                                return state;
                            }
                        },
                        new Function<LayoutState, Iterable<? extends ObservableSource<? extends LayoutState>>>()
                        {
                            @Override
                            @CheckResult
                            public Iterable<? extends ObservableSource<? extends LayoutState>> apply(final LayoutState state)
                            {
                                // Each update mutates the same state and re-emits it; every source
                                // except the start-time signals skips its first value, already
                                // consumed by the initial build.
                                List<Observable<LayoutState>> incrementalUpdates = Arrays.asList(
                                        appointmentStartTimeChangedSignals
                                                .flatMap(new Function<Object, ObservableSource<LayoutState>>()
                                                {
                                                    @NonNull
                                                    @Override
                                                    public ObservableSource<LayoutState> apply(@NonNull Object ignore) throws Exception
                                                    {
                                                        // New and view-only dialogs keep their buttons when
                                                        // the start time moves.
                                                        if (!input.isEditOrReschedule || input.isViewOnly)
                                                        {
                                                            return Observable.empty();
                                                        }

                                                        // A moved start time swaps Update for Reschedule and
                                                        // shows the rescheduling section; moving it back to
                                                        // the original restores Update.
                                                        if (isStartTimeChanged())
                                                        {
                                                            state.showUpdateButton = false;
                                                            state.showRescheduleButton = true;

                                                            state.showRescheduling = true;
                                                        }
                                                        else
                                                        {
                                                            state.showUpdateButton = true;
                                                            state.showRescheduleButton = false;

                                                            state.showRescheduling = false;
                                                        }

                                                        return Observable.just(state);
                                                    }
                                                }),
                                        locationsViewController
                                                .encounterLocationsState()
                                                .skip(1) // skip first state since it was already used for initial display
                                                .map(new Function<EncounterLocationsViewController.EncounterLocationsState, LayoutState>()
                                                {
                                                    @NonNull
                                                    @Override
                                                    @CheckResult
                                                    public LayoutState apply(@NonNull EncounterLocationsViewController.EncounterLocationsState viewControllerState) throws Exception
                                                    {
                                                        // Only the locations state is refreshed; the other
                                                        // fields keep their current values.
                                                        state.encounterLocationsState = viewControllerState;
                                                        return state;
                                                    }
                                                }),
                                        outsideOfBusinessHoursNotice
                                                .skip(1)
                                                .map(new Function<Boolean, LayoutState>()
                                                {
                                                    @NonNull
                                                    @Override
                                                    @CheckResult
                                                    public LayoutState apply(@NonNull Boolean showNotice) throws Exception
                                                    {
                                                        // Only this notice flag changes; the other fields
                                                        // keep their current values.
                                                        state.showOutsideOfBusinessHoursNotice = showNotice;
                                                        return state;
                                                    }
                                                }),
                                        startTimeInThePastNotice
                                                .skip(1)
                                                .map(new Function<Boolean, LayoutState>()
                                                {
                                                    @NonNull
                                                    @Override
                                                    @CheckResult
                                                    public LayoutState apply(@NonNull Boolean showNotice) throws Exception
                                                    {
                                                        state.showStartTimeInThePastNotice = showNotice;
                                                        return state;
                                                    }
                                                }),
                                        conflictsMessage
                                                .skip(1)
                                                .map(new Function<CharSequence, LayoutState>()
                                                {
                                                    @NonNull
                                                    @Override
                                                    @CheckResult
                                                    public LayoutState apply(@NonNull CharSequence message) throws Exception
                                                    {
                                                        // Shows or hides the conflicts area as the message
                                                        // turns non-blank or blank.
                                                        state.showStartTimeConflictsMessage = Utils.isNotBlank(message);
                                                        return state;
                                                    }
                                                }));

                                return incrementalUpdates;
                            }
                        });
    }

    public Observable<Pair<String[], String>> methodsAndSelection()
    {
        // Emits only when the appointment subject emits.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, Pair<String[], String>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public Pair<String[], String> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        // Other shows the free text instead of a list entry.
                        if (appointment.getMethod() == IScheduledPatientEncounter.Method.Other)
                        {
                            return Pair.with(methods, appointment.getMethodOther());
                        }
                        else
                        {
                            // Finds the enum value's position and shows the display string at that
                            // same position.
                            int index = Utils.getIndexOfString(appointment.getMethod().toString(), methodEnumValues);
                            return Pair.with(methods, methods[index]);
                        }
                    }
                });
    }

    public Observable<String> notes()
    {
        // Current notes, or an empty string when none are set.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, String>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public String apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        return Utils.defaultString(appointment.getStartNotes(), "");
                    }
                });
    }

    public Observable<Boolean> readOnlyForm()
    {
        // True for view-only dialogs; passed to the locations controller as its read-only flag.
        return input()
                .map(new Function<Input, Boolean>()
                {
                    @Override
                    public Boolean apply(Input input)
                    {
                        return input.isViewOnly;
                    }
                });
    }

    public Observable<Pair<String[], String>> reasonsAndSelection()
    {
        // Emits only when the appointment subject emits.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, Pair<String[], String>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public Pair<String[], String> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        // Other shows the free text instead of a list entry.
                        if (appointment.getScheduledReason() == IPatientEncounter.Reason.Other)
                        {
                            return Pair.with(reasons, appointment.getScheduledReasonOther());
                        }
                        else
                        {
                            // Finds the enum value's position and shows the display string at that
                            // same position.
                            int index = Utils.getIndexOfString(appointment.getScheduledReason().toString(), reasonEnumValues);
                            return Pair.with(reasons, reasons[index]);
                        }
                    }
                });
    }

    public Observable<String> referredBy()
    {
        // Displays getOrConstructFullName, while setAppointmentReferredBy writes only the name
        // field.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, String>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public String apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        IPerson referredBy = appointment.getReferredBy();
                        if (referredBy == null)
                        {
                            return "";
                        }
                        // An existing referrer with no constructible name shows as an empty
                        // string.
                        return Utils.defaultString(referredBy.getOrConstructFullName(), "");
                    }
                });
    }

    public Observable<Pair<String[], String>> reschedulingReasonsAndSelection()
    {
        return input()
                .flatMap(new Function<Input, ObservableSource<Pair<String[], String>>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public Observable<Pair<String[], String>> apply(@NonNull final Input input)
                    {
                        // New and view-only dialogs never offer rescheduling reasons.
                        if (!input.isEditOrReschedule || input.isViewOnly)
                        {
                            return Observable.just(Pair.with(Constants.EMPTY_STRING_ARRAY, (String) null));
                        }
                        else
                        {
                            return appointment
                                    .flatMap(new Function<IScheduledPatientEncounter.Default, Observable<Pair<String[], String>>>()
                                    {
                                        @NonNull
                                        @Override
                                        @CheckResult
                                        public Observable<Pair<String[], String>> apply(@NonNull final IScheduledPatientEncounter.Default appointment)
                                        {
                                            // Rebuilt whenever rescheduledFrom is created or
                                            // cleared.
                                            return RxUtils
                                                    .signalNowAndWhen(refreshReschedulingReasonsSignals)
                                                    .map(new Function<Object, Pair<String[], String>>()
                                                    {
                                                        @NonNull
                                                        @Override
                                                        @CheckResult
                                                        public Pair<String[], String> apply(@NonNull Object ignore) throws Exception
                                                        {
                                                            // An unmoved start time gives an empty list and no
                                                            // selection.
                                                            if (!isStartTimeChanged())
                                                            {
                                                                return Pair.with(Constants.EMPTY_STRING_ARRAY, (String) null);
                                                            }

                                                            // Other shows its free text; otherwise the reason's
                                                            // display string is found through the shared index.
                                                            // E.g. an original start already past defaults to
                                                            // PatientNoShow and shows that reason's display
                                                            // string.
                                                            if (rescheduledFrom.getCancellationReason() == IScheduledPatientEncounter.CancellationReason.Other)
                                                            {
                                                                return Pair.with(rescheduleReasons, rescheduledFrom.getCancellationReasonOther());
                                                            }
                                                            else
                                                            {
                                                                int index = Utils.getIndexOfString(
                                                                        rescheduledFrom.getCancellationReason().toString(),
                                                                        rescheduleReasonEnumValues);
                                                                return Pair.with(rescheduleReasons, rescheduleReasons[index]);
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                        }
                    }
                });
    }

    public Observable<Boolean> showCalendar()
    {
        // Resource boolean that can differ per device configuration; when false the calendar is
        // hidden for every input.
        boolean showInDeviceOrientation = app.getResources().getBoolean(R.bool.dialog_schedule_appointments_show_calendar);
        if (!showInDeviceOrientation)
        {
            return Observable.just(false);
        }

        // With the resource true, the calendar shows unless the dialog is view-only.
        return input()
                .map(new Function<Input, Boolean>()
                {
                    @Override
                    public Boolean apply(Input input)
                    {
                        return !input.isViewOnly;
                    }
                });
    }

    public Observable<Boolean> showStartTimeInThePastNotice()
    {
        // Recomputed on each start time or duration change.
        return RxUtils
                .signalNowAndWhen(appointmentStartTimeOrDurationChangedSignals)
                .switchMap(new Function<Object, Observable<Boolean>>()
                {
                    @Override
                    @CheckResult
                    public Observable<Boolean> apply(Object ignore)
                    {
                        return appointment
                                .map(new Function<IScheduledPatientEncounter.Default, Boolean>()
                                {
                                    @Override
                                    @CheckResult
                                    public Boolean apply(IScheduledPatientEncounter.Default appointment)
                                    {
                                        // A missing start time shows no notice.
                                        if (appointment.getStartTime() == null)
                                        {
                                            return false;
                                        }

                                        // Compared with the clock when a signal fires; the flag
                                        // does not update as time passes without a signal.
                                        return appointment.getStartTime().before(new Date());
                                    }
                                });
                    }
                });
    }

    public Observable<Boolean> showOutsideOfBusinessHoursNotice()
    {
        // No resolvable business, or a business without hours, gives false.
        return this.input()
                .map(new Function<Input, Optional<BusinessHours>>()
                {
                    @Override
                    @CheckResult
                    public Optional<BusinessHours> apply(Input input)
                    {
                        IMedicalBusiness medicalBusiness = getPatientAccountMedicalBusiness(input.account);
                        if (medicalBusiness == null)
                        {
                            return Optional.absent();
                        }
                        return Optional.<BusinessHours>fromNullable(medicalBusiness.getBusinessHours());
                    }
                })
                .flatMap(new Function<Optional<BusinessHours>, ObservableSource<Boolean>>()
                {
                    @Override
                    @CheckResult
                    public ObservableSource<Boolean> apply(Optional<BusinessHours> optional)
                    {
                        if (!optional.isPresent())
                        {
                            return Observable.just(false);
                        }

                        // Hours are converted into the device's default time zone so they compare
                        // against local start times.
                        final BusinessHours businessHours = optional.get().convertToTimeZone(TimeZone.getDefault());

                        return RxUtils
                                .signalNowAndWhen(appointmentStartTimeOrDurationChangedSignals)
                                .switchMap(new Function<Object, Observable<Boolean>>()
                                {
                                    @Override
                                    @CheckResult
                                    public Observable<Boolean> apply(Object ignore)
                                    {
                                        return appointment
                                                .map(new Function<IScheduledPatientEncounter.Default, Boolean>()
                                                {
                                                    @Override
                                                    @CheckResult
                                                    public Boolean apply(IScheduledPatientEncounter.Default appointment)
                                                    {
                                                        // A missing start time shows no notice.
                                                        if (appointment.getStartTime() == null)
                                                        {
                                                            return false;
                                                        }

                                                        // Without a duration only the start instant is
                                                        // checked; with one, the whole span must fall within
                                                        // open hours.
                                                        if (appointment.getDuration() == null)
                                                        {
                                                            return !businessHours.isOpenOn(appointment.getStartTime());
                                                        }

                                                        return !businessHours.isOpenDuring(appointment.getStartTime(), appointment.getDuration());
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    public Observable<Pair<String[], String>> sourcesAndSelection()
    {
        // Emits only when the appointment subject emits.
        return appointment
                .map(new Function<IScheduledPatientEncounter.Default, Pair<String[], String>>()
                {
                    @Override
                    @NonNull
                    @CheckResult
                    public Pair<String[], String> apply(@NonNull IScheduledPatientEncounter.Default appointment)
                    {
                        // Other shows the free text instead of a list entry.
                        if (appointment.getSource() == IScheduledPatientEncounter.Source.Other)
                        {
                            return Pair.with(sources, appointment.getSourceOther());
                        }
                        else
                        {
                            // Finds the enum value's position and shows the display string at that
                            // same position.
                            int index = Utils.getIndexOfString(appointment.getSource().toString(), sourceEnumValues);
                            return Pair.with(sources, sources[index]);
                        }
                    }
                });
    }

    public Observable<AppointmentTimeState> startTimeState()
    {
        // Builds the selectable dates and times from the configuration's minute denomination, the
        // business hours and the appointment, re-reading the appointment after each start time or
        // duration change.
        return cachedMedicalBusinessDataContainer
                .getPrimaryMedicalBusinessConfigurationAsset()
                .flatMapObservable(new Function<MedicalBusinessConfigurationAsset, ObservableSource<AppointmentTimeState>>()
                {
                    @Override
                    @CheckResult
                    public ObservableSource<AppointmentTimeState> apply(
                            final MedicalBusinessConfigurationAsset medicalBusinessConfiguration)
                    {
                        return input()
                                .map(new Function<Input, Optional<BusinessHours>>()
                                {
                                    @Override
                                    @CheckResult
                                    public Optional<BusinessHours> apply(Input input)
                                    {
                                        // Missing business or hours are passed on as null business
                                        // hours.
                                        IMedicalBusiness medicalBusiness = getPatientAccountMedicalBusiness(input.account);
                                        if (medicalBusiness == null)
                                        {
                                            return Optional.absent();
                                        }
                                        return Optional.<BusinessHours>fromNullable(medicalBusiness.getBusinessHours());
                                    }
                                })
                                .flatMap(
                                        new Function<Optional<BusinessHours>, ObservableSource<AppointmentTimeState>>()
                                        {
                                            @Override
                                            @CheckResult
                                            public ObservableSource<AppointmentTimeState> apply(Optional<BusinessHours> optional)
                                            {
                                                BusinessHours businessHours = optional.orNull();

                                                return AppointmentTimesAndDatesHelper.createAppointmentTimeStateStream(
                                                        businessHours,
                                                        AppointmentTimesAndDatesHelper.resolveMinuteDenomination(
                                                                medicalBusinessConfiguration.appointmentTimeDenominator),
                                                        RxUtils
                                                                .signalNowAndWhen(appointmentStartTimeOrDurationChangedSignals)
                                                                .switchMap(new Function<Object, Observable<IScheduledPatientEncounter.Default>>()
                                                                {
                                                                    @Override
                                                                    public Observable<IScheduledPatientEncounter.Default> apply(Object ignore)
                                                                    {
                                                                        // Returns the subject, which replays the current,
                                                                        // mutated appointment.
                                                                        return appointment;
                                                                    }
                                                                }),
                                                        locale,
                                                        app);
                                            }
                                        });
                    }
                })
                .doOnNext(new Consumer<AppointmentTimeState>()
                {
                    @Override
                    public void accept(AppointmentTimeState appointmentTimeState)
                    {
                        // Cached so the date and time index consumers can map a spinner position
                        // back to a value; those consumers depend on this stream being subscribed.
                        latestAppointmentTimeState = appointmentTimeState;
                    }
                });
    }

    public Observable<CharSequence> startTimeConflictsMessage()
    {
        // Returns the one shared stream built in the constructor, so every caller shares the same
        // fetches.
        return startTimeConflictsMessage;
    }

    @Override
    protected Result createNegativeDialogResult()
    {
        // Negative dismissal still returns the current appointment, marked Cancel, without a
        // prescriber.
        IScheduledPatientEncounter.Default appointment = appointment();
        return new Result(appointment, null, Result.Action.Cancel);
    }

    @Override
    public Observable<? extends CharSequence> title()
    {
        return input()
                .flatMap(new Function<Input, ObservableSource<? extends CharSequence>>()
                {
                    @Override
                    @NonNull
                    public ObservableSource<? extends CharSequence> apply(@NonNull final Input input)
                    {
                        // The patient's name appears in every title variant.
                        final String patientFullName = input.account.getPatient().getOrConstructFullName();

                        // New appointment: schedule title.
                        if (!input.isEditOrReschedule)
                        {
                            return Observable.just(app.getString(R.string.text_dialog_title_appointment_schedule, patientFullName));
                        }
                        else if (input.isViewOnly)
                        {
                            // View-only: view title.
                            return Observable.just(app.getString(R.string.text_dialog_title_appointment_view, patientFullName));
                        }
                        else
                        {
                            // Editable existing appointment: the title is recomputed at once and
                            // after each start time change.
                            return appointmentStartTimeChangedSignals
                                    .startWith(RxUtils.SIGNAL)
                                    .flatMap(new Function<Object, ObservableSource<? extends CharSequence>>()
                                    {
                                        @Override
                                        @NonNull
                                        public ObservableSource<? extends CharSequence> apply(@NonNull Object signal)
                                        {
                                            // take(1) reads the current appointment once per
                                            // signal.
                                            return appointment
                                                    .take(1)
                                                    .map(new Function<IScheduledPatientEncounter.Default, CharSequence>()
                                                    {
                                                        @Override
                                                        @NonNull
                                                        public CharSequence apply(@NonNull IScheduledPatientEncounter.Default appointment)
                                                        {
                                                            // Reschedule title when the start time differs from
                                                            // the original, update title otherwise.
                                                            if (isStartTimeChanged(appointment))
                                                            {
                                                                return app.getString(
                                                                        R.string.text_dialog_title_appointment_reschedule, patientFullName);
                                                            }
                                                            else
                                                            {
                                                                return app.getString(
                                                                        R.string.text_dialog_title_appointment_update, patientFullName);
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                        }
                    }
                });
    }

    /*
     * helpers
     */

    private Result createResult(Result.Action action)
    {
        // Assumes startup has already emitted the appointment.
        IScheduledPatientEncounter.Default appointment = appointment();
        IPrescriber prescriber;

        // New appointments take the prescriber from the picker; editing returns none.
        if (!input.isEditOrReschedule)
        {
            prescriber = (IPrescriber) prescriberSelectionViewController.getSelectedPerson();
            if (prescriber != null)
            {
                // Only the picked prescriber's URI is copied into a new Default as the principal
                // participant.
                appointment.setPrincipalParticipant((IPrescriber.Default) new IPrescriber.Default()
                        .setURI(prescriber.getURI()));
            }
        }
        else
        {
            // Editing gets a fresh client UUID each time a result is built.
            appointment.setClientUUID(Utils.createRandomUUID());
            if (rescheduledFrom != null)
            {
                // Attached only while the start time differs from the original.
                appointment.setRescheduledFrom(rescheduledFrom);
            }
            prescriber = null;
        }

        return new Result(appointment, prescriber, action);
    }

    @CheckResult
    @Nullable
    private IScheduledPatientEncounter.Default appointment()
    {
        // Null until startup emits the appointment; callers check for that.
        return appointment.getValue();
    }

    @CheckResult
    private Observable<IScheduledPatientEncounter.Default> appointmentNowAndWhenEncounterTypeChanges()
    {
        // First appointment emission, then the current appointment re-read on each encounter type
        // signal.
        return appointment
                .take(1)
                .concatWith(
                        appointmentEncounterTypeChangedSignals
                                .map(new Function<Object, IScheduledPatientEncounter.Default>()
                                {
                                    @Override
                                    @NonNull
                                    public IScheduledPatientEncounter.Default apply(@NonNull Object ignore)
                                    {
                                        return appointment();
                                    }
                                }));
    }

    @CheckResult
    @Nullable
    private IMedicalBusiness getPatientAccountMedicalBusiness(IPatientAccount account)
    {
        IMedicalBusiness medicalBusiness;

        // Looks up the account's own business among the authenticated user's businesses; accounts
        // without one fall back to the user's business. Either way the result may be null.
        if (account.getMedicalBusinessUri() != null)
        {
            medicalBusiness = UserHelper.getMedicalBusinessWithUri(authenticatedUser, account.getMedicalBusinessUri());
        }
        else
        {
            medicalBusiness = authenticatedUserMedicalBusiness;
        }
        return medicalBusiness;
    }

    @CheckResult
    private boolean isStartTimeChanged()
    {
        // Uses the current appointment.
        return isStartTimeChanged(null);
    }

    @CheckResult
    private boolean isStartTimeChanged(IScheduledPatientEncounter.Default appointment)
    {
        // Falls back to the current appointment; requires it and its start time to be non-null.
        appointment = Utils.defaultValue(appointment, appointment());
        // Date.equals compares milliseconds, so moving by even one minute counts as a change.
        return !appointment.getStartTime().equals(originalStartTime);
    }

    @CheckResult
    private boolean isIPDSupported()
    {
        // Delegates to PatientAccountHelper using the input account and the user's business.
        return PatientAccountHelper.isIPDSupported(input.account, authenticatedUserMedicalBusiness);
    }

    private void resolveInitialActionButtonState(LayoutState state, Input input)
    {
        // New appointments get only the Schedule button.
        if (!input.isEditOrReschedule)
        {
            state.showScheduleButton = true;
        }
        else
        {
            // Start Encounter appears when allowed, even in view-only mode.
            if (input.allowStartEncounter)
            {
                state.showStartEncounterButton = true;
            }

            if (!input.isViewOnly)
            {
                // Editable: Reschedule if the start time moved, Update otherwise, always with
                // Cancel.
                if (isStartTimeChanged())
                {
                    state.showRescheduleButton = true;
                }
                else
                {
                    state.showUpdateButton = true;
                }
                state.showCancelButton = true;
            }
            else
            {
                // View-only hides the Reschedule, Update and Cancel buttons.
                state.showRescheduleButton = false;
                state.showUpdateButton = false;
                state.showCancelButton = false;
            }
        }
    }

    private void updateRescheduledFrom()
    {
        // Rescheduling applies only to existing appointments.
        if (!input.isEditOrReschedule)
        {
            return;
        }

        IScheduledPatientEncounter.Default appointment = this.appointment.getValue();

        // A start time moved back to the original discards rescheduledFrom and any chosen reason.
        if (!isStartTimeChanged())
        {
            rescheduledFrom = null;
            refreshReschedulingReasonsSignals.onNext(RxUtils.SIGNAL);
            return;
        }

        // Created once per move away from the original; later moves keep it so a reason the user
        // picked survives.
        if (rescheduledFrom == null)
        {
            // Default reason: PatientNoShow if the original start is already in the past,
            // PractitionerRequestedReschedule otherwise. E.g. an original start earlier today
            // gives PatientNoShow.
            IScheduledPatientEncounter.CancellationReason cancellationReason = (originalStartTime.before(new Date()) ?
                    IScheduledPatientEncounter.CancellationReason.PatientNoShow :
                    IScheduledPatientEncounter.CancellationReason.PractitionerRequestedReschedule);

            // Carries the original appointment's URI so the record points at the appointment being
            // replaced.
            this.rescheduledFrom = (IScheduledPatientEncounter.Default) new IScheduledPatientEncounter.Default()
                    .setCancellationReason(cancellationReason)
                    .setURI(appointment.getURI());
            // Lets reschedulingReasonsAndSelection show the new default reason.
            refreshReschedulingReasonsSignals.onNext(RxUtils.SIGNAL);
        }
    }
}
