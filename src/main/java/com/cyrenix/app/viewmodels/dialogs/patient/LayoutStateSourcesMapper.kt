/*
 * Builds, for one LayoutState object, the two streams that rewrite it: one reacts to start-time
 * change signals, the other to the start-time-unavailable message. Both streams mutate and re-emit
 * the very LayoutState instance passed in, so subscribers get one shared object whose flags were
 * last set by whichever stream fired.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.LayoutState
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class LayoutStateSourcesMapper(internal val viewModel: PatientScheduleAppointmentDialogViewModel) : Function<LayoutState, Iterable<ObservableSource<out LayoutState>>> {

    override fun apply(layoutState: LayoutState): Iterable<ObservableSource<out LayoutState>> {
        // The first source runs only in edit or reschedule mode and emits only when
        // isStartTimeChanged flips; the second turns each later message into a non-blank flag and
        // emits only when that flag flips.
        listOf(
                viewModel.appointmentStartTimeChangedSignalsSubject
                        .filter(EditOrRescheduleFilter(layoutState))
                        .map(StartTimeChangedMapper(this))
                        .distinctUntilChanged()
                        .map(StartTimeChangedStateMapper(layoutState)),
                // The first emitted message is skipped
                viewModel.startTimeUnavailableMessageStream
                        .skip(1)
                        .map(NonBlankMapper)
                        .distinctUntilChanged()
                        .map(StartTimeConflictStateMapper(layoutState))
        ).let { return it }
    }
}
