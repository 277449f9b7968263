/*
 * Backs a dialog that lists prescribers and returns the one the user picks as the positive result.
 * setInput() starts a fetch from MedicalBusinessService and drives three BehaviorSubjects: a
 * loading flag around the request, an error text on failure, and the prescriber list on success.
 * When the input Uri is non-null, the list is first filtered to prescribers whose medical business
 * has that Uri. The nested Factory builds the view model for a ViewModelProvider, and
 * InputAndObserver ties a Uri input to this view model class.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogInputAndViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModelObserver;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChoosePrescriberDialogViewModel extends DialogViewModelBase<Uri, IPrescriber, Void> {
    private final MedicalBusinessService medicalBusinessService;

    /**
     * Inner, non-static class so its constructor can call registerSubject on the enclosing view
     * model; the outer field initializer creates it only after super(app) has run.
     */
    public class Observables {
        /**
         * Starts as an empty string so subscribers get a value at once; it only changes when a
         * fetch fails.
         */
        private final BehaviorSubject<String> fetchErrorText
                = BehaviorSubject.createDefault("");

        /**
         * Starts as an empty list, so the view shows no rows rather than waiting until the fetch
         * succeeds.
         */
        private final BehaviorSubject<List<IPrescriber>> prescribers
                = BehaviorSubject.createDefault(Collections.emptyList());

        private final BehaviorSubject<Boolean> showLoadingOverlay
                = BehaviorSubject.createDefault(false);

        /**
         * hide() exposes the subject only as an Observable, so views can read it but cannot push
         * values; the same applies to the two accessors below.
         */
        public Observable<String> fetchErrorText() {
            return fetchErrorText.hide();
        }

        public Observable<List<IPrescriber>> prescribers() {
            return prescribers.hide();
        }

        public Observable<Boolean> showLoadingOverlay() {
            return showLoadingOverlay.hide();
        }

        private Observables() {
            registerSubject(fetchErrorText);
            registerSubject(prescribers);
            registerSubject(showLoadingOverlay);
        }
    }

    public final Observables observables = new Observables();

    /**
     * Passes the tapped prescriber to doPositiveAction as the dialog result, with true as the
     * second argument.
     */
    public void onPrescriberSelected(IPrescriber prescriber) {
        doPositiveAction(prescriber, true);
    }

    public ChoosePrescriberDialogViewModel(CyreNixApplication app,
                                           MedicalBusinessService medicalBusinessService) {
        super(app);

        this.medicalBusinessService = medicalBusinessService;
    }

    /**
     * The input Uri is the medical business to filter by; null keeps every fetched prescriber.
     */
    @Override
    public void setInput(Uri medicalBusinessUri) {
        super.setInput(medicalBusinessUri);

        final Uri selectedMedicalBusinessUri = medicalBusinessUri;

        // The loading overlay turns on when the fetch is subscribed and off after it ends, on both
        // success and error, because doAfterTerminate runs in either case.
        addDisposable(
                medicalBusinessService.fetchPrescribers(authenticatedUserMedicalBusinessUri)
                        .doOnSubscribe(d -> observables.showLoadingOverlay.onNext(true))
                        .doAfterTerminate(() -> observables.showLoadingOverlay.onNext(false))
                        .subscribe((List<? extends IPrescriber> prescribers, Throwable exception) -> {
                            // On failure only the error text is set; the prescriber list keeps its
                            // last value, the empty default on a first fetch.
                            if (exception != null) {
                                observables.fetchErrorText.onNext(app.getString(R.string.error_fetch_prescribers, exception.getMessage()));
                                return;
                            }

                            // Example: with five fetched prescribers of which two have a medical
                            // business whose Uri equals the input, the emitted list holds those
                            // two; prescribers with no medical business are always dropped here.
                            if (selectedMedicalBusinessUri != null) {
                                final List<IPrescriber> matchingPrescribers = new ArrayList<>(prescribers.size());

                                for (IPrescriber prescriber : prescribers) {
                                    if (prescriber.getMedicalBusiness() != null
                                            && prescriber.getMedicalBusiness().getURI().equals(selectedMedicalBusinessUri))
                                        matchingPrescribers.add(prescriber);
                                }

                                // The filtered list replaces the lambda parameter, so the single
                                // emission below covers both the filtered and the unfiltered case.
                                prescribers = matchingPrescribers;
                            }

                            //noinspection unchecked
                            observables.prescribers.onNext((List<IPrescriber>) prescribers);
                        }));
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final CyreNixApplication app;

        private final MedicalBusinessService medicalBusinessService;

        @Inject
        public Factory(CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
            this.app = app;
            this.medicalBusinessService = medicalBusinessService;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom passes when modelClass is this class or one of its supertypes, so
            // ViewModel.class is accepted and still gets a ChoosePrescriberDialogViewModel; an
            // unrelated class throws.
            if (!modelClass.isAssignableFrom(ChoosePrescriberDialogViewModel.class)) {
                throw new IllegalArgumentException("modelClass must be "
                        + ChoosePrescriberDialogViewModel.class.getName());
            }

            //noinspection unchecked
            return (T) new ChoosePrescriberDialogViewModel(app, medicalBusinessService);
        }
    }

    /**
     * Pairs the Uri input with the dialog observer, and reports this view model class so the right
     * ViewModel can be looked up.
     */
    public static class InputAndObserver extends DialogInputAndViewModelObserver<Uri, ChoosePrescriberDialogViewModel> {

        public InputAndObserver(Uri input, DialogViewModelObserver<ChoosePrescriberDialogViewModel> inputAndViewModelObserver) {
            super(input, inputAndViewModelObserver);
        }

        @Override
        public Class<ChoosePrescriberDialogViewModel> getViewModelClass() {
            return ChoosePrescriberDialogViewModel.class;
        }
    }
}
