/*
 * Turns each emitted parameter change set into a triple of that change set, no selection, and a
 * new mutable set of (element id, Int?) pairs built from every form element pair.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SelectableImpl
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import io.reactivex.functions.Function

internal class ChangeSetTripleFunction(val formElementPairs: List<Pair<FormElement, Int?>>): 
    Function<MeasurableParameters.ParameterChangeSet, Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>>> {
    
    override fun apply(changeSet: MeasurableParameters.ParameterChangeSet): Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>> {
        // The set is rebuilt on every call, so later steps can add to it and remove from it
        // without touching the list. Pairs with the same id and value merge into one entry.
        return Triple(changeSet, null, formElementPairs.map { Pair(it.first.id, it.second) }.toMutableSet())
    }
}
