/*
 * Turns any stream emission into a triple of no change set, the controller's currently selected
 * form element, and a new set of (element id, Int?) pairs. The emitted value itself is ignored.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SelectableImpl
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import io.reactivex.functions.Function

internal class SelectedElementTripleFunction(
    val outer: FormElementPairsFunction,
    val formElementPairs: List<Pair<FormElement, Int?>>) : Function<Any, Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>>> {
    
    override fun apply(unused: Any): Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>> {
        // The selection is read from outer.controller when apply runs, so it matches the state at
        // the moment each item arrives, not at construction.
        return Triple(null, outer.controller._selectedFormElement, formElementPairs.map { Pair(it.first.id, it.second) }.toMutableSet())
    }
}
