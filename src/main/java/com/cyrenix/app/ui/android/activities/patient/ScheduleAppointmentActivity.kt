/*
 * Shows the screen for scheduling a patient appointment on a calendar, driven by
 * ScheduleAppointmentActivityViewModel. onCreate passes the Input from the launching intent to the
 * view model. createAndBindView inflates the view binding and wires view model streams into it:
 * the instructions go to a text view, the calendar controller goes to a helper, and the loading
 * flag sets the overlay's visibility.
 */
package com.cyrenix.app.ui.android.activities.patient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.CyreNixActivityWithVMSupport
import com.valvovex.apps.android.cyrenix.databinding.ActivityPatientScheduleAppointmentBinding
import com.valvovex.apps.android.cyrenix.views.PatientAppointmentsCalendarViewHelper
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel

import javax.inject.Inject

class ScheduleAppointmentActivity :
    CyreNixActivityWithVMSupport<ScheduleAppointmentActivityViewModel.Input, ScheduleAppointmentActivityViewModel>(
        ScheduleAppointmentActivityViewModel::class.java
    ) {


    @Inject
    lateinit var viewModelFactory: ScheduleAppointmentActivityViewModel.Factory
    override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = viewModelFactory

    // Hand the Input from the launching intent to the viewModel on first creation.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null Bundle means the activity is being recreated, so setInput is skipped and the
        // input given earlier is kept.
        if (savedInstanceState == null) {
            val input = intent?.getParcelableExtra<ScheduleAppointmentActivityViewModel.Input>(
                EXTRA_INPUT
            )
                ?: throw IllegalStateException("$EXTRA_INPUT is missing")

            viewModel.setInput(input)
        }
    }


    override fun usesViewBinding() = true

    /**
     * No layout id is given here; the view is built by createAndBindView instead.
     */
    override fun getLayoutResId() = 0

    override fun createAndBindView(inflater: LayoutInflater): View {
        val viewBinding = ActivityPatientScheduleAppointmentBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initHeader(viewBinding.header.root, R.string.title_activity_schedule_appointment, null, null, true, null, false)

        subscribeHelperMainThread(
            viewModel.instructions,
            RxTextView.text(viewBinding.textviewInstructions)
        )

        // The calendar helper shares the loading overlay with the visibility binding below, and it
        // is disposed when the activity is destroyed.
        addOnDestroyDisposable(
            PatientAppointmentsCalendarViewHelper(
                viewBinding.calendar,
                viewBinding.loadingoverlay.root,
                viewBinding.buttonSelectDate,
                viewBinding.buttonToday,
                null,
                viewModel.patientAppointmentsCalendarViewController,
                this
            )
        )

        // RxView.visibility shows the overlay while loading is true and sets it to GONE when
        // loading is false.
        subscribeHelperMainThreadDistinct(
            viewModel.loading,
            RxView.visibility(viewBinding.loadingoverlay.root)
        )


        return viewBinding.root
    }


    companion object {

        /**
         * This is the intent key under which the Input parcelable must arrive; if it is missing,
         * onCreate throws.
         */
        private const val EXTRA_INPUT = "com.valvovex.extra.input"
    }
}
