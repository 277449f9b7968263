/*
 * For each appointment emitted, produces a stream of reason-list and selected-reason pairs,
 * computed once now and again on every refresh signal from the view model. Each pair is built from
 * the view model's rescheduledFrom record as it stands at emission time, not from the appointment
 * passed in.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Constants
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import org.javatuples.Pair

internal class RescheduleReasonsSelectionMapper(private val handler: RescheduleReasonsAndSelectionMapper) : Function<IScheduledPatientEncounter.Default, ObservableSource<out Pair<Array<String>, String?>>> {

    override fun apply(it: IScheduledPatientEncounter.Default): ObservableSource<out Pair<Array<String>, String?>> {
        return RxUtils.signalNowAndWhen(handler.viewModel.refreshReschedulingReasonsSignalsSubject)
                .map {
                    // An unchanged start time offers no reasons and selects nothing.
                    if (!handler.viewModel.isStartTimeChanged()) {
                        Pair.with<Array<String>, String?>(Constants.EMPTY_STRING_ARRAY, null)
                    } else if (handler.viewModel.rescheduledFrom!!.cancellationReason == IScheduledPatientEncounter.CancellationReason.Other) {
                        Pair.with<Array<String>, String?>(handler.viewModel.rescheduleReasons, handler.viewModel.rescheduledFrom!!.cancellationReasonOther)
                    } else {
                        // Maps the cancellation reason to its display text
                        val i =
                            Utils.getIndexOfString(handler.viewModel.rescheduledFrom!!.cancellationReason.toString(), handler.viewModel.rescheduleReasonEnumValues)
                        // The index found in the enum name list picks the display text, so
                        // rescheduleReasons and rescheduleReasonEnumValues must keep the same
                        // order; for example, a reason at index 2 of the name list shows
                        // rescheduleReasons[2].
                        Pair.with<Array<String>, String?>(handler.viewModel.rescheduleReasons, handler.viewModel.rescheduleReasons[i])
                    }

                }
    }
}
