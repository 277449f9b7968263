/*
 * Backs a patient-transfer dialog around one mutable transfer record held in a BehaviorSubject.
 * setInput creates that record with the input's department, an inpatient first location and a
 * random client id, and pushes it into the subject. The department and reason streams, the
 * encounter-locations controller and the department pairing all derive from that record. The
 * setTransferToDepartment and setTransferReason consumers edit the held record in place, and
 * createPositiveDialogResult hands that same record back in a Result. Department names are loaded
 * from the primary configuration asset once and shared by every subscriber.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.helpers.EHRHelper;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocationsAware;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounterLocationTransfer;
import com.valvovex.apps.android.cyrenix.helpers.UserHelper;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.EncounterLocationsViewController;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

import org.javatuples.Pair;

public class TransferPatientDialogViewModel extends DialogViewModelBase<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result,Void> {

    /**
     * Holds the record for the open dialog; getValue is null until setInput runs. The consumers
     * change this object without emitting again, so the mapped streams re-emit only when setInput
     * pushes a new record.
     */
    private final BehaviorSubject<IPatientEncounterLocationTransfer.Default> transfer = BehaviorSubject.create();
    public final EncounterLocationsViewController encounterLocationsViewController;
    private final Single<String[]> departmentsArray;

    private TransferPatientDialogViewModel(CyreNixApplication app, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app);
        // Each pushed record is wrapped as EncounterLocationsAware before it reaches the
        // controller, which also receives the primary configuration asset and the application.
        this.encounterLocationsViewController = new EncounterLocationsViewController(
                transfer.map(new Function<IPatientEncounterLocationTransfer.Default, Optional<? extends EncounterLocationsAware>>() {
                    @Override
                    public Optional<? extends EncounterLocationsAware> apply(IPatientEncounterLocationTransfer.Default transfer) throws Exception {
                        return Optional.of(new EncounterLocationsAware.IPatientEncounterLocationTransferEncounterLocationsAware(transfer));
                    }
                }),
                cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset(),
                Observable.just(false),
                app
        );
        addDisposable(encounterLocationsViewController);
        // cache() makes the department lookup run at most once; every later subscriber, including
        // each inner subscription in transferToDepartmentsAndSelection, reuses the first result.
        this.departmentsArray = UserHelper.getDepartmentDisplayStrings(cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()).cache();
        registerSubject(transfer);
    }

    @Override
    public void setInput(Input input) {
        super.setInput(input);
        // Every call builds a fresh record with a new random client UUID, so calling setInput
        // again discards earlier edits. The first location comes from
        // EHRHelper.resolveEncounterLocation with index 0 and the Inpatient type.
        IPatientEncounterLocationTransfer.Default transfer = new IPatientEncounterLocationTransfer.Default()
                .setToDepartment(input.initialDepartment)
                .setToLocation1(EHRHelper.resolveEncounterLocation(0, IPatientEncounter.Type.Inpatient, app))
                .setClientUUID(Utils.createRandomUUID());
        // This emission is what feeds the controller, the department and reason streams, and the
        // department pairing.
        this.transfer.onNext(transfer);
    }

    @Override
    protected Result createPositiveDialogResult() {
        // Passes the live record rather than a copy, so edits made to it later also show in the
        // Result; it is null if setInput never ran.
        return new Result(transfer());
    }

    /**
     * BehaviorSubject.getValue returns the latest record, or null before the first onNext.
     */
    private IPatientEncounterLocationTransfer.Default transfer() { return transfer.getValue(); }

    public Observable<Boolean> showTransferToDepartmentSpinner() {
        // Emits once: true when the cached department list has entries, false when it is empty.
        return departmentsArray.map(new Function<String[], Boolean>() {
            @Override
            public Boolean apply(String[] departmentsArray) throws Exception {
                return ! Utils.isEmptyArray(departmentsArray);
            }
        }).toObservable();
    }

    public Observable<String> transferToDepartment() {
        // Emits the department of each record that setInput pushes, with an empty string for null;
        // edits made through setTransferToDepartment do not produce a new item.
        return transfer.map(new Function<IPatientEncounterLocationTransfer, String>() {
            @Override
            public String apply(IPatientEncounterLocationTransfer transfer) throws Exception {
                return Utils.defaultString(transfer.getToDepartment(),"");
            }
        });
    }

    public final Consumer<? super Optional<? extends CharSequence>> setTransferToDepartment = new Consumer<Optional<? extends CharSequence>>() {
        @Override
        public void accept(Optional<? extends CharSequence> value) throws Exception {
            IPatientEncounterLocationTransfer.Default transfer = transfer();
            // Before setInput there is no record, so the selection is dropped.
            if (transfer == null) {
                return;
            }
            // An absent or blank selection becomes null; for example, Optional.of("  ") clears the
            // department.
            String toDepartment = Utils.nullIfBlank(value.orNull());
            // Skips the write when the normalized value already matches the stored one, as judged
            // by Utils.areObjectsEqual.
            if (Utils.areObjectsEqual(transfer.getToDepartment(),toDepartment,true)) {
                return;
            }
            transfer.setToDepartment(toDepartment);
        }
    };

    public Observable<Pair<String[],String>> transferToDepartmentsAndSelection() {
        // For each record, waits for the cached department list and pairs it with that record's
        // department; because cache() replays one result, the lookup itself is not repeated per
        // record.
        return transfer.flatMapSingle(new Function<IPatientEncounterLocationTransfer.Default, Single<Pair<String[],String>>>() {
            @Override
            public Single<Pair<String[], String>> apply(final IPatientEncounterLocationTransfer.Default transfer) throws Exception {
                return departmentsArray.map(new Function<String[], Pair<String[],String>>() {
                    @Override
                    public Pair<String[],String> apply(String[] stringArray) throws Exception {
                        // The department is read only when the list arrives, so an edit made while
                        // the first lookup is still pending is included in the pair.
                        return Pair.with(stringArray,transfer.getToDepartment());

                    }
                });
            }
        });
    }

    public Observable<String> transferReason() {
        // Has the same shape as transferToDepartment: an empty string for a missing reason,
        // re-emitted only when a new record is pushed.
        return transfer.map(new Function<IPatientEncounterLocationTransfer, String>() {
            @Override
            public String apply(IPatientEncounterLocationTransfer transfer) throws Exception {
                return Utils.defaultString(transfer.getTransferReason(),"");
            }
        });
    }

    public final Consumer<CharSequence> setTransferReason = new Consumer<CharSequence>() {
        @Override
        public void accept(CharSequence charSequence) throws Exception {
            IPatientEncounterLocationTransfer.Default transfer = transfer();
            if (transfer == null) {
                return;
            }
            // Blank reasons are stored as null, and an equal value is left untouched, as in
            // setTransferToDepartment.
            String transferReason = Utils.nullIfBlank(charSequence);
            if (Utils.areObjectsEqual(transfer.getTransferReason(),transferReason,true)) {
                return;
            }
            transfer.setTransferReason(transferReason);
        }
    };

    /**
     * Carries only the starting department, which may be null since writeString and readString
     * both accept null.
     */
    public static class Input implements Parcelable{

        public final String initialDepartment;

        public Input(String initialDepartment) {
            this.initialDepartment = initialDepartment;
        }        protected Input(Parcel in) {
            // Must read in the same order that writeToParcel writes; there is a single string
            // field.
            initialDepartment = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(initialDepartment);
        }        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel in) {
                // Unparcels through the protected Parcel constructor.
                return new Input(in);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

    /**
     * Wraps the transfer record returned when the positive action is taken; the constructor is
     * private, so only the view model can create it.
     */
    public static class Result {
        public final IPatientEncounterLocationTransfer.Default transfer;

        private Result(IPatientEncounterLocationTransfer.Default transfer) {
            this.transfer = transfer;
        }

    }

    /**
     * Builds TransferPatientDialogViewModel instances for a ViewModelProvider from the application
     * and the cached medical business data container.
     */
    public static class Factory implements ViewModelProvider.Factory {        private final CyreNixApplication app;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;        @Inject
        Factory(CyreNixApplication app, MedicalBusinessService medicalBusinessService, CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
            this.app = app;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Accepts the view model class or any supertype of it, such as ViewModel; any other
            // class raises IllegalArgumentException.
            if (!modelClass.isAssignableFrom(TransferPatientDialogViewModel.class))
                throw new IllegalArgumentException("modelClass must be " + TransferPatientDialogViewModel.class.getName());
            //noinspection unchecked
            return (T) new TransferPatientDialogViewModel(app, cachedMedicalBusinessDataContainer);
        }
    }

    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input,TransferPatientDialogViewModel> {
        /**
         * Builds the InputAndObserver that pairs an Input with an observer of this view model.
         */
        public static final DialogInputAndViewModelObserverFactory<Input,Result, Void, TransferPatientDialogViewModel> FACTORY = new DialogInputAndViewModelObserverFactory<Input, Result, Void, TransferPatientDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, TransferPatientDialogViewModel> createDialogInputAndViewModelObserver(Input input, DialogViewModelObserver<TransferPatientDialogViewModel> observer) {
                return new TransferPatientDialogViewModel.InputAndObserver(input, observer);
            }
        };        public InputAndObserver(Input input, DialogViewModelObserver<TransferPatientDialogViewModel> observer) {
            super(input, observer);
        }        @Override
        public Class<TransferPatientDialogViewModel> getViewModelClass() {
            // Names TransferPatientDialogViewModel as the view model class for this pairing.
            return TransferPatientDialogViewModel.class;
        }
    }
}
