/*
 * View model for the second photo history screen. Its constructor builds a
 * PatientPhotoViewController from three streams, each taken from the first input only: the patient
 * display name, the list of photo entries with the selected index, and the layout. The controller
 * is added to the view model's disposables, so it is cleaned up with the view model. Separately,
 * the title output maps every input, not only the first, to a localized screen title.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPatientPhoto;
import com.valvovex.apps.android.cyrenix.helpers.Utils;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoViewController;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.javatuples.Pair;

public class PatientPhotoHistoryV2ActivityViewModel extends ActivityViewModelBase<PatientPhotoHistoryV2ActivityViewModel.Input> {

    /**
     * Used by single() if the input stream completes without a value. With its null fields it
     * gives the unknown-patient name, an empty photo list with index -1, and the Single layout.
     */
    private static final Input EMPTYINPUT = new Input(null, null, null, -1, false, false);

    // region Constructors
    private PatientPhotoHistoryV2ActivityViewModel(ViewModelCommonInjectables injectables, PatientPhotoViewController.Factory patientPhotoViewControllerFactory) {
        super(injectables, false);

        // Each of the three sources takes the first input on its own; take(1).single(EMPTYINPUT)
        // yields exactly one value, either that input or the empty one.
        this.patientPhotoViewController =
                patientPhotoViewControllerFactory.newInstance(
                        this.viewModelDelegate,
                        this.input()
                                .take(1)
                                .single(EMPTYINPUT)
                                .map(new Function<Input, String>() {
                                    @Override
                                    public String apply(Input input) {
                                        // The unknown-patient text is used when the account or its
                                        // patient is null; otherwise Utils.defaultString gets the
                                        // constructed full name, with that same text as its
                                        // fallback.
                                        if (input.patientAccount != null && input.patientAccount.getPatient() != null) {
                                            return Utils.defaultString(
                                                    input.patientAccount.getPatient().getOrConstructFullName(),
                                                    app.getString(R.string.text_patient_unknown)
                                            );
                                        } else {
                                            return app.getString(R.string.text_patient_unknown);
                                        }
                                    }
                                }),
                        this.input().take(1).single(EMPTYINPUT).map(new Function<Input, Pair<List<PatientPhotoViewController.PhotoOrUri>, Integer>>() {
                            @Override
                            public Pair<List<PatientPhotoViewController.PhotoOrUri>, Integer> apply(Input input) {
                                List<PatientPhotoViewController.PhotoOrUri> result;
                                // photoList wins over photoUriList: if both are set, for example 3
                                // photos and 2 URIs, the result has 3 photo entries and the URIs
                                // are ignored. Each entry fills one side and leaves the other
                                // null.
                                if (input.photoList != null) {
                                    result = new ArrayList<>(input.photoList.size());
                                    for (IPatientPhoto photo : input.photoList) {
                                        result.add(new PatientPhotoViewController.PhotoOrUri(photo, null));
                                    }
                                } else if (input.photoUriList != null) {
                                    result = new ArrayList<>(input.photoUriList.size());
                                    for (Uri uri: input.photoUriList) {
                                        result.add(new PatientPhotoViewController.PhotoOrUri(null, uri));
                                    }
                                } else {
                                    // Neither list given: an empty, immutable list.
                                    result = Collections.emptyList();
                                }
                                // The index is passed through unchanged, including -1 when no
                                // selection was given.
                                return Pair.with(result, input.selectedPhotoIndex);
                            }
                        }),
                        this.input().take(1).single(EMPTYINPUT).map(new Function<Input, PatientPhotoViewController.PhotosLayout>() {
                            @Override
                            public PatientPhotoViewController.PhotosLayout apply(Input input) {
                                // showFour is checked first, so both flags true gives TwoByTwo;
                                // neither gives Single.
                                if (input.showFour) {
                                    return PatientPhotoViewController.PhotosLayout.TwoByTwo;
                                } else if (input.showTwo) {
                                    return PatientPhotoViewController.PhotosLayout.TopBottom;
                                } else {
                                    return PatientPhotoViewController.PhotosLayout.Single;
                                }
                            }
                        })
                );
        // Registered so the controller is disposed along with the view model.
        addDisposable(this.patientPhotoViewController);
    }

    /**
     * Lets ViewModelProvider build this view model with both the common injectables and the
     * controller factory.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final PatientPhotoViewController.Factory patientPhotoViewControllerFactory;

        /**
         * The constructor is package-private, and the generated Dagger factory in this package is
         * the one that calls it.
         */
        @Inject
        Factory(ViewModelCommonInjectables injectables,
                PatientPhotoViewController.Factory patientPhotoViewControllerFactory) {
            this.injectables = injectables;
            this.patientPhotoViewControllerFactory = patientPhotoViewControllerFactory;
        }


        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes of this view model; unrelated classes are
            // rejected.
            if (!modelClass.isAssignableFrom(PatientPhotoHistoryV2ActivityViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be " + PatientPhotoHistoryV2ActivityViewModel.class.getName());
            }
            //noinspection unchecked
            return (T)new PatientPhotoHistoryV2ActivityViewModel(injectables, patientPhotoViewControllerFactory);
        }
    }
    // endregion

    // region Inputs
    public static class Input {
        /**
         * May be null; name and title then fall back to the unknown-patient strings.
         */
        final IPatientAccount patientAccount;

        final List<IPatientPhoto> photoList;
        final List<Uri> photoUriList;
        /**
         * -1 is used when no index is given, matching EMPTYINPUT.
         */
        final int selectedPhotoIndex;

        final boolean showTwo;
        final boolean showFour;

        public Input(IPatientAccount patientAccount, List<IPatientPhoto> photoList, List<Uri> photoUriList, Integer selectedPhotoIndex, boolean showTwo, boolean showFour) {
            this.patientAccount = patientAccount;
            this.photoList = photoList;
            this.photoUriList = photoUriList;
            // A null index becomes -1 through Utils.defaultValue.
            this.selectedPhotoIndex = Utils.defaultValue(selectedPhotoIndex, -1);
            this.showTwo = showTwo;
            this.showFour = showFour;
        }
    }
    // endregion Inputs

    // region Outputs
    public final Observables observables = new Observables();

    /**
     * Set once in the constructor and shared with the activity, which binds the photo views to it.
     */
    public final PatientPhotoViewController patientPhotoViewController;

    public class Observables {
        private Observables() {}

        /**
         * Unlike the controller sources, this is re-evaluated for every input emission.
         */
        public Observable<CharSequence> title() {
            return
                    input()
                    .map(new Function<Input, CharSequence>() {
                        @Override
                        public CharSequence apply(Input input) {
                            // With a patient, the constructed name is put into the title; without
                            // an account or patient, a separate unknown-patient title is used.
                            if (input.patientAccount != null && input.patientAccount.getPatient() != null) {
                                return app.getString(R.string.title_activity_patient_photo_history, input.patientAccount.getPatient().getOrConstructFullName());
                            } else {
                                return app.getString(R.string.title_activity_patient_photo_history_unknown_patient);
                            }
                        }
                    })
                    ;
        }
    }
    // endregion Outputs


    // region Rx Actions & Accessories

    public final RxConsumers consumers = new RxConsumers();

    public class RxConsumers {
        private RxConsumers() {
        }

    }
    // endregion
}
