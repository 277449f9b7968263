/*
 * Turns a list of form elements, each paired with a nullable Int, into a stream of visible id pair
 * sets. Parameter change sets and selected element changes are merged and passed through
 * VisibilityFilterFunction. A copy of the controller's current visible pairs is emitted first.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

    internal class FormElementPairsFunction constructor(
        internal val controller: EHREntryFormController
    ) : Function<List<Pair<EHREntryFormController.FormElement, Int?>>, ObservableSource<Set<Pair<Int, Int?>>>> {
        @Throws(Exception::class)
        override fun apply(formElementPairs: List<Pair<EHREntryFormController.FormElement, Int?>>): ObservableSource<Set<Pair<Int, Int?>>> {
            return Observable.merge(
                controller._parameterChangeSetsSubject.map(ChangeSetTripleFunction(formElementPairs)),
                controller._selectedFormElementChangedSubject.map(
                    SelectedElementTripleFunction(
                        this,
                        formElementPairs
                    )
                )
            )
                .map(VisibilityFilterFunction(this, formElementPairs))
                .startWith(controller._visibleFormElementIdPairs.toMutableSet())
                .switchMap(VisibleFormElementsFunction(this, formElementPairs))
        }
    }
