/*
 * Backs a dialog, shown before an encounter ends, that lists the prescription lines and lets the
 * user pick one action for them. The view reads streams derived from Input through Observables and
 * pushes its choice and button presses into RxConsumers. The chosen action lives in the outer
 * action field, which both inner classes reach through the enclosing instance. Choosing a present
 * action turns okActionEnabled on, and an OK press then hands that action to doPositiveAction.
 * Factory builds instances, and InputAndObserver pairs an Input with an observer for this view
 * model class.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IPrescription;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Parameterised with Input as the dialog input and Action as the action type, matching the type
 * arguments FACTORY uses below; the third argument is Void.
 */
public class ProcessPrescriptionsBeforeEndingEncounterDialogViewModel extends DialogViewModelBase<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Action, Void> {

    /**
     * Builds the view model with the injected application. Because the check uses
     * modelClass.isAssignableFrom, create accepts this view model class or any supertype of it,
     * such as ViewModel.class, and throws IllegalArgumentException for any other class.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;

        @Inject
        Factory(final CyreNixApplication app){
            this.app = app;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if(!modelClass.isAssignableFrom(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.class)){
                throw new IllegalArgumentException("modelClass must be " + ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.class.getName());
            }
            // The unchecked cast holds because the check above leaves T as this class or one of
            // its supertypes.
            return (T) new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel(this.app);
        }
    }

    /**
     * Immutable dialog configuration: the text shown above the list, the prescription whose lines
     * are listed, and one flag for each offered action.
     */
    public static class Input implements Parcelable {

        public final String instructionsText;
        public final IPrescription prescriptions;
        public final boolean allowSend, allowSendToPharmacy, allowPrint, allowCancel, allowIncludeWithDischargeSummaryOption, allowMarkAsAdministeredDuringAdmissionOption;

        public Input(String instructionsText, IPrescription inscriptions, boolean allowSend, boolean allowSendToPharmacy, boolean allowPrint, boolean allowCancel, boolean allowIncludeWithDischargeSummaryOption, boolean allowMarkAsAdministeredDuringAdmissionOption) {
            this.instructionsText = instructionsText;
            this.prescriptions = inscriptions;
            this.allowSend = allowSend;
            this.allowSendToPharmacy = allowSendToPharmacy;
            this.allowPrint = allowPrint;
            this.allowCancel = allowCancel;
            this.allowIncludeWithDischargeSummaryOption = allowIncludeWithDischargeSummaryOption;
            this.allowMarkAsAdministeredDuringAdmissionOption = allowMarkAsAdministeredDuringAdmissionOption;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. The six flags carry no
         * tags, so reordering either side would give each flag another flag's value.
         */
        protected Input(Parcel in) {
            this.instructionsText = in.readString();
            // Uses the class loader of IPrescription.Default to rebuild the prescription from the
            // parcel.
            this.prescriptions = in.readParcelable(IPrescription.Default.class.getClassLoader());
            this.allowSend = Utils.readParcelBoolean(in);
            this.allowSendToPharmacy = Utils.readParcelBoolean(in);
            this.allowPrint = Utils.readParcelBoolean(in);
            this.allowCancel = Utils.readParcelBoolean(in);
            this.allowIncludeWithDischargeSummaryOption = Utils.readParcelBoolean(in);
            this.allowMarkAsAdministeredDuringAdmissionOption = Utils.readParcelBoolean(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.instructionsText);
            dest.writeParcelable(this.prescriptions, flags);
            Utils.writeParcelBoolean(this.allowSend, dest);
            Utils.writeParcelBoolean(this.allowSendToPharmacy, dest);
            Utils.writeParcelBoolean(this.allowPrint, dest);
            Utils.writeParcelBoolean(this.allowCancel, dest);
            Utils.writeParcelBoolean(this.allowIncludeWithDischargeSummaryOption, dest);
            Utils.writeParcelBoolean(this.allowMarkAsAdministeredDuringAdmissionOption, dest);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild Input instances from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<Input> CREATOR = new Parcelable.Creator<Input>() {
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
     * Actions the user can choose from. TakeNoAction is offered only when no processing action is
     * allowed; see allowableActions.
     */
    public enum Action {
        Send,
        SendToPharmacy,
        Print,
        Cancel,
        IncludeWithDischargeSummary,
        MarkAsAdministeredDuringAdmission,
        TakeNoAction
    }

    /**
     * Field initializers run when the view model is constructed, so Observables calls
     * registerSubject on the outer instance as it is created.
     */
    public final Observables observables = new Observables();
    public final RxConsumers consumers = new RxConsumers();

    /**
     * Pairs an Input with an observer and reports this view model class. FACTORY lets generic
     * dialog code create these pairs through the DialogInputAndViewModelObserverFactory type.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> {

        public final static DialogInputAndViewModelObserverFactory<Input, Action, Void, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> FACTORY
                = new DialogInputAndViewModelObserverFactory<Input, Action, Void, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel>() {
            @Override
            public DialogInputAndViewModelObserver<Input, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> createDialogInputAndViewModelObserver(@NonNull Input input, @NonNull DialogViewModelObserver<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> observer) {
                return new InputAndObserver(input, observer);
            }
        };

        public InputAndObserver(@NonNull Input input, @NonNull DialogViewModelObserver<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> observer){
            super(input, observer);
        }

        @Override
        public Class<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel> getViewModelClass() {
            return ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.class;
        }
    }

    /**
     * Private, so within this class only Factory creates instances.
     */
    private ProcessPrescriptionsBeforeEndingEncounterDialogViewModel(final CyreNixApplication app){
        super(app);
    }

    public class Observables {
        /**
         * Starts false, so OK stays disabled until receiveAction gets a present action.
         */
        private final BehaviorSubject<Boolean> okActionEnabled = BehaviorSubject.createDefault(false);

        private Observables(){
            registerSubject(this.okActionEnabled);
        }

        /**
         * hide() exposes the values without letting callers push new ones into the subject.
         */
        public Observable<Boolean> okActionEnabled() { return this.okActionEnabled.hide(); }

        /**
         * Maps each Input emitted by the inherited input() stream to its instruction text.
         */
        public Observable<String> instructions(){
            return input()
                    .map(new Function<Input, String>() {
                        @Override
                        public String apply(Input input) {
                            return input.instructionsText;
                        }
                    });
        }

        /**
         * Joins the prescription lines into one bulleted text, inserting a newline before every
         * line except the first. Three lines give bullet, newline, bullet, newline, bullet; no
         * lines give an empty builder.
         */
        public Observable<CharSequence> prescriptions(){
            return input()
                    .map(new Function<Input, CharSequence>() {
                        @Override
                        public CharSequence apply(Input input) {
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                            boolean firstLine = true;
                            for(IPrescriptionLine line : input.prescriptions.getLines()){
                                if(firstLine){
                                    firstLine = false;
                                } else {
                                    stringBuilder.append("\n");
                                }
                                // Each line contributes its inscription, passed with 0 and the
                                // application to Utils.addBulletedText, which appends it to the
                                // shared builder.
                                Utils.addBulletedText(line.getInscription(), 0, stringBuilder, app);
                            }
                            return stringBuilder;
                        }
                    });
        }

        /**
         * Emits once the action stored when this method is called, and a null action becomes an
         * absent Optional. Choices made later through receiveAction do not reach this stream.
         */
        public Observable<Optional<Action>> selectedAction() {
            return Observable.just(Optional.fromNullable(action));
        }

        /**
         * Builds the set of offered actions from the flags. With only allowCancel true the result
         * is {Cancel, TakeNoAction}, with only allowPrint true it is {Print}, and with every flag
         * false it is {TakeNoAction}.
         */
        public Observable<Set<Action>> allowableActions(){
            return input()
                    .map(new Function<Input, Set<Action>>() {
                        @Override
                        public Set<Action> apply(Input input) {
                            // Cancel alone does not count as processing the prescriptions
                            boolean noActionAllowed = true;

                            final Set<Action> actions = new HashSet<>();
                            if(input.allowSend){
                                actions.add(Action.Send);
                                noActionAllowed = false;
                            }
                            if(input.allowSendToPharmacy){
                                actions.add(Action.SendToPharmacy);
                                noActionAllowed = false;
                            }
                            if(input.allowPrint){
                                actions.add(Action.Print);
                                noActionAllowed = false;
                            }
                            if(input.allowCancel){
                                actions.add(Action.Cancel);
                            }
                            if(input.allowIncludeWithDischargeSummaryOption){
                                actions.add(Action.IncludeWithDischargeSummary);
                                noActionAllowed = false;
                            }
                            if(input.allowMarkAsAdministeredDuringAdmissionOption){
                                actions.add(Action.MarkAsAdministeredDuringAdmission);
                                noActionAllowed = false;
                            }
                            // Added only when none of the five processing flags is set, whether or
                            // not Cancel is in the set.
                            if(noActionAllowed){
                                actions.add(Action.TakeNoAction);
                            }
                            return actions;
                        }
                    });
        }
    }

    /**
     * Entry points the view binds to. receiveAction writes the shared action field, and
     * receiveOkRequests reads it.
     */
    public class RxConsumers {
        public Consumer<Optional<Action>> receiveAction =
                new Consumer<Optional<Action>>() {
                    @Override
                    public void accept(Optional<Action> action) {
                        // An absent Optional sets the choice back to null, which also turns
                        // okActionEnabled off in the next line.
                        ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.this.action = action.orNull();
                        observables.okActionEnabled.onNext(ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.this.action != null);
                    }
                };

        public Consumer<? super Object> receiveOkRequests
                = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Passes the currently stored action, which is null if no present action has been
                // received.
                doPositiveAction(action, true);
            }
        };

        public final Consumer<Object> receiveCancelRequests = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Cancel requests go to the neutral path without reading or clearing the stored
                // action.
                doNeutralAction(true);
            }
        };

        private RxConsumers() {}
    }

    /**
     * Current selection, null until receiveAction supplies a present value. Observables and
     * RxConsumers both reach it through the outer instance.
     */
    private Action action;
}
