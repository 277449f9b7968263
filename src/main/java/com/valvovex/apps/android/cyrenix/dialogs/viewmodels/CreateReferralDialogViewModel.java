/*
 * Backs a dialog that builds a referral or request for a patient and returns it as an
 * IReferral.Default. The view model keeps one mutable referralCreate object and republishes it
 * through referralCreateSubject, which feeds ReferralPurposesViewController; a
 * RelatedPersonSelectionViewController supplies the referee, keyed on the relationship type of the
 * input's referral type. setInput() must run before the purpose controller sees any data, since
 * the subject has no initial value. Labels, title and button text come from the input and switch
 * between request and referral wording by isRequestType(). On the positive action,
 * createPositiveDialogResult() copies the selected referee's Uri and the current purposes into
 * referralCreate.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserverFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.common.models.IReferral;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.ReferralPurposesViewController;
import com.valvovex.apps.android.cyrenix.views.controllers.RelatedPersonSelectionViewController;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

public class CreateReferralDialogViewModel extends DialogViewModelBase<CreateReferralDialogViewModel.Input, IReferral.Default, Void> {

    /**
     * FACTORY lets other dialogs open this one from just an Input and an observer, without naming
     * InputAndObserver directly.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Input, CreateReferralDialogViewModel> {


        public static final DialogInputAndViewModelObserverFactory<Input, IReferral.Default, Void, CreateReferralDialogViewModel> FACTORY =
                new DialogInputAndViewModelObserverFactory<Input, IReferral.Default, Void, CreateReferralDialogViewModel>() {
                    @Override
                    public DialogInputAndViewModelObserver<Input, CreateReferralDialogViewModel>
                    createDialogInputAndViewModelObserver(Input input,
                                                          DialogViewModelObserver<CreateReferralDialogViewModel> observer) {
                        return new InputAndObserver(input, observer);
                    }
                };

        public InputAndObserver(Input input, DialogViewModelObserver<CreateReferralDialogViewModel> inputAndViewModelObserver) {
            super(input, inputAndViewModelObserver);
        }

        @Override
        public Class<CreateReferralDialogViewModel> getViewModelClass() {
            return CreateReferralDialogViewModel.class;
        }
    }

    /**
     * Used both to open the purpose picker and to decide whether the purpose picker is shown at
     * all.
     */
    private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

    /**
     * Single mutable result object: setInput(), the notes consumer, the purpose picker and
     * createPositiveDialogResult() all write into this same instance.
     */
    private final IReferral.Default referralCreate = new IReferral.Default();
    /**
     * Created without a default, so subscribers get nothing until setInput() emits referralCreate
     * for the first time.
     */
    private final BehaviorSubject<IReferral.Default> referralCreateSubject = BehaviorSubject.create();

    public final RelatedPersonSelectionViewController refereeSelectionViewController;
    public final ReferralPurposesViewController referralPurposesViewController;

    /**
     * Blank notes are stored through Utils.nullIfBlank, so whitespace-only text is turned into
     * null by that helper.
     */
    public Consumer<? super CharSequence> setReferralNotes = notes ->
            referralCreate.setReferralNotes(Utils.nullIfBlank(notes));

    /**
     * For each request, loads the primary configuration asset, opens
     * SelectReferralPurposesDialogViewModel with the current purposes and that asset, and only on
     * a positive result stores the chosen purposes and republishes referralCreate so the purpose
     * controller refreshes. A cancelled picker changes nothing.
     */
    public final Consumer<Object> consumeSelectPurposesRequest = ignored ->
            addDisposable(
                    CreateReferralDialogViewModel.this.cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()
                            .flatMapMaybe(
                                    medicalBusinessConfigurationAsset -> {
                                        return openDialogMaybeWithPositiveResult(new SelectReferralPurposesDialogViewModel.Input()
                                                        .setPurposeList(CreateReferralDialogViewModel.this.referralPurposesViewController.getPurposes())
                                                        .setMedicalBusinessConfigurationAsset(medicalBusinessConfigurationAsset),
                                                SelectReferralPurposesDialogViewModel.InputAndObserver.FACTORY)
                                                .doOnSuccess(this.referralCreate::setPurposes)
                                                .doOnSuccess(purposes -> this.referralCreateSubject.onNext(this.referralCreate));
                                    })
                            .ignoreElement().subscribe());

    /**
     * The referee is a new IPrescriber.Default carrying only the selected person's Uri, and
     * purposes are taken from the purpose controller, so its state overwrites whatever the picker
     * last stored.
     */
    @Override
    protected IReferral.Default createPositiveDialogResult() {
        return referralCreate.setReferee(
                (IPrescriber.Default) new IPrescriber.Default()
                        .setURI(refereeSelectionViewController.getSelectedPerson().getURI()))
                .setPurposes(referralPurposesViewController.getPurposes());
    }

    private CreateReferralDialogViewModel(CyreNixApplication app,
                                          APIClientService clientService,
                                          MedicalBusinessService medicalBusinessService,
                                          CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
        super(app);

        this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;

        // The referee list follows the input: each Input emitted by input() is mapped to its
        // referral type's relationshipType.
        this.refereeSelectionViewController =
                new RelatedPersonSelectionViewController(
                        input().map(input -> input.referralType.relationshipType),
                        Maybe.just(RxUtils.SIGNAL),
                        Observable.just(false),
                        Observable.just(Optional.<Uri>absent()).cache(),
                        null, null, medicalBusinessService, clientService, app);
        addDisposable(refereeSelectionViewController);

        // verify that at least one referee exists.
        addDisposable(refereeSelectionViewController.persons()
                .flatMapCompletable(persons -> {
                    if (!persons.isEmpty()) {
                        return Completable.complete();
                    }

                    return input().flatMapCompletable(input -> {
                        final String typeDisplayString = app.getString(input.referralType.displayStringResId);

                        // Request types and referral types use different messages, both given the
                        // referral type's display string.
                        final String message = input.referralType.isRequestType()
                                ? app.getString(R.string.text_dialog_create_request_no_referees,
                                typeDisplayString)
                                : app.getString(R.string.text_dialog_create_referral_no_referees,
                                typeDisplayString);

                        // dismiss runs only after the alert completes, because andThen subscribes
                        // to the dismiss action once the alert finishes.
                        return alert(message).andThen(Completable.fromAction(this::dismiss));
                    });
                })
                .subscribe());

        // Purposes come from each republished referralCreate, with a null purpose list replaced by
        // a new list through Utils.newListIfNull.
        referralPurposesViewController = new ReferralPurposesViewController(
                referralCreateSubject.map(r -> Utils.newListIfNull(r.getPurposes())),
                cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset());
        addDisposable(referralPurposesViewController);

        registerSubject(referralCreateSubject);

    }

    /**
     * Sets the type and starts with exactly one blank Purpose, then emits so the purpose
     * controller shows that single empty row; calling it again resets any purposes chosen before.
     */
    @Override
    public void setInput(Input input) {
        super.setInput(input);
        referralCreate.setType(input.referralType);
        referralCreate.setPurposes(Utils.toList(new IReferral.Default.Purpose()));
        referralCreateSubject.onNext(referralCreate);
    }

    /**
     * Plain holder filled by staticText(); all four texts switch together between request and
     * referral wording.
     */
    public class StaticTextData {
        public CharSequence instructions;
        public CharSequence referralNotesHint;
        public CharSequence refereeLabel;
        public CharSequence purposeLabel;
    }

    /**
     * Emits one StaticTextData for each input; the instructions embed the type's display string
     * and the patient's full name from the input account.
     */
    public Observable<StaticTextData> staticText() {
        return input().map(input -> {
            StaticTextData data = new StaticTextData();

            final String typeDisplayString = app.getString(input.referralType.displayStringResId);

            if (input.referralType.isRequestType()) {
                data.instructions = app.getString(R.string.text_dialog_create_request_instructions,
                        typeDisplayString,
                        input.account.getPatient().getOrConstructFullName());
                data.refereeLabel = app.getString(R.string.text_dialog_create_request_referee);
                data.purposeLabel = app.getString(R.string.text_dialog_create_request_purpose);
                data.referralNotesHint = app.getString(R.string.text_dialog_create_request_notes);
            } else {
                data.instructions = app.getString(R.string.text_dialog_create_referral_instructions,
                        typeDisplayString,
                        input.account.getPatient().getOrConstructFullName());
                data.refereeLabel = app.getString(R.string.text_dialog_create_referral_referee);
                data.purposeLabel = app.getString(R.string.text_dialog_create_referral_purposes);
                data.referralNotesHint = app.getString(R.string.text_dialog_create_referral_notes);
            }

            return data;
        });
    }

    /**
     * Emits the notes present at the moment of the call, or an empty string when none are set;
     * later edits are not pushed through this Observable.
     */
    public Observable<? extends CharSequence> referralNotes() {
        return Observable.just(Utils.defaultString(referralCreate.getReferralNotes(), ""));
    }

    @Override
    public Observable<Integer> titleResId() {
        return input().map(input -> {
            if (input.referralType.isRequestType()) {
                return R.string.text_dialog_title_create_request;
            } else {
                return R.string.text_dialog_title_create_referral;
            }
        });
    }

    @Override
    public Observable<Integer> positiveButtonResId() {
        return input().map(input -> {
            if (input.referralType.isRequestType()) {
                return R.string.text_dialog_send_request;
            } else {
                return R.string.text_dialog_send_referral;
            }
        });
    }

    /**
     * True only when the primary configuration asset has a non-empty referralPurposes list, so the
     * purpose picker is hidden when there are no purposes to choose from.
     */
    public Observable<Boolean> showSelectPurposes() {
        return cachedMedicalBusinessDataContainer.getPrimaryMedicalBusinessConfigurationAsset()
                .map(asset -> !Utils.isEmptyList(asset.referralPurposes))
                .toObservable();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;
        private final APIClientService clientService;
        private final MedicalBusinessService medicalBusinessService;
        private final CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer;

        /**
         * Package-private, so Dagger in this package can construct it, while the view model's own
         * constructor stays private and is reached only through create().
         */
        @Inject
        Factory(CyreNixApplication app,
                APIClientService clientService,
                MedicalBusinessService medicalBusinessService,
                CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
            this.app = app;
            this.clientService = clientService;
            this.medicalBusinessService = medicalBusinessService;
            this.cachedMedicalBusinessDataContainer = cachedMedicalBusinessDataContainer;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Same check as other dialog factories: ViewModel.class or this class is accepted, and
            // an unrelated class throws IllegalArgumentException.
            if (!modelClass.isAssignableFrom(CreateReferralDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be "
                        + CreateReferralDialogViewModel.class.getName());
            }

            //noinspection unchecked
            return (T) new CreateReferralDialogViewModel(app, clientService, medicalBusinessService, cachedMedicalBusinessDataContainer);
        }
    }

    /**
     * Parcelable so the dialog input can be saved and restored; the account and referral type are
     * the only state carried.
     */
    public static class Input implements Parcelable {
        public final IPatientAccount account;
        public final IReferral.Type referralType;

        public Input(IPatientAccount account, IReferral.Type referralType) {
            this.account = account;
            this.referralType = referralType;
        }

        /**
         * Reads in the same order writeToParcel writes: the account first, then the enum through
         * the Utils helper, so both methods must change together.
         */
        protected Input(Parcel in) {
            this.account = in.readParcelable(IPatientAccount.class.getClassLoader());
            this.referralType = Utils.readParcelEnum(in, IReferral.Type.class);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.account, flags);
            Utils.writeParcelEnum(this.referralType, dest);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Input> CREATOR = new Creator<Input>() {
            @Override
            public Input createFromParcel(Parcel source) {
                return new Input(source);
            }

            @Override
            public Input[] newArray(int size) {
                return new Input[size];
            }
        };
    }

}
