package com.cyrenix.app.viewmodels.controllers.practitioner

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

    internal class FormElementPairsFunction constructor(
        internal val controller: EHREntryFormController
    ) : Function<MutableList<Pair<EHREntryFormController.FormElement, Int>>, ObservableSource<Set<Pair<Int, Int>>>> {
        @Throws(Exception::class)
        override fun apply(formElementPairs: MutableList<Pair<EHREntryFormController.FormElement, Int>>): ObservableSource<Set<Pair<Int, Int>>> {
            // Both change streams go through MergedChangeSetMapper. startWith seeds a copy of the
            // controller's current visible set, so filtering happens before any change. switchMap
            // drops the previous tag subscription whenever a new set arrives.
            return Observable.merge(
                controller._parameterChangeSetsSubject.map(ParameterChangeSetsMapper(formElementPairs)),
                controller._selectedFormElementChangedSubject.map(
                    SelectedFormElementChangedMapper(
                        this,
                        formElementPairs
                    )
                )
            )
                .map(MergedChangeSetMapper(this, formElementPairs))
                .startWith(controller._visibleFormElementIdPairs.toMutableSet())
                .switchMap(VisibleFormElementsFunction(this, formElementPairs))
        }
    }
