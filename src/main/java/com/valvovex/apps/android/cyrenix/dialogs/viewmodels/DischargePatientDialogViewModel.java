/*
 * Drives the discharge dialog: setInput receives the patient account and encounter, displayInfo
 * turns them into display strings, and the notes and the create-summary toggle are read and
 * written through observables and consumers bound by the view. createPositiveDialogResult packs
 * the discharge time, notes and toggle into a Result. Whether the toggle is offered comes from one
 * document type lookup started in the constructor. Factory builds the view model from injected
 * services, and InputAndObserver.FACTORY pairs an Input with an observer for showing the dialog.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Date;

import javax.inject.Inject;

/**
 * Dialog view model for discharging an admitted patient: shows who is discharged and when, takes
 * discharge notes, and offers to create a discharge summary when the business has a discharge
 * summary document type. The discharge time is the time the dialog was opened.
 */
public class DischargePatientDialogViewModel extends DialogViewModelBase<DischargePatientDialogViewModel.Input, DischargePatientDialogViewModel.Result, Void> {

    /**
     * Fixed when the view model is created; the displayed discharge time and the Result use this
     * same instance.
     */
    private final Date dischargeDate = new Date();
    /**
     * The edited text; null or blank means no notes.
     */
    private String dischargeNotes;
    /**
     * Starts false, so no summary is requested unless the user turns the toggle on.
     */
    private final BehaviorSubject<Boolean> createDischargeSummary = BehaviorSubject.createDefault(false);
    private final Observable<Boolean> showCreateDischargeSummary;

    private DischargePatientDialogViewModel(CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
        super(app);
        // Offered only when the business defines a discharge summary document type; looked up once.
        this.showCreateDischargeSummary = medicalBusinessService
                .fetchStandardDocumentType(authenticatedUserMedicalBusinessUri, IDocumentType.StandardType.DischargeSummary)
                .map(new Function<IDocumentType, Boolean>() {
                    @Override
                    public Boolean apply(IDocumentType documentType) throws Exception {
                        // Any found document type maps to true; an empty lookup becomes false
                        // through toSingle(false) and a failed one through
                        // onErrorReturnItem(false). cache() makes the lookup run once, on the
                        // first subscription, and replays the answer to later subscribers.
                        return true;
                    }
                })
                .toSingle(false)
                .onErrorReturnItem(false)
                .toObservable()
                .cache();
        registerSubject(createDischargeSummary);
    }

    @Override
    public void setInput(Input input) {
        // The notes are reset from each new input, replacing any text entered before; with no
        // encounter they start as null.
        super.setInput(input);
        // Starts from the notes the encounter already ends with, if any.
        this.dischargeNotes = input.encounter != null ? input.encounter.getEndNotes() : null;
    }

    @Override
    protected Result createPositiveDialogResult() {
        // Blank notes become null in the Result, so notes of "   " yield null. The toggle is read
        // with Boolean.TRUE.equals, so only a true value requests the summary.
        return new Result(dischargeDate, Utils.nullIfBlank(dischargeNotes), Boolean.TRUE.equals(createDischargeSummary.getValue()));
    }

    public Observable<DisplayInfo> displayInfo() {
        // Emits one DisplayInfo per input; each missing part is shown as an empty string rather
        // than null.
        return input().map(new Function<Input, DisplayInfo>() {
            @Override
            public DisplayInfo apply(Input input) throws Exception {
                // The name is read only when the account has a patient attached; otherwise it
                // shows empty.
                IPatient patient = input.patient.hasPatient() ? input.patient.getPatient() : null;
                // An inpatient is known by the IPD record number; the account's record number is
                // the fallback.
                String recordNo = Utils.isNotBlank(input.patient.getIPDRecordNumber()) ? input.patient.getIPDRecordNumber() : input.patient.getRecordNumber();
                // Admission time is the encounter's start time formatted by
                // Utils.buildDateTimeString; without an encounter null is passed, and a null
                // formatted result shows empty.
                return new DisplayInfo(
                        patient != null ? Utils.defaultString(patient.getOrConstructFullName(), "") : "",
                        Utils.defaultString(recordNo, ""),
                        Utils.defaultString(Utils.buildDateTimeString(input.encounter != null ? input.encounter.getStartTime() : null, false, app), ""),
                        Utils.defaultString(Utils.buildDateTimeString(dischargeDate, false, app), ""));
            }
        });
    }

    /**
     * Takes the current notes once, at subscribe time. Later edits are not re-emitted.
     */
    public Observable<? extends CharSequence> dischargeNotes() {
        return input().take(1).map(new Function<Input, CharSequence>() {
            @Override
            public CharSequence apply(Input input) throws Exception {
                // The field is read when the input arrives, so the view first gets the notes set
                // by setInput; null shows as empty text.
                return Utils.defaultString(dischargeNotes, "");
            }
        });
    }

    /**
     * Bound to the notes field; each change stores a String snapshot of the text, and a null text
     * clears the notes.
     */
    public final Consumer<CharSequence> setDischargeNotes = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence notes) throws Exception {
            dischargeNotes = notes != null ? notes.toString() : null;
        }
    };

    public Observable<Boolean> createDischargeSummary() {
        // hide() keeps callers from pushing values into the subject; changes go through
        // setCreateDischargeSummary. A new subscriber first receives the current value.
        return createDischargeSummary.hide();
    }

    public final Consumer<Boolean> setCreateDischargeSummary = new Consumer<Boolean>() {
        @Override
        public void accept(Boolean value) throws Exception {
            // RxJava 2 subjects reject null, so value must not be null.
            createDischargeSummary.onNext(value);
        }
    };

    public Observable<Boolean> showCreateDischargeSummary() {
        // Every caller gets the same cached observable, so subscribing more than once does not
        // repeat the lookup.
        return showCreateDischargeSummary;
    }

    /**
     * Holds ready-to-show strings; when built by displayInfo none of them is null.
     */
    public static class DisplayInfo {
        private final String patientName;
        private final String recordNo;
        private final String timeOfAdmission;
        private final String timeOfDischarge;

        DisplayInfo(String patientName, String recordNo, String timeOfAdmission, String timeOfDischarge) {
            this.patientName = patientName;
            this.recordNo = recordNo;
            this.timeOfAdmission = timeOfAdmission;
            this.timeOfDischarge = timeOfDischarge;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getRecordNo() {
            return recordNo;
        }

        public String getTimeOfAdmission() {
            return timeOfAdmission;
        }

        public String getTimeOfDischarge() {
            return timeOfDischarge;
        }
    }

    /**
     * Passed to the dialog as a Parcelable so it can be written into a Parcel and rebuilt from it.
     * encounter may be null, and the view model checks for that.
     */
    public static class Input implements Parcelable {

        public final IPatientAccount patient;
        public final IPatientEncounter.Default encounter;

        public Input(IPatientAccount patient, IPatientEncounter.Default encounter) {
            this.patient = patient;
            this.encounter = encounter;
        }

        protected Input(Parcel in) {
            // Fields are read in the order writeToParcel writes them, with the class loaders of
            // the Default implementations; changing one order without the other breaks the
            // rebuild.
            patient = in.readParcelable(IPatientAccount.Default.class.getClassLoader());
            encounter = in.readParcelable(IPatientEncounter.Default.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(patient, flags);
            dest.writeParcelable(encounter, flags);
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Built only by createPositiveDialogResult: dischargeNotes is null when blank, and
     * dischargeDate is the time the dialog was opened.
     */
    public static class Result {
        public final Date dischargeDate;
        public final String dischargeNotes;
        public final boolean createDischargeSummary;

        private Result(Date dischargeDate, String dischargeNotes, boolean createDischargeSummary) {
            this.dischargeDate = dischargeDate;
            this.dischargeNotes = dischargeNotes;
            this.createDischargeSummary = createDischargeSummary;
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final CyreNixApplication app;
        private final MedicalBusinessService medicalBusinessService;

        @Inject
        Factory(CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom accepts this class and its supertypes, so a request for
            // ViewModel.class also gets a discharge view model, while an unrelated class throws.
            if (!modelClass.isAssignableFrom(DischargePatientDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " + DischargePatientDialogViewModel.class.getName());
            //noinspection unchecked
            return (T) new DischargePatientDialogViewModel(app, medicalBusinessService);
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, DischargePatientDialogViewModel> {
        /**
         * Lets generic dialog code build the input-and-observer pair for this dialog without
         * naming its classes.
         */
        public static final DialogInputAndViewModelObserverFactory<Input, Result, Void, DischargePatientDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result, Void, DischargePatientDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, DischargePatientDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<DischargePatientDialogViewModel> observer) {
                return new DischargePatientDialogViewModel.InputAndObserver(input, observer);
            }
        };

        public InputAndObserver(Input input, DialogViewModelObserver<DischargePatientDialogViewModel> observer) {
            super(input, observer);
        }

        @Override
        public Class<DischargePatientDialogViewModel> getViewModelClass() {
            // Tells the dialog code which view model class to ask the factory for.
            return DischargePatientDialogViewModel.class;
        }
    }
}
