/*
 * Wires the patient appointments screen to its view model. A practitioner picker and a week
 * calendar are each handed to a helper along with a controller taken from the view model, and each
 * helper is then registered with the fragment's disposables. A show-practitioners stream hides or
 * shows the picker through an animated constraint change. The show-all-patients checkbox is synced
 * both ways with the view model. All of this runs in onViewStateRestored, so bound views and
 * viewModel must already be set.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;

import com.alamkanak.weekview.WeekView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.FragmentBase;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientAppointmentsFragmentViewModel;
import com.valvovex.apps.android.cyrenix.views.PatientAppointmentsCalendarViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;

import io.reactivex.functions.BiConsumer;

import javax.inject.Inject;

public class PatientAppointmentsFragment extends FragmentBase<PatientAppointmentsFragmentViewModel> {

    @Inject
    CyreNixApplication app;
    @Inject
    PatientAppointmentsFragmentViewModel.Factory viewModelFactory;

    @BindView(R.id.loadingoverlay)
    View loadingOverlay;

    @BindView(R.id.textview_practitioner)
    TextView practitionerLabel;

    @BindView(R.id.spinner_practitioner)
    Spinner practitionerSpinner;

    @BindView(R.id.checkbox_show_all_patients)
    CheckBox showAllPatientsCheckBox;

    @BindView(R.id.calendar)
    WeekView weekView;
    @BindView(R.id.button_today)
    ImageButton todayImageButton;

    @BindView(R.id.button_find_active_patient_appointment)
    ImageButton findActivePatientAppointmentImageButton;

    @BindView(R.id.button_select_date)
    ImageButton selectDateImageButton;

    /**
     * Read from an integer resource and used as the length of the constraint transition that shows
     * or hides the practitioner row.
     */
    @BindInt(R.integer.global_animation_duration)
    int animationDuration;

    public PatientAppointmentsFragment() {
        super(PatientAppointmentsFragmentViewModel.class);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_patient_appointments;
    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    @Override
    protected boolean isUseActivityAsViewModelStoreOwner() {
        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The helper is given the practitioner label and spinner together with the view model's
        // selection controller. Adding it to the fragment's disposables ties its lifetime to the
        // fragment's other subscriptions.
        RelatedPersonSelectionViewHelper practitionerSelectionViewHelper = new RelatedPersonSelectionViewHelper(practitionerLabel, practitionerSpinner, true, getContext());
        practitionerSelectionViewHelper.setController(viewModel.prescriberSelectionViewController);
        addDisposable(practitionerSelectionViewHelper);

        // The root view is cast to ConstraintLayout, so the layout's root must be one. Distinct
        // means the transition runs only when the flag actually changes.
        subscribeHelperMainThreadDistinct(viewModel.observables.showPractitioners(), RxUtils.consumeAndApplyConstraintsTransition((ConstraintLayout)getView(), animationDuration, new BiConsumer<Boolean, ConstraintSet>() {
            @Override
            public void accept(final Boolean showPractitioners, final ConstraintSet constraintSet) {
                // Label and spinner always get the same visibility, so the picker row appears or
                // disappears as a unit.
                if(showPractitioners) {
                    constraintSet.setVisibility(R.id.textview_practitioner, View.VISIBLE);
                    constraintSet.setVisibility(R.id.spinner_practitioner, View.VISIBLE);
                }
                else {
                    constraintSet.setVisibility(R.id.textview_practitioner, View.GONE);
                    constraintSet.setVisibility(R.id.spinner_practitioner, View.GONE);
                }
            }
        }));

        // Distinct avoids setting the checkbox again to the value it already shows.
        subscribeHelperMainThreadDistinct(viewModel.observables.showAllPatients(), RxCompoundButton.checked(showAllPatientsCheckBox));
        // skipInitialValue keeps the checkbox state at subscription time from being sent back as a
        // user change.
        subscribeHelper(RxCompoundButton.checkedChanges(showAllPatientsCheckBox).skipInitialValue(), viewModel.consumers.consumeShowAllPatientsSetting);

        // The calendar helper receives the week view, the loading overlay, the three navigation
        // buttons and the view model's calendar controller, and then owns their behaviour.
        PatientAppointmentsCalendarViewHelper calendarHelper = new PatientAppointmentsCalendarViewHelper(
                weekView,
                loadingOverlay,
                selectDateImageButton,
                todayImageButton,
                findActivePatientAppointmentImageButton,
                viewModel.patientAppointmentsCalendarViewController,
                getContext());

        addDisposable(calendarHelper);
    }
}
