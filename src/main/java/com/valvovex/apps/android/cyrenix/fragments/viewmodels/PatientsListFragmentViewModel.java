/*
 * Backs the patients list fragment. The ViewModel builds a PatientListViewController once, at
 * construction, and gives it read-only views of four private subjects before any real input
 * exists. The fragment later calls setControlObservables to route its own streams into those
 * subjects, and onCleared completes them. The nested Factory lets ViewModelProvider construct the
 * ViewModel with injected dependencies.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase;
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.helpers.PreferencesHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

public class PatientsListFragmentViewModel extends FragmentViewModelBase {
    public final PatientListViewController patientListViewController;

    /**
     * BehaviorSubjects replay their latest value, so the controller still sees the current filter
     * and my-patients-only flag if it subscribes after the fragment has emitted them.
     */
    private final BehaviorSubject<PatientListViewController.PatientListFilter> patientListFilter =
            BehaviorSubject.create();
    private final BehaviorSubject<Boolean> showMyPatientsOnly = BehaviorSubject.create();
    /**
     * PublishSubjects only pass on events emitted after a subscription, and nothing earlier is
     * replayed.
     */
    private final PublishSubject<IPatientAccount> patientAccountProfilePhotoUpdates =
            PublishSubject.create();
    private final PublishSubject<Uri> patientAccountMessageReadSignals = PublishSubject.create();

    private PatientsListFragmentViewModel(
            @NonNull ViewModelCommonInjectables injectables,
            @NonNull PatientListViewController.Factory patientListViewControllerFactory
    ) {
        super(injectables);

        // The starting my-patients-only state is read from preferences keyed by the inherited
        // authenticatedUserUri, and the page size comes from an integer resource. Each subject is
        // passed through hide(), so the controller can only observe it and cannot push values into
        // it.
        patientListViewController = patientListViewControllerFactory.newInstance(
                PreferencesHelper.isMyPatientsPatientSearchFilterShowMyPatientsOnly(
                        authenticatedUserUri, app
                ),
                true, true,
                app.getResources().getInteger(
                        R.integer.mypatients_patient_search_pagesize
                ),
                patientListFilter.hide(),
                null, showMyPatientsOnly.hide(),
                false,
                patientAccountProfilePhotoUpdates.hide(),
                patientAccountMessageReadSignals.hide()
        );

        // Handed to addDisposable, like the subscriptions made in setControlObservables, so the
        // controller and those subscriptions go through the same base-class cleanup path.
        addDisposable(patientListViewController);
    }

    /**
     * Each call adds four more subscriptions. Calling it twice makes both sets of sources feed the
     * same subjects.
     */
    public void setControlObservables(
            Observable<PatientListViewController.PatientListFilter> patientListFilter,
            Observable<Boolean> showMyPatientsOnly,
            Observable<IPatientAccount> patientAccountProfilePhotoUpdates,
            Observable<Uri> patientAccountMessageReadSignals
    ) {
        addDisposable(patientListFilter.subscribe(this.patientListFilter::onNext));
        addDisposable(showMyPatientsOnly.subscribe(this.showMyPatientsOnly::onNext));
        addDisposable(
                patientAccountProfilePhotoUpdates.subscribe(
                        this.patientAccountProfilePhotoUpdates::onNext
                )
        );
        addDisposable(
                patientAccountMessageReadSignals.subscribe(
                        this.patientAccountMessageReadSignals::onNext
                )
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Completing the subjects after super.onCleared() signals the end of every stream the
        // controller was given.
        patientListFilter.onComplete();
        showMyPatientsOnly.onComplete();
        patientAccountProfilePhotoUpdates.onComplete();
        patientAccountMessageReadSignals.onComplete();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final ViewModelCommonInjectables injectables;
        private final PatientListViewController.Factory patientListViewControllerFactory;

        @Inject
        public Factory(
                @NonNull ViewModelCommonInjectables injectables,
                @NonNull PatientListViewController.Factory patientListViewControllerFactory
        ) {
            this.injectables = injectables;
            this.patientListViewControllerFactory = patientListViewControllerFactory;
        }

        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel.class itself
            // passes this check and still yields a PatientsListFragmentViewModel.
            if (!modelClass.isAssignableFrom(PatientsListFragmentViewModel.class)) {
                throw new IllegalArgumentException(
                        "modelClass must be " + PatientsListFragmentViewModel.class.getName()
                );
            }
            @SuppressWarnings("unchecked")
            T result = (T) new PatientsListFragmentViewModel(injectables, patientListViewControllerFactory);
            return result;
        }
    }
}
