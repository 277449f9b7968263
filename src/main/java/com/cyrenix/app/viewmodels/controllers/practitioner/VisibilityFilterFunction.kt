/*
 * Decides which form elements are visible after a selection or a parameter change set. Only
 * elements with a visibility script are re-checked. On a selection, an element is re-checked only
 * if it opts in. On a change set, it is re-checked if any added, updated or removed parameter
 * matches a trigger by key or URI string, or in every case when it has no triggers. Each
 * re-checked element's pair is then added to the incoming set or removed from it.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.FormElement
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SelectableImpl
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import io.reactivex.functions.Function

internal class VisibilityFilterFunction(
    val outer: FormElementPairsFunction,
    val formElementPairs: List<Pair<FormElement, Int?>>) : Function<Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>>, MutableSet<Pair<Int, Int?>>> {
    override fun apply(tripleFormElements: Triple<MeasurableParameters.ParameterChangeSet?, SelectableImpl?, MutableSet<Pair<Int, Int?>>>): MutableSet<Pair<Int, Int?>> {
        
        val changeSet = tripleFormElements.first
        val selectableImpl = tripleFormElements.second
        val filteredElements = tripleFormElements.third
        val visibleTriggers = formElementPairs.filter { pair ->
            val triggerProperties = pair.first.config.triggerVisibilityCheckOnParametersChanged
            // Elements without a script are never re-checked and keep whatever membership the
            // incoming set already gave them.
            if (pair.first.config.visibilityScript != null) {
                // If a triple carries both a selection and a change set, the selection branch is
                // taken.
                if(selectableImpl != null) {
                    pair.first.config.triggerVisibilityCheckOnSelection ?: false
                } else if(changeSet != null) {
                    if (!triggerProperties.isNullOrEmpty()) {
                        changeSet.adds.any {
                            // Example: with triggers ["height"], an update to a parameter whose
                            // key is "height" causes the element to be re-checked.
                            triggerProperties.contains(it.parameter.definition.key) ||
                                triggerProperties.contains(it.parameter.definition.uri.toString())
                        } ||
                            changeSet.updates.any {
                                triggerProperties.contains(it.parameter.definition.key) ||
                                    triggerProperties.contains(it.parameter.definition.uri.toString())
                            } ||
                            changeSet.removes.any {
                                triggerProperties.contains(it.definition.key) ||
                                    triggerProperties.contains(it.definition.uri.toString())
                            }
                    } else {
                        // No parameter triggers configured: always re-evaluate
                        true
                    }
                } else {
                    // When the triple has neither a selection nor a change set, every element with
                    // a script is re-checked.
                    true
                }
            } else {
                false
            }
        }
        visibleTriggers.forEach {
            if (outer.controller.executeBooleanValueScript(it.first.config.visibilityScript!!, purpose = "visibility")) {
                filteredElements.add(Pair(it.first.id, it.second))
            } else {
                // The incoming set is changed in place and returned. Removing a pair that is not
                // in the set has no effect.
                filteredElements.remove(Pair(it.first.id, it.second))
            }
        }
        return filteredElements
    }
}
