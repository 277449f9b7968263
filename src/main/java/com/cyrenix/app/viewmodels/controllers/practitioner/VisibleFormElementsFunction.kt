/*
 * For each visible id pair set it receives, emits that set again on start and on every selected
 * tags update, after removing elements whose tags do not fit the current selection. Elements whose
 * tags are null are never removed by tags.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

    internal class VisibleFormElementsFunction constructor(
        private val parent: FormElementPairsFunction,
        private val formElementPairs: List<Pair<EHREntryFormController.FormElement, Int?>>
    ) : Function<Set<Pair<Int, Int?>>, ObservableSource<Set<Pair<Int, Int?>>>> {
        @Throws(Exception::class)
        override fun apply(initialVisibleFormElementIdPairs: Set<Pair<Int, Int?>>): ObservableSource<Set<Pair<Int, Int?>>> {
            return parent.controller._selectedTagsUpdatedSubject.startWith(RxUtils.SIGNAL)
                .map { _ ->
                    Pair(initialVisibleFormElementIdPairs.toMutableSet(), parent.controller._selectedParameterTags.toSet())
                }
                .map { pair ->
                    val visibleForms = pair.first
                    val selectedTags = pair.second
                    // With no tags selected, the visible set passes through unchanged.
                    if (selectedTags.isEmpty()) return@map visibleForms

                    val visibleFormElementIds = visibleForms.map { it.first }
                    (formElementPairs.filter { visibleFormElementIds.contains(it.first.id) && it.first.config.tags != null }).forEach {
                        val associatedTags = it.first.config.tags!!
                        // Example with tags {A, B} selected and an element tagged {A}: in disjoint
                        // mode A matches, so the element stays. Otherwise B is missing from its
                        // tags, so it is removed. An element with an empty tag list is always
                        // removed while any tag is selected.
                        val shouldRemove =
                            if (associatedTags.isEmpty()) true
                            else if (parent.controller._applyTagsDisjointly) !associatedTags.any {
                                selectedTags.contains(
                                    it
                                )
                            } else selectedTags.any { s -> !associatedTags.contains(s) }

                        // The pair removed uses this element's own second value, so a visible pair
                        // with the same id but a different second value stays in the set.
                        if (shouldRemove) visibleForms.remove(Pair(it.first.id, it.second))
                    }
                    visibleForms
                }
        }
    }
