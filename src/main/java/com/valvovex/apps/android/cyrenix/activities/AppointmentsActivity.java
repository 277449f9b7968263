/*
 * Shows appointments in a week calendar with optional medical-business and practitioner selectors,
 * while a view model holds all state. onCreate connects the view model's observables to the views.
 * A layout state decides which selector rows are visible and applies the change as an animated
 * constraint transition. Business names fill a spinner whose selections flow back to the view
 * model. Two helper objects bind the practitioner selector and the calendar to controllers owned
 * by the view model, and both are registered for disposal when the activity is destroyed.
 */
package com.valvovex.apps.android.cyrenix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindInt;
import butterknife.BindView;

import com.alamkanak.weekview.WeekView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxAdapterView;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.AppointmentsActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport;
import com.valvovex.apps.android.cyrenix.common.helpers.Null;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.HeaderNewView;
import com.valvovex.apps.android.cyrenix.views.PatientAppointmentsCalendarViewHelper;
import com.valvovex.apps.android.cyrenix.views.RelatedPersonSelectionViewHelper;

import javax.inject.Inject;

public class AppointmentsActivity extends CyreNixActivityWithVMSupport<Null, AppointmentsActivityViewModel>
{
    @BindView(R.id.header) HeaderNewView headerView;
    @BindView(R.id.button_select_date) ImageButton selectDateImageButton;
    @BindView(R.id.button_today) ImageButton todayImageButton;
    @BindView(R.id.spinner_medicalbusiness) Spinner medicalBusinessSpinner;
    @BindView(R.id.spinner_practitioner) Spinner practitionerSpinner;
    @BindView(R.id.textview_practitioner) TextView practitionerLabel;
    @BindView(R.id.loadingoverlay) View loadingOverlay;
    @BindView(R.id.calendar) WeekView weekView;
    @BindView(R.id.layout_content) ConstraintLayout contentLayout;

    @BindInt(R.integer.global_animation_duration) int animationDuration;

    @Inject AppointmentsActivityViewModel.Factory viewModelFactory;

    public AppointmentsActivity()
    {
        super(AppointmentsActivityViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the base class has requested recreation, this instance sets up no header,
        // subscriptions or helpers.
        if(isRecreateRequested())
            return;

        initHeader(headerView, R.string.title_activity_appointments, null, null, true, null, false);

        // The Activity Layout is manipulated by view model in response to action invocations and
        // data availability calls; changes are applied as an animated constraints transition
        subscribeHelperMainThread(viewModel.observables.layoutState(), RxUtils.<AppointmentsActivityViewModel.LayoutState>consumeAndApplyConstraintsTransition(contentLayout, animationDuration,
                (layoutState, constraints) -> {
                    // The business label, the business spinner and the spacer before the
                    // practitioner row are always shown or hidden together.
                    if(layoutState.showMedicalBusinesses)
                    {
                        constraints.setVisibility(R.id.textview_medicalbusiness, View.VISIBLE);
                        constraints.setVisibility(R.id.spinner_medicalbusiness, View.VISIBLE);
                        constraints.setVisibility(R.id.space_practitionerpadding, View.VISIBLE);
                    }
                    else
                    {
                        constraints.setVisibility(R.id.textview_medicalbusiness, View.GONE);
                        constraints.setVisibility(R.id.spinner_medicalbusiness, View.GONE);
                        constraints.setVisibility(R.id.space_practitionerpadding, View.GONE);
                    }

                    if(layoutState.showPractitioners)
                    {
                        constraints.setVisibility(R.id.textview_practitioner, View.VISIBLE);
                        constraints.setVisibility(R.id.spinner_practitioner, View.VISIBLE);
                    }
                    else
                    {
                        constraints.setVisibility(R.id.textview_practitioner, View.GONE);
                        constraints.setVisibility(R.id.spinner_practitioner, View.GONE);
                    }

                    // The spacer above the calendar is hidden only when both selector rows are
                    // hidden. That way no empty gap is left above the calendar, while one visible
                    // row keeps the padding.
                    if(!layoutState.showMedicalBusinesses && !layoutState.showPractitioners)
                        constraints.setVisibility(R.id.space_weekviewtoppadding, View.GONE);
                    else
                        constraints.setVisibility(R.id.space_weekviewtoppadding, View.VISIBLE);
                }));

        // Names and the current selection are applied to the spinner on the main thread.
        subscribeHelperMainThread(viewModel.observables.medicalBusinessNamesAndSelection(), RxUtils.spinnerArrayAdapterStringsAndSelection(medicalBusinessSpinner));
        // Spinner selections go back to the view model's consumer, which completes the round trip
        // with the subscription above.
        subscribeHelper(RxAdapterView.itemSelections(medicalBusinessSpinner), viewModel.consumers.consumeMedicalBusinessSelection);

        // Binds the practitioner label and spinner to the view model's prescriber selection
        // controller. Registering the helper with addOnDestroyDisposable releases it together with
        // the activity.
        RelatedPersonSelectionViewHelper prescriberSelectionHelper = new RelatedPersonSelectionViewHelper(practitionerLabel, practitionerSpinner, true, this);
        prescriberSelectionHelper.setController(viewModel.prescriberSelectionViewController);
        addOnDestroyDisposable(prescriberSelectionHelper);

        // The calendar helper gets the week view, the loading overlay and both date buttons, and
        // is driven by the view model's calendar controller.
        PatientAppointmentsCalendarViewHelper calendarViewHelper = new PatientAppointmentsCalendarViewHelper(weekView, loadingOverlay,
                selectDateImageButton, todayImageButton, null, viewModel.patientAppointmentsCalendarViewController, this);
        addOnDestroyDisposable(calendarViewHelper);

        // The view model's loading flag decides whether the overlay is visible.
        subscribeHelperMainThreadDistinct(viewModel.observables.loading(), RxView.visibility(loadingOverlay));

    }

    @Override
    protected ViewModelProvider.Factory getViewModelFactory()
    {
        // The field is filled by AppointmentsActivity_MembersInjector.injectViewModelFactory.
        return viewModelFactory;
    }

    @Override
    protected boolean supportsOfflineMode()
    {
        // Tells the base class that this screen supports offline mode.
        return true;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_appointments;
    }
}
